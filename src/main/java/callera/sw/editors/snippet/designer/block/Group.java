package callera.sw.editors.snippet.designer.block;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.sw.editors.snippet.designer.codebuilder.DesignModeCodeBuilder;

/**
 * Blocks joined one under another: a stack placed in an edit area (with its own ID and the ID of
 * its event), or the body of a block (ID -1).
 */
public class Group
{
	private final int id;
	private final int eventID;
	private final Block owner;
	private final List<Block> blocks = new ArrayList<Block>();
	public int x, y;

	public Group(int id, int eventID, Block owner)
	{
		this.id = id;
		this.eventID = eventID;
		this.owner = owner;
	}

	/** Writes the group when it starts with an event block, one line a block. */
	public void toCode(DesignModeCodeBuilder builder)
	{
		if(blocks.isEmpty() || !blocks.get(0).isEvent())
			return;

		for(Block b : blocks)
		{
			b.toCode(builder);
			builder.nl();
		}
	}

	/** Writes a body: its blocks with a newline between each. */
	public void toNestedCode(DesignModeCodeBuilder builder)
	{
		for(int i = 0; i < blocks.size(); i++)
		{
			blocks.get(i).toCode(builder);
			if(i < blocks.size() - 1)
				builder.nl();
		}
	}

	public Element toXML(Document doc)
	{
		Element e = doc.createElement("group");
		e.setAttribute("id", String.valueOf(id));
		e.setAttribute("eventID", String.valueOf(eventID));
		for(Block b : blocks)
			e.appendChild(b.toXML(doc));
		return e;
	}

	public void add(int index, Block b)
	{
		blocks.add(index, b);
		b.group = this;
	}

	public void remove(Block b)
	{
		blocks.remove(b);
		b.group = null;
	}

	public int indexOf(Block b)
	{
		return blocks.indexOf(b);
	}

	/** The block whose body this group is, or null for a stack in an edit area. */
	public Block getOwner()
	{
		return owner;
	}

	public int layoutAt(int x, int y)
	{
		int h = 0;
		for(Block b : blocks)
			h += b.layoutAt(x, y + h);
		return h;
	}

	public Block getFirst()
	{
		return blocks.isEmpty() ? null : blocks.get(0);
	}

	public int getNumBlocks()
	{
		return blocks.size();
	}

	public int getEventID()
	{
		return eventID;
	}

	public int getID()
	{
		return id;
	}

	public List<Block> getBlocks()
	{
		return blocks;
	}
}
