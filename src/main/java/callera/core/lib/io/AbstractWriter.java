/*
 * Contract for the resource writers that IOHelper keeps in a list: accepts tells whether a writer
 * handles a resource, and write turns that resource into a DOM element.
 */
package callera.core.lib.io;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.api.Reference;
import callera.core.lib.Game;
import callera.core.lib.Resource;

public interface AbstractWriter
{
	public boolean accepts(Resource r);
	
	public Element write(Document document, Game g, Resource r, Reference ref, IOHelper.WriteType loc, int originalID);
}
