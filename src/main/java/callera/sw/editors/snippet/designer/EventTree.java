/*
 * Shows the events a behaviour can respond to as a Swing tree. EventsNode reads categories, their
 * sections and the sections' events from an XML element. toSwing wraps each parsed node in a
 * DefaultMutableTreeNode under its parent. Only the events are leaves, and a double click on one
 * hands its EventNode to the caller's callback.
 */
package callera.sw.editors.snippet.designer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.w3c.dom.Element;

import callera.sw.editors.snippet.designer.palette.tree.TreeNode;
import callera.sw.util.FileHelper;

/**
 * The events a behaviour can respond to, by category and section, as read from events.xml; a
 * double click on an event adds it to the behaviour.
 */
@SuppressWarnings("serial")
public class EventTree extends JTree
{
	/**
	 * The categories read into events become the top rows; the invisible root holds them.
	 */
	public EventTree(EventsNode events, Consumer<EventNode> onChoose)
	{
		super(toSwing(events.getElements(), new DefaultMutableTreeNode()));
		setRootVisible(false);
		// getRowCount grows as each row expands, so this one pass also reaches and expands the
		// sections under each category.
		for(int i = 0; i < getRowCount(); i++)
			expandRow(i);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				TreePath path = getPathForLocation(e.getX(), e.getY());
				// path is null for a click below or beside every row; a single click only selects.
				if(e.getClickCount() == 2 && path != null)
				{
					Object o = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
					// Categories and sections hold SectionNodes, so a double click on them does
					// nothing here beyond the tree's own expand or collapse.
					if(o instanceof EventNode)
						onChoose.accept((EventNode) o);
				}
			}
		});
	}

	/**
	 * Descends into CategoryNode too, since it extends SectionNode; an EventNode gets no children.
	 * Returns the parent it was given so the constructor can pass the filled root straight to
	 * JTree.
	 */
	private static DefaultMutableTreeNode toSwing(List<TreeNode> nodes, DefaultMutableTreeNode parent)
	{
		for(TreeNode n : nodes)
		{
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(n);
			if(n instanceof SectionNode)
				toSwing(((SectionNode) n).getElements(), child);
			parent.add(child);
		}
		return parent;
	}

	/** The root: categories of events. */
	public static class EventsNode
	{
		private final List<TreeNode> elements = new ArrayList<TreeNode>();

		/**
		 * Expects three levels: category elements under e, sections under each and events under
		 * each section. Each call appends to elements, so reading twice lists every category
		 * twice.
		 */
		public void readFromXML(Element e)
		{
			for(Element c : FileHelper.children(e))
			{
				CategoryNode category = new CategoryNode(c.getAttribute("title"), c.getAttribute("icon"));
				for(Element s : FileHelper.children(c))
				{
					SectionNode section = new SectionNode(s.getAttribute("title"));
					for(Element ev : FileHelper.children(s))
						section.elements.add(new EventNode(ev.getAttribute("name"), ev.getAttribute("block")));
					category.getElements().add(section);
				}
				elements.add(category);
			}
		}

		public List<TreeNode> getElements()
		{
			return elements;
		}
	}

	/** A section with the name of its icon in res/snippet/events. */
	public static class CategoryNode extends SectionNode
	{
		public final String icon;

		CategoryNode(String title, String icon)
		{
			super(title);
			this.icon = icon;
		}
	}

	public static class SectionNode implements TreeNode
	{
		public final String title;
		private final List<TreeNode> elements = new ArrayList<TreeNode>();

		SectionNode(String title)
		{
			this.title = title;
		}

		public List<TreeNode> getElements()
		{
			return elements;
		}

		@Override
		public String toString()
		{
			return title;
		}
	}

	/** An event: its name and the tag of the block that starts its group. */
	public static class EventNode implements TreeNode
	{
		public final String name;
		public final String block;

		EventNode(String name, String block)
		{
			this.name = name;
			this.block = block;
		}

		@Override
		public String toString()
		{
			return name;
		}
	}
}
