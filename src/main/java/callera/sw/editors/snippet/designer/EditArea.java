package callera.sw.editors.snippet.designer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import callera.core.engine.snippet.ISnippet;
import callera.core.lib.Game;
import callera.sw.data.CustomBlock;
import callera.sw.editors.snippet.designer.block.AbstractField;
import callera.sw.editors.snippet.designer.block.Block;
import callera.sw.editors.snippet.designer.block.BlockField;
import callera.sw.editors.snippet.designer.block.BlockFieldOverride;
import callera.sw.editors.snippet.designer.block.Group;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLBlock;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLContainer;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLGroup;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLParser;
import callera.sw.editors.snippet.designer.codemap.BYOBCodeMap;
import callera.sw.io.write.resource.SnippetsWriter;
import callera.sw.loc.LanguagePack;

/**
 * The canvas of one event: the stacks of blocks placed in it, which blocks are dropped on from the
 * palette, joined, moved, filled in and removed. With event ID -1 and no designer it holds every
 * group of the saved design, for writing code without a designer.
 */
@SuppressWarnings("serial")
public class EditArea extends JComponent
{
	private static final int SNAP = 20;

	private final int eventID;
	private final SnippetDesigner parent;
	private final ISnippet snippet;
	private final ContextSet context;
	private final HashMap<Integer, Group> groups = new HashMap<Integer, Group>();

	private Group dragging;
	private Point offset;

	public EditArea(int eventID, SnippetDesigner parent, XMLContainer design, ISnippet snippet, ContextSet context, boolean readDesign)
	{
		this.eventID = eventID;
		this.parent = parent;
		this.snippet = snippet;
		this.context = context;
		setLayout(null);

		if(design == null && readDesign)
			design = readDesign(snippet);

		int y = 20;
		if(design != null)
		{
			for(XMLElement e : design.list)
			{
				XMLGroup xg = (XMLGroup) e;
				if(eventID != -1 && xg.eventID != eventID)
					continue;

				Group g = new Group(xg.id, xg.eventID, null);
				for(XMLElement b : xg.list)
				{
					if(b != null)
						g.add(g.getNumBlocks(), Block.fromXML((XMLBlock) b, snippet));
				}
				g.x = 20;
				g.y = y;
				y += g.layoutAt(g.x, g.y) + 30;
				groups.put(g.getID(), g);
			}
		}
		layoutGroups();
	}

	/** The saved design of the snippet, or null if it has none yet. */
	public static XMLContainer readDesign(ISnippet snippet)
	{
		if(snippet.isNew())
			return null;
		File file = new File(SnippetsWriter.getSourceLocation(Game.getGame(), snippet));
		return file.exists() ? new XMLParser(snippet).read(file) : null;
	}

	/** Completes a receiver definition from its custom block: the block's blanks, then the body. */
	public static Definition loadBYOB(ISnippet snippet, Definition def, CustomBlock block)
	{
		Definition spec = block.getSpec();
		def.fields = Arrays.copyOf(spec.fields, spec.fields.length + 1);
		def.fields[spec.fields.length] = AttributeType.CODE_BLOCK;
		def.fieldNames = spec.fieldNames;
		def.guiTemplate = LanguagePack.get().get("designer.receiver", block.getName());
		def.codeGenerator = new BYOBCodeMap(block, snippet);
		return def;
	}

	public int getEventID()
	{
		return eventID;
	}

	public HashMap<Integer, Group> getAllGroups()
	{
		return groups;
	}

	public SnippetDesigner getParentPanel()
	{
		return parent;
	}

	public ISnippet getSnippet()
	{
		return snippet;
	}

	/** The contexts in force for blocks placed here; the palette shows the blocks that fit. */
	public ContextSet getContext()
	{
		return context;
	}

	/** Places a block in a new stack of its own. */
	public Group addGroup(Block b, int x, int y)
	{
		// Group IDs are unique within the behaviour, as the design keeps all events' groups.
		List<EditArea> areas = new ArrayList<EditArea>(parent == null ? Arrays.asList(this) : parent.getEditAreas().values());
		areas.add(this);
		List<Integer> keys = new ArrayList<Integer>();
		for(EditArea a : areas)
			keys.addAll(a.groups.keySet());
		int id = SnippetDesigner.nextKey(keys);

		Group g = new Group(id, eventID, null);
		g.add(0, b);
		g.x = x;
		g.y = y;
		groups.put(id, g);
		layoutGroups();
		return g;
	}

