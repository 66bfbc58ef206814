package callera.core.engine.snippet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import callera.core.lib.AbstractResource;
import callera.sw.editors.snippet.designer.AttributeType;
import callera.sw.editors.snippet.designer.Definition;
import callera.sw.editors.snippet.designer.Definition.Category;
import callera.sw.editors.snippet.designer.block.Block.BlockType;

/**
 * A behaviour: an actor or scene script designed with blocks. It holds its attributes, its events
 * and the receivers of the custom blocks it defines; the blocks themselves are kept in the design
 * file (see SnippetsWriter.getSourceLocation).
 */
public class ISnippet extends AbstractResource
{
	public enum SnippetType { ACTOR, SCENE }

	private final int id;
	private final String className;
	private String description;
	private final SnippetType type;
	/** A new snippet has no design file yet, so opening it loads nothing. */
	private boolean isNew;

	private final HashMap<Integer, BehaviorEvent> events = new HashMap<Integer, BehaviorEvent>();
	private final HashMap<Integer, IVariable> variables = new HashMap<Integer, IVariable>();
	/** Receiver ID to the ID of the custom block it defines. */
	private final HashMap<Integer, Integer> receivers = new HashMap<Integer, Integer>();

	public ISnippet(int id, String name, String className, int packID, String description, boolean global,
			int attachedEvent, int version, ISnippet.SnippetType type, int actorTypeID, int sceneID,
			boolean isNew, boolean locked, String iconPath)
	{
		this.id = id;
		setName(name);
		this.className = className;
		this.description = description;
		this.type = type;
		this.isNew = isNew;
	}

	public int getID()
	{
		return id;
	}

	public String getDescription()
	{
		return description;
	}

	public String getClassname()
	{
		return className;
	}

	public SnippetType getType()
	{
		return type;
	}

	public boolean isNew()
	{
		return isNew;
	}

	public void setNew(boolean isNew)
	{
		this.isNew = isNew;
	}

	public boolean isActor()
	{
		return type == SnippetType.ACTOR;
	}

	public boolean isScene()
	{
		return type == SnippetType.SCENE;
	}

	public HashMap<Integer, BehaviorEvent> getEvents()
	{
		return events;
	}

	/** Events in the order of their IDs. */
	public ArrayList<BehaviorEvent> getSortedEvents()
	{
		ArrayList<BehaviorEvent> sorted = new ArrayList<BehaviorEvent>(events.values());
		Collections.sort(sorted, new Comparator<BehaviorEvent>()
		{
			@Override
			public int compare(BehaviorEvent e1, BehaviorEvent e2)
			{
				return Integer.compare(e1.getID(), e2.getID());
			}
		});
		return sorted;
	}

	public HashMap<Integer, IVariable> getVariables()
	{
		return variables;
	}

	public HashMap<Integer, Integer> getReceivers()
	{
		return receivers;
	}

	/** The event block that defines custom block receiver ID; EditArea.loadBYOB fills in its fields. */
	public Definition getCustomReceiver(int id)
	{
		Definition def = new Definition(Category.CUSTOM, "receiver-" + id, new AttributeType[0], null, null, null, BlockType.EVENT, AttributeType.VOID);
		def.customBlockID = receivers.get(id);
		return def;
	}

	/** Reads the attributes, events and receivers listed under this snippet's element. */
	public void handleBlocks(Element e)
	{
		NodeList list = e.getElementsByTagName("*");
		for(int i = 0; i < list.getLength(); i++)
		{
			Element child = (Element) list.item(i);
			int childID = Integer.parseInt(child.getAttribute("id"));

			switch(child.getTagName())
			{
				case "attribute":
					variables.put(childID, new IVariable(childID, child.getAttribute("name"), AttributeType.fromTag(child.getAttribute("type"))));
					break;
				case "event":
					events.put(childID, new BehaviorEvent(childID, child.getAttribute("name"), Boolean.parseBoolean(child.getAttribute("enabled"))));
					break;
				case "receiver":
					receivers.put(childID, Integer.parseInt(child.getAttribute("cbid")));
					break;
			}
		}
	}
}
