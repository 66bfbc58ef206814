/*
 * Turns an EditableFont into a "font" element in the shape FontReader reads back. The ID, name,
 * description, shared flag, online ID, atlas ID and prerendered flag go into attributes, and the
 * font's properties text becomes the element's text content.
 */
package callera.sw.io.write.resource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.api.Reference;
import callera.core.lib.Game;
import callera.core.lib.Resource;
import callera.core.lib.io.AbstractWriter;
import callera.core.lib.io.IOHelper;
import callera.sw.data.EditableFont;

/**
 * Writes a font as its attributes with its properties text as the element's content.
 */
public final class FontWriter implements AbstractWriter
{
    /**
     * The match is by type, so any subclass of EditableFont is written here too.
     */
    public boolean accepts(Resource r)
    {
        return r instanceof EditableFont;
    }

    public Element write(Document document, Game game, Resource r, Reference ref, IOHelper.WriteType type, int originalID)
    {
        // The cast holds only when accepts has matched first.
        EditableFont font = (EditableFont) r;

        Element root = document.createElement("font");
        root.setAttribute("id", String.valueOf(r.getID()));
        root.setAttribute("name", r.getName());
        root.setAttribute("desc", r.getDescription());
        root.setAttribute("shared", String.valueOf(r.isShared()));
        root.setAttribute("oid", String.valueOf(r.getOnlineID()));
        root.setAttribute("atlasID", String.valueOf(font.getAtlasID()));
        root.setAttribute("prerendered", String.valueOf(font.isPrerendered()));
        root.setTextContent(font.getText());

        return root;
    }
}