	/** Joins the blocks of a stack into another group (a stack or a body) at the given index. */
	public void attach(Group from, Group to, int index)
	{
		groups.remove(from.getID());
		for(Block b : new ArrayList<Block>(from.getBlocks()))
		{
			from.remove(b);
			to.add(index++, b);
		}
		changed();
	}

	/** Puts the only block of a stack into a field. */
	public void nest(Group from, BlockFieldOverride field)
	{
		Block b = from.getFirst();
		groups.remove(from.getID());
		from.remove(b);
		removeParts(b);
		field.getBlockField().setNested(b);
		changed();
	}

	/** Removes a block, with its body, from its stack, body or field. */
	public void removeBlock(Block b)
	{
		Group g = b.getGroup();
		if(g != null)
		{
			g.remove(b);
			if(g.getOwner() == null && g.getNumBlocks() == 0)
				groups.remove(g.getID());
		}
		else if(b.getParent() instanceof BlockField)
		{
			((BlockField) b.getParent()).setNested(null);
		}
		removeParts(b);
		changed();
	}

	/** Takes a block and the blocks below it (or a nested block) into a stack of their own. */
	public Group detach(Block b)
	{
		Point at = SwingUtilities.convertPoint(b.getParent(), b.getLocation(), this);
		Group g = b.getGroup();

		if(g == null)
		{
			((BlockField) b.getParent()).setNested(null);
			return addGroup(b, at.x, at.y);
		}
		if(g.getOwner() == null && g.indexOf(b) == 0)
			return g;

		List<Block> moved = new ArrayList<Block>(g.getBlocks().subList(g.indexOf(b), g.getNumBlocks()));
		for(Block m : moved)
			g.remove(m);
		Group stack = addGroup(moved.get(0), at.x, at.y);
		for(int i = 1; i < moved.size(); i++)
			stack.add(i, moved.get(i));
		layoutGroups();
		return stack;
	}

	/**
	 * Drops a stack where its top left corner is: a value block into the field under it, other
	 * blocks at the nearest place they fit, under a block or at the top of a body; else it stays
	 * a stack.
	 */
	public void drop(Group g)
	{
		Block first = g.getFirst();

		if(first.isReporter() && g.getNumBlocks() == 1)
		{
			BlockFieldOverride field = fieldAt(new Point(g.x + 4, g.y + 4), first);
			if(field != null)
			{
				nest(g, field);
				return;
			}
		}
		else if(!first.isEvent())
		{
			Object[] best = {null, 0, SNAP * SNAP};
			for(Group target : groups.values())
			{
				if(target != g)
					findPlace(target, new Point(g.x, g.y), best);
			}
			if(best[0] != null)
			{
				attach(g, (Group) best[0], (Integer) best[1]);
				return;
			}
		}
		changed();
	}

	/** Keeps in best the group and index nearest to the corner, and the squared distance. */
	private static void findPlace(Group target, Point corner, Object[] best)
	{
		for(int i = 0; i < target.getNumBlocks(); i++)
		{
			Block b = target.getBlocks().get(i);
			Rectangle r = b.getBounds();
			if(b.getChildGroup() != null)
			{
				consider(best, b.getChildGroup(), 0, corner, r.x + 11, r.y + r.height);
				findPlace(b.getChildGroup(), corner, best);
			}
			int bottom = b.getChildGroup() == null ? r.y + r.height : b.getBottomCap().getY() + b.getBottomCap().getHeight();
			if(!b.isEvent())
				consider(best, target, i + 1, corner, r.x, bottom);
		}
	}

	private static void consider(Object[] best, Group g, int index, Point p, int x, int y)
	{
		int d = (p.x - x) * (p.x - x) + (p.y - y) * (p.y - y);
		if(d < (Integer) best[2])
		{
			best[0] = g;
			best[1] = index;
			best[2] = d;
		}
	}

	private BlockFieldOverride fieldAt(Point p, Block exclude)
	{
		for(Group g : groups.values())
		{
			for(Block b : allBlocks(g))
			{
				BlockFieldOverride f = fieldAt(b, p, exclude);
				if(f != null)
					return f;
			}
		}
		return null;
	}

