/*
 * Builds the category buttons and one section panel per button through CategoryListing, which
 * fills the shared containers map. Each section panel becomes a card named by its button's text,
 * so refresh shows a category by that text and selects its first section. highlight searches the
 * palette tree for a block tag and switches the listing and section panel to the first section
 * that lists it.
 */
package callera.sw.editors.snippet.designer.palette;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.util.HashMap;
import java.util.Map.Entry;

import javax.swing.JPanel;

import callera.sw.editors.snippet.designer.ContextSet;
import callera.sw.editors.snippet.designer.EditArea;
import callera.sw.editors.snippet.designer.palette.tree.BlockTagNode;
import callera.sw.editors.snippet.designer.palette.tree.CategoryNode;
import callera.sw.editors.snippet.designer.palette.tree.PaletteNode;
import callera.sw.editors.snippet.designer.palette.tree.SectionNode;
import callera.sw.editors.snippet.designer.palette.tree.TreeNode;

/**
 * The category buttons above the sections and blocks of the selected category.
 */
@SuppressWarnings("serial")
public class PaletteContainer extends JPanel
{
	private final HashMap<CategoryButton, SubPaletteContainer> containers = new HashMap<CategoryButton, SubPaletteContainer>();
	private final CardLayout cards = new CardLayout();
	private final JPanel center = new JPanel(cards);
	private final CategoryListing listing;

	public PaletteContainer(ContextSet context, EditArea anchor)
	{
		super(new BorderLayout());
		listing = new CategoryListing(context, containers, anchor, this);
		// Runs after CategoryListing is built, so only the buttons it put into the map by then get
		// a card.
		for(Entry<CategoryButton, SubPaletteContainer> e : containers.entrySet())
			center.add(e.getValue(), e.getKey().getText());
		add(listing, BorderLayout.NORTH);
		add(center, BorderLayout.CENTER);
		listing.init();
	}

	public void refresh(CategoryButton category)
	{
		cards.show(center, category.getText());
		containers.get(category).showFirst();
	}

	public CategoryListing getListing()
	{
		return listing;
	}

	/** Shows the category and section holding the block tag, if any does. */
	public void highlight(String tag)
	{
		for(CategoryNode category : PaletteNode.primaryTree.getElements())
		{
			for(SectionNode section : category.getElements())
			{
				for(TreeNode node : section.getElements())
				{
					if(node instanceof BlockTagNode
						&& ((BlockTagNode) node).getTags().contains(tag))
					{
						for(Entry<CategoryButton, SubPaletteContainer> e : containers.entrySet())
						{
							// Buttons are matched to the tree's category by title text; the search
							// returns after the first section listing the tag, even when no button
							// title matches.
							if(e.getKey().getText().equals(category.getTitle()))
							{
								listing.selectButton(e.getKey());
								e.getValue().showSection(section);
							}
						}
						return;
					}
				}
			}
		}
	}
}
