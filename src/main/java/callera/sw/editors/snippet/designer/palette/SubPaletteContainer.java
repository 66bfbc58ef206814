/*
 * Lists a category's section titles in a single-selection list above a scroll pane holding one
 * shared palette. Selecting a title makes the palette show that section with the context stored
 * here; refreshActivePalette replaces that context and redraws the current section.
 */
package callera.sw.editors.snippet.designer.palette;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import callera.sw.editors.snippet.designer.ContextSet;
import callera.sw.editors.snippet.designer.EditArea;
import callera.sw.editors.snippet.designer.palette.tree.SectionNode;

/**
 * The sections of one palette category, listed above the palette that shows the selected one.
 */
@SuppressWarnings("serial")
public class SubPaletteContainer extends JPanel
{
	private final List<SectionNode> sections;
	private final Palette palette;
	private final JList<String> list;
	/**
	 * Not final, because refreshActivePalette replaces it; the selection listener reads this field
	 * rather than the constructor argument, so later selections use the newest context.
	 */
	private ContextSet context;

	public SubPaletteContainer(ContextSet context, List<SectionNode> sections, Palette palette, EditArea editArea)
	{
		super(new BorderLayout());
		this.context = context;
		this.sections = sections;
		this.palette = palette;

		String[] titles = new String[sections.size()];
		for(int i = 0; i < titles.length; i++)
			titles[i] = sections.get(i).getTitle();

		list = new JList<String>(titles);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// At most six titles show without scrolling; a category of two sections shows two rows.
		list.setVisibleRowCount(Math.min(titles.length, 6));
		list.addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				// A cleared selection reports index -1, which is ignored.
				if(list.getSelectedIndex() >= 0)
					palette.showSection(sections.get(list.getSelectedIndex()), SubPaletteContainer.this.context);
			}
		});
		add(new JScrollPane(list), BorderLayout.NORTH);
		add(new JScrollPane(palette), BorderLayout.CENTER);
	}

	/** Shows the first section, the first time the category is shown. */
	public void showFirst()
	{
		// Later calls keep whichever section is already selected.
		if(list.getSelectedIndex() < 0 && !sections.isEmpty())
			list.setSelectedIndex(0);
	}

	public Palette getActivePalette()
	{
		return palette;
	}

	public void refreshActivePalette(ContextSet context)
	{
		this.context = context;
		palette.showSection(palette.getSection(), context);
	}

	public void showSection(SectionNode section)
	{
		list.setSelectedIndex(sections.indexOf(section));
	}
}