	private BlockFieldOverride fieldAt(Block b, Point p, Block exclude)
	{
		if(b == exclude)
			return null;
		for(int i = 0; i < b.getDefinition().fields.length; i++)
		{
			AbstractField f = b.getField(i);
			if(!(f instanceof BlockFieldOverride))
				continue;
			BlockField field = ((BlockFieldOverride) f).getBlockField();
			if(field.hasNested())
			{
				BlockFieldOverride inner = fieldAt(field.getNested(), p, exclude);
				if(inner != null)
					return inner;
			}
			else if(SwingUtilities.convertRectangle(field.getParent(), field.getBounds(), this).contains(p))
				return (BlockFieldOverride) f;
		}
		return null;
	}

	private static List<Block> allBlocks(Group g)
	{
		List<Block> all = new ArrayList<Block>();
		for(Block b : g.getBlocks())
		{
			all.add(b);
			if(b.getChildGroup() != null)
				all.addAll(allBlocks(b.getChildGroup()));
		}
		return all;
	}

	private void removeParts(Block b)
	{
		for(Component c : b.getParts())
			remove(c);
		if(b.getChildGroup() != null)
			for(Block child : b.getChildGroup().getBlocks())
				removeParts(child);
	}

	private void changed()
	{
		layoutGroups();
		if(parent != null)
			parent.markDirty();
	}

	/** Places every stack's blocks, braces and caps, and sizes the area to hold them. */
	public void layoutGroups()
	{
		int w = 0, h = 0;
		for(Group g : groups.values())
		{
			g.layoutAt(g.x, g.y);
			for(Block b : allBlocks(g))
			{
				for(Component c : b.getParts())
				{
					if(c.getParent() != this)
						add(c);
					w = Math.max(w, c.getX() + c.getWidth());
					h = Math.max(h, c.getY() + c.getHeight());
				}
				hook(b);
			}
		}
		setPreferredSize(new Dimension(w + 100, h + 100));
		revalidate();
		repaint();
	}

	/** Lets a block, and the blocks nested in its fields, be dragged and removed. */
	private void hook(Block b)
	{
		if(b.getClientProperty(EditArea.class) == null)
		{
			b.putClientProperty(EditArea.class, this);
			b.addMouseListener(mouse);
			b.addMouseMotionListener(mouse);
		}
		for(int i = 0; i < b.getDefinition().fields.length; i++)
		{
			if(b.getField(i) instanceof BlockFieldOverride && ((BlockFieldOverride) b.getField(i)).getBlockField().hasNested())
				hook(((BlockFieldOverride) b.getField(i)).getBlockField().getNested());
		}
	}

	/** Starts dragging a new block from the palette, placed at a point of this area. */
	public void startDrag(Block b, Point topLeft, Point mouse)
	{
		dragging = addGroup(b, topLeft.x, topLeft.y);
		offset = new Point(mouse.x - topLeft.x, mouse.y - topLeft.y);
	}

	public void dragTo(Point p)
	{
		if(dragging != null)
		{
			dragging.x = Math.max(0, p.x - offset.x);
			dragging.y = Math.max(0, p.y - offset.y);
			layoutGroups();
		}
	}

	/** Ends a drag: dropped outside the area (on the palette), the blocks are removed. */
	public void endDrag(Point p)
	{
		if(dragging == null)
			return;
		Group g = dragging;
		dragging = null;
		if(p.x < 0 || p.y < 0 || p.x > getVisibleRect().getMaxX() || p.y > getVisibleRect().getMaxY())
		{
			for(Block b : new ArrayList<Block>(g.getBlocks()))
				removeBlock(b);
		}
		else
			drop(g);
	}

	private final MouseAdapter mouse = new MouseAdapter()
	{
		@Override
		public void mousePressed(MouseEvent e)
		{
			Block b = (Block) e.getSource();
			if(SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger())
			{
				JPopupMenu menu = new JPopupMenu();
				JMenuItem remove = new JMenuItem(LanguagePack.get().get("designer.remove"));
				remove.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent a)
					{
						removeBlock(b);
					}
				});
				menu.add(remove);
				menu.show(b, e.getX(), e.getY());
				return;
			}
			Point p = SwingUtilities.convertPoint(b, e.getPoint(), EditArea.this);
			dragging = detach(b);
			offset = new Point(p.x - dragging.x, p.y - dragging.y);
		}

		@Override
		public void mouseDragged(MouseEvent e)
		{
			dragTo(SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), EditArea.this));
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
			endDrag(SwingUtilities.convertPoint((Component) e.getSource(), e.getPoint(), EditArea.this));
		}
	};
}
