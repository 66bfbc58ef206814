/*
 * Serializes an EditableBackground into a "background" DOM element and, when needed, writes its
 * animation frames to PNG files, one per frame and per enabled project scale. The write type picks
 * both the target and the check. Sandbox writes go to a temporary location and are gated by cache
 * dirtiness. Share writes go to the share location and always happen. Other writes go to disk only
 * when the disk copy is dirty. Afterwards the matching dirty flag is cleared.
 */
package callera.sw.io.write.resource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.api.Reference;
import callera.core.lib.Game;
import callera.core.lib.Resource;
import callera.core.lib.io.AbstractWriter;
import callera.core.lib.io.IOHelper;
import callera.sw.data.EditableBackground;
import callera.sw.data.Frame;
import callera.sw.util.FileHelper;
import callera.sw.util.Locations;

public final class BackgroundWriter implements AbstractWriter
{
	private static final Logger log = Logger.getLogger(BackgroundWriter.class);

	public boolean accepts(Resource r)
	{
		return r instanceof EditableBackground;
	}

	public Element write(Document document, Game game, Resource r, Reference ref, IOHelper.WriteType type, int originalID)
	{
		boolean saveAsTemp = type == IOHelper.WriteType.TO_SANDBOX;
		boolean saveToMemory = false;
		boolean saveAsForge = type == IOHelper.WriteType.TO_SHARE;

		try
		{
			EditableBackground background = (EditableBackground) r;

			Element root = document.createElement("background");
			root.setAttribute("id", String.valueOf(r.getID()));
			root.setAttribute("name", r.getName());
			root.setAttribute("desc", r.getDescription());
			root.setAttribute("shared", String.valueOf(r.isShared()));
			root.setAttribute("oid", String.valueOf(r.getOnlineID()));
			root.setAttribute("atlasID", String.valueOf(background.getAtlasID()));
			root.setAttribute("width", String.valueOf(background.getWidth()));
			root.setAttribute("height", String.valueOf(background.getHeight()));
			root.setAttribute("dx", String.valueOf(background.getXVelocity()));
			root.setAttribute("dy", String.valueOf(background.getYVelocity()));
			root.setAttribute("xpf", String.valueOf(background.getXParallaxFactor()));
			root.setAttribute("ypf", String.valueOf(background.getYParallaxFactor()));
			root.setAttribute("resized", String.valueOf(background.isResized()));
			root.setAttribute("repeats", String.valueOf(background.isRepeats()));

			// Durations come from the X1-scale frames and are joined with commas, with no trailing
			// comma. For example, frames lasting 100, 100 and 200 give "100,100,200", and zero
			// frames give an empty string.
			StringBuilder durString = new StringBuilder();

			for(int i = 0; i < background.getAnimation().getNumFrames(); i++)
			{
				durString.append(background.getAnimation().getFrame(i, Game.Scale.X1).getDuration());

				if(i < background.getAnimation().getNumFrames() - 1)
				{
					durString.append(",");
				}
			}

			// With saveToMemory false, a TO_SANDBOX write asks mustWriteToCache() and every other
			// write type asks mustWriteToDisk().
			boolean mustWrite = !saveToMemory && !saveAsTemp ? background.mustWriteToDisk() : background.mustWriteToCache();

			if(mustWrite || saveAsForge)
			{
				for(int i = 0; i < background.getAnimation().getNumFrames(); i++)
				{
					for (Game.Scale scale : Game.getGame().projectScales.getEnabledScales())
					{
						Frame currFrame = background.getAnimation().getFrame(i, scale);
						// The file name appends "-", the frame index and the scale suffix before
						// ".png", so frame 2 gets "-2" followed by that scale's suffix.
						String origLoc = Locations.getResourceLocation(game, r, "-" + i + scale.getSuffix() + ".png", saveAsTemp, saveAsForge);

						FileHelper.writeToPNG(origLoc, (BufferedImage) currFrame.getImage());

						if (saveAsForge)
						{
							// copy the frame saved under the original ID to the share location, if not there yet
							int newID = r.getID();
							// The resource ID is switched to originalID only to build the path
							// under the original ID. It is restored before the share path is
							// built, so the resource keeps its new ID once this returns.
							r.setID(originalID);
							origLoc = Locations.getResourceLocation(game, r, "-" + i + scale.getSuffix() + ".png", false, false);
							r.setID(newID);
							File newLoc = new File(Locations.getResourceLocation(game, r, "-" + i + scale.getSuffix() + ".png", false, true));

							if (!newLoc.exists())
							{
								FileUtils.copyFile(new File(origLoc), newLoc);
							}
						}
					}
				}
			}
			else
			{
				log.debug("Skip writing out Background.");
			}

			// Only a plain disk write clears the disk flag; sandbox and share writes clear the
			// cache flag instead.
			if(!saveToMemory && !saveAsTemp && !saveAsForge)
			{
				log.debug("Mark background as clean (disk).");
				background.markDiskAsClean();
			}
			else
			{
				log.debug("Mark background as clean (memory).");
				background.markCacheAsClean();
			}

			root.setAttribute("numframes", String.valueOf(background.getAnimation().getNumFrames()));
			root.setAttribute("durations", durString.toString());

			return root;
		}
		catch(IOException e)
		{
			log.error(e.getMessage(), e);
		}
		return null;
	}
}
