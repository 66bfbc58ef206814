package callera.sw.io.write.resource;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.api.Reference;
import callera.core.engine.sound.ISoundClip;
import callera.core.engine.sound.ISoundClip.SoundFormat;
import callera.core.lib.Game;
import callera.core.lib.Resource;
import callera.core.lib.io.AbstractWriter;
import callera.core.lib.io.IOHelper;
import callera.sw.util.Locations;

/**
 * Writes what SoundReader reads: the "sound" element, and the bytes the sound holds as
 * "<id>.mp3" and "<id>.ogg" in the game's resources folder. A format the sound holds no bytes of
 * (not imported, or not read since the game opened) keeps the file it has there.
 */
public final class SoundWriter implements AbstractWriter
{
	private static final Logger log = Logger.getLogger(SoundWriter.class);

	public boolean accepts(Resource r)
	{
		return r instanceof ISoundClip;
	}

	public Element write(Document document, Game game, Resource r, Reference ref, IOHelper.WriteType type, int originalID)
	{
		ISoundClip sound = (ISoundClip) r;

		Element root = document.createElement("sound");
		root.setAttribute("id", String.valueOf(r.getID()));
		root.setAttribute("name", r.getName());
		root.setAttribute("desc", r.getDescription());
		root.setAttribute("shared", String.valueOf(r.isShared()));
		root.setAttribute("oid", String.valueOf(r.getOnlineID()));
		root.setAttribute("atlasID", String.valueOf(sound.getAtlasID()));
		root.setAttribute("type", sound.getExt());
		root.setAttribute("stream", String.valueOf(sound.isStreaming()));
		root.setAttribute("loop", String.valueOf(sound.isLooping()));
		// The reader gives 0 for a missing pan or volume, so only a value that was set is written.
		if(sound.getPan() != 0) root.setAttribute("pan", String.valueOf(sound.getPan()));
		if(sound.getVolume() != 0) root.setAttribute("volume", String.valueOf(sound.getVolume()));

		try
		{
			for(SoundFormat f : SoundFormat.values())
			{
				if(sound.getBytes(f) != null)
				{
					String loc = Locations.getResourceLocation(game, r, "." + f.name().toLowerCase(), type == IOHelper.WriteType.TO_SANDBOX, type == IOHelper.WriteType.TO_SHARE);
					FileUtils.writeByteArrayToFile(new File(loc), sound.getBytes(f));
				}
			}
		}
		catch(IOException e)
		{
			log.error(e.getMessage(), e);
			return null;
		}

		return root;
	}
}
