package callera.core.lib.io.read;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;

import callera.core.api.Reference;
import callera.core.engine.actor.IActorType;
import callera.core.engine.snippet.SnippetInstance;
import callera.core.lib.Resource;
import callera.core.lib.io.AbstractReader;
import callera.sw.editors.snippet.designer.AttributeType;
import callera.sw.util.FileHelper;

/**
 * Reads back what ActorTypeWriter writes: an "actor" element with its body as attributes and its
 * behaviours in a "snippets" child.
 */
public final class ActorTypeReader extends AbstractReader
{
	@Override
	public boolean accepts(String type)
	{
		return type.equals("actor");
	}
	
	@Override
	public Resource read(Reference r, String type, String name, Element e, HashMap<Integer, Integer> map)
	{
		IActorType.Body body = new IActorType.Body();
		body.angularDamping = (float) readDouble(e, "adamp");
		body.fixedRotation = readBool(e, "fixedrot");
		body.linearDamping = (float) readDouble(e, "ldamp");
		body.massData.I = (float) readDouble(e, "inertia");
		body.massData.mass = (float) readDouble(e, "mass");
		body.isStatic = readBool(e, "static");
		body.bodyType = readInt(e, "bodytype");
		body.ignoreGravity = readBool(e, "ignoreg");
		body.friction = (float) readDouble(e, "fric");
		body.restitution = (float) readDouble(e, "rest");
		
		HashMap<Integer, SnippetInstance> snippets = new HashMap<Integer, SnippetInstance>();
		
		for(Element s : FileHelper.children(e))
		{
			if(s.getTagName().equals("snippets"))
			{
				snippets = readSnippets(s);
			}
		}
		
		return new IActorType(r, name, readString(e, "desc"), readBool(e, "shared"), readInt(e, "oid", -1), readInt(e, "gid"), readInt(e, "atlasID"),
			readInt(e, "physicsMode"), (float) readDouble(e, "ascale"), readBool(e, "continuous"), readBool(e, "pausable"),
			readInt(e, "eventsnippetid", -1), body, readInt(e, "sprite", -1), snippets);
	}
	
	/**
	 * The reverse of SceneWriter.writeSnippets: a "snip" child a behaviour, with one child a value
	 * tagged with its type. List and map values come back as lists of ListElement and MapElement;
	 * other values as the text they were written as.
	 */
	public static HashMap<Integer, SnippetInstance> readSnippets(Element e)
	{
		HashMap<Integer, SnippetInstance> snippets = new HashMap<Integer, SnippetInstance>();
		
		for(Element snip : FileHelper.children(e))
		{
			HashMap<Integer, Object> values = new HashMap<Integer, Object>();
			
			for(Element v : FileHelper.children(snip))
			{
				AttributeType type = AttributeType.fromTag(v.getTagName());
				
				if(type == AttributeType.LIST || type == AttributeType.MAP)
				{
					values.put(readInt(v, "id"), readItems(v, type));
				}
				else
				{
					values.put(readInt(v, "id"), readString(v, "value"));
				}
			}
			
			int id = readInt(snip, "id");
			snippets.put(id, new SnippetInstance(id, values, readBool(snip, "enabled")));
		}
		
		return snippets;
	}
	
	/**
	 * The items of a list or map attribute, as GameAttributeWriter writes them.
	 */
	public static ArrayList<Object> readItems(Element v, AttributeType type)
	{
		ArrayList<Object> items = new ArrayList<Object>();
		
		for(Element item : FileHelper.children(v))
		{
			AttributeType itemType = AttributeType.fromTag(item.getTagName());
			
			items.add(type == AttributeType.LIST ? new ListElement(itemType, readString(item, "value"))
				: new MapElement(itemType, readString(item, "key"), readString(item, "value")));
		}
		
		return items;
	}
	
	/**
	 * One item of a list attribute.
	 */
	public static class ListElement
	{
		public AttributeType type;
		public Object value;
		
		public ListElement(AttributeType type, Object value)
		{
			this.type = type;
			this.value = value;
		}
	}
	
	/**
	 * One key and value of a map attribute.
	 */
	public static class MapElement
	{
		public AttributeType type;
		public String key;
		public Object value;
		
		public MapElement(AttributeType type, String key, Object value)
		{
			this.type = type;
			this.key = key;
			this.value = value;
		}
	}
}
