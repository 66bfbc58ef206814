/*
 * Turns a "font" element back into an EditableFont. The text content is the font's properties
 * text, and the attributes give the description, the shared flag, the online ID (-1 when absent),
 * the atlas ID (0 when absent) and the prerendered flag.
 */
package callera.sw.io.read;

import java.util.HashMap;

import org.w3c.dom.Element;

import callera.core.api.Reference;
import callera.core.lib.Resource;
import callera.core.lib.io.AbstractReader;
import callera.sw.data.EditableFont;

/**
 * Reads what FontWriter writes: the font's properties text is the element's content.
 */
public final class FontReader extends AbstractReader
{
    @Override
    public boolean accepts(String type)
    {
        return type.equals("font");
    }

    @Override
    public Resource read(Reference r, String type, String name, Element e, HashMap<Integer, Integer> map)
    {
        EditableFont font = new EditableFont(e.getTextContent(), name, readString(e, "desc"), readBool(e, "shared"), readInt(e, "oid", -1), readInt(e, "atlasID", 0), r);
        font.setPrerendered(readBool(e, "prerendered"));
        return font;
    }
}
