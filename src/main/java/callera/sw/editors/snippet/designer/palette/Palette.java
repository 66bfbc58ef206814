/*
 * Fills a vertical panel with the rows of one palette section: bold headers, the section's own
 * blocks, then those its provider lists, each row followed by a 4-pixel gap. showSection stores
 * the section and context and rebuilds through refresh; a block is shown only if its definition
 * exists, is not hidden and fits the context. One shared drag listener copies a pressed block into
 * the designer's current edit area and passes the drag and release points there in that area's
 * coordinates.
 */
package callera.sw.editors.snippet.designer.palette;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import callera.core.engine.snippet.ISnippet;
import callera.sw.SW;
import callera.sw.editors.snippet.designer.ContextSet;
import callera.sw.editors.snippet.designer.Definition;
import callera.sw.editors.snippet.designer.Definitions;
import callera.sw.editors.snippet.designer.EditArea;
import callera.sw.editors.snippet.designer.SnippetDesigner;
import callera.sw.editors.snippet.designer.block.Block;
import callera.sw.editors.snippet.designer.palette.tree.BlockTagNode;
import callera.sw.editors.snippet.designer.palette.tree.HeaderNode;
import callera.sw.editors.snippet.designer.palette.tree.SectionNode;
import callera.sw.editors.snippet.designer.palette.tree.TreeNode;

/**
 * The blocks of one palette section that fit the current context; a block dragged from here onto
 * the edit area of the selected event is placed there.
 */
@SuppressWarnings("serial")
public class Palette extends JPanel
{
	private final SnippetDesigner designer;
	private final ISnippet snippet;
	/**
	 * Null until showSection is first called; refresh then leaves the panel empty.
	 */
	private SectionNode section;
	/**
	 * A null context lets every existing, non-hidden definition through.
	 */
	private ContextSet context;

	public Palette(SnippetDesigner designer, ISnippet snippet)
	{
		this.designer = designer;
		this.snippet = snippet;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	}

	public void showSection(SectionNode section, ContextSet context)
	{
		this.section = section;
		this.context = context;
		refresh();
	}

	public SectionNode getSection()
	{
		return section;
	}

	/** Shows the section again, with the blocks its provider lists now. */
	public void refresh()
	{
		// Rows are rebuilt from scratch, so blocks a provider no longer lists disappear;
		// revalidate and repaint below lay out the new rows.
		removeAll();
		if(section != null)
		{
			for(TreeNode node : section.getElements())
			{
				if(node instanceof HeaderNode)
				{
					JLabel header = new JLabel(((HeaderNode) node).getTitle());
					header.setFont(header.getFont().deriveFont(Font.BOLD));
					addRow(header);
				}
				else
					addBlocks(((BlockTagNode) node).getTags());
			}
			// An empty provider name adds no extra blocks.
			if(!section.getProvider().isEmpty())
				addBlocks(SW.get().getBlockListRegister().getTags(section.getProvider(), snippet));
		}
		revalidate();
		repaint();
	}

	private void addBlocks(List<String> tags)
	{
		for(String tag : tags)
		{
			Definition def = Definitions.fetch(tag);
			if(def == null || def.hidden || context != null && !context.fits(def))
				continue;
			Block b = new Block(def, snippet);
			b.addMouseListener(drag);
			b.addMouseMotionListener(drag);
			addRow(b);
		}
	}

	private void addRow(JComponent c)
	{
		c.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Capping the maximum size at the preferred size keeps BoxLayout from stretching a row
		// across the panel.
		c.setMaximumSize(c.getPreferredSize());
		add(c);
		add(Box.createVerticalStrut(4));
	}

	private final MouseAdapter drag = new MouseAdapter()
	{
		private EditArea area;

		@Override
		public void mousePressed(MouseEvent e)
		{
			area = designer.getCurrentArea();
			Block source = (Block) e.getSource();
			// An edit area whose event ID is -1 takes no drops; clearing area makes the drag and
			// release handlers do nothing.
			if(area.getEventID() == -1)
			{
				area = null;
				return;
			}
			Point topLeft = SwingUtilities.convertPoint(source, 0, 0, area);
			// A new block of the same definition is dragged, so the palette row stays in place;
			// its top-left corner and the press point are both given in area coordinates.
			area.startDrag(new Block(source.getDefinition(), snippet), topLeft, SwingUtilities.convertPoint(source, e.getPoint(), area));
		}

		@Override
		public void mouseDragged(MouseEvent e)
		{
			if(area != null)
				area.dragTo(SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), area));
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
			if(area != null)
				area.endDrag(SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), area));
			// Cleared after every release, so only a new press starts another drag.
			area = null;
		}
	};
}
