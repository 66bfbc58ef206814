/*
 * Turns an XML element describing a sound or music entry into an ISoundClip resource, reading the
 * playback flags, pan, volume, file type, description and identifiers from the element's
 * attributes through the AbstractReader helpers.
 */
package callera.core.lib.io.read;

import java.util.HashMap;

import org.w3c.dom.Element;

import callera.core.api.Reference;
import callera.core.engine.sound.ISoundClip;
import callera.core.lib.Resource;
import callera.core.lib.io.AbstractReader;

public final class SoundReader extends AbstractReader
{
    @Override
    public boolean accepts(String type)
    {
        // Both element types produce the same kind of clip.
        return type.equals("sound") || type.equals("music");
    }

    @Override
    public Resource read(Reference r, String type, String name, Element e, HashMap<Integer, Integer> map)
    {
        boolean streaming = readBool(e, "stream");
        boolean looping   = readBool(e, "loop");
        double pan = readDouble(e, "pan");
        double volume = readDouble(e, "volume");
        String  ext = readString(e, "type");
        String desc = readString(e, "desc");
        boolean shared = readBool(e, "shared");

        // Only these two reads pass an explicit fallback value (-1 and 0); the other attributes
        // rely on the helpers' own handling.
        int onlineID = readInt(e, "oid", -1);
        int atlasID = readInt(e, "atlasID", 0);

        return new ISoundClip(r, name, desc, shared, onlineID, ext, streaming, looping, pan, volume, atlasID);
    }
}
