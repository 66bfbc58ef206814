/*
 * Serialises the game's attributes into an "attributes" DOM element with one child per attribute,
 * tagged by its type and carrying id, cid, name and save. List and map attributes get one child
 * per entry, each with an order index counted from 0, while other attributes keep their value as a
 * string.
 */
package callera.core.lib.io;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.engine.snippet.GameAttribute;
import callera.core.lib.Game;
import callera.core.lib.io.read.ActorTypeReader;
import callera.sw.editors.snippet.designer.AttributeType;

public final class GameAttributeWriter
{
	private GameAttributeWriter()
	{
	}
	
	public static Element write(Document document, Game game)
	{
		Element root = document.createElement("attributes");

		for(GameAttribute g : game.getAttributes().values())
		{
			Element e = document.createElement(g.getType().getTag());
			e.setAttribute("id", String.valueOf(g.getID()));
			e.setAttribute("cid", String.valueOf(g.getCategoryID()));
			e.setAttribute("name", g.getName());

			// For LIST and MAP the "val" attribute holds the type tag in place of "value". The
			// value must be an ArrayList; a list with the wrong element type only fails once it is
			// iterated.
			if(g.getType() == AttributeType.LIST)
			{
				for(Element elt : writeList(document, (ArrayList<ActorTypeReader.ListElement>) g.getValue()))
				{
					e.appendChild(elt);
				}

				e.setAttribute("val", AttributeType.LIST.getTag());
			}

			else if(g.getType() == AttributeType.MAP)
			{
				for(Element elt : writeMap(document, (ArrayList<ActorTypeReader.MapElement>) g.getValue()))
				{
					e.appendChild(elt);
				}

				e.setAttribute("val", AttributeType.MAP.getTag());
			}

			else
			{
				// The value must be non-null, since toString is called on it.
				e.setAttribute("value", g.getValue().toString());
			}

			e.setAttribute("save", "true");
		
			root.appendChild(e);
		}
		
		return root;
	}

	/**
	 * Example: a list of two entries gives two elements with order "0" and "1", each tagged by its
	 * own type's tag; every entry value must be non-null.
	 */
	public static ArrayList<Element> writeList(Document document, ArrayList<ActorTypeReader.ListElement> list)
	{
		ArrayList<Element> elements = new ArrayList<Element>();

		int counter = 0;

		for(ActorTypeReader.ListElement le : list)
		{
			Element e = document.createElement(le.type.getTag());
			e.setAttribute("value", le.value.toString());
			e.setAttribute("order", String.valueOf(counter));

			elements.add(e);
			counter++;
		}

		return elements;
	}

	public static ArrayList<Element> writeMap(Document document, ArrayList<ActorTypeReader.MapElement> list)
	{
		ArrayList<Element> elements = new ArrayList<Element>();

		int counter = 0;
		
		for(ActorTypeReader.MapElement le : list)
		{
			// Map entries take their tag from type.toString(), while list entries use getTag().
			Element e = document.createElement(le.type.toString());
			e.setAttribute("key",   le.key);
			e.setAttribute("value", le.value.toString());
			e.setAttribute("order", String.valueOf(counter));
			
			elements.add(e);
			counter++;
		}

		return elements;
	}
}
