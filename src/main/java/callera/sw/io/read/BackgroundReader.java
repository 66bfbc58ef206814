/*
 * Turns a background element into an EditableBackground. It parses the frame count and per-frame
 * durations, reads the 1x frames from the resources folder, builds the background from the
 * element's attributes, and then calls its loadScaledImages. loadImages is static so other code
 * can read the frames of any scale, and it gives up on the whole scale at the first frame that
 * fails.
 */
package callera.sw.io.read;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

import callera.core.api.Reference;
import callera.core.lib.Game;
import callera.core.lib.Resource;
import callera.core.lib.io.AbstractReader;
import callera.sw.data.EditableBackground;
import callera.sw.util.Locations;
import callera.sw.util.gfx.ImageUtil;

/**
 * Reads what BackgroundWriter writes: the "background" element and one PNG per frame and scale.
 */
public final class BackgroundReader extends AbstractReader
{
    private static final Logger log = Logger.getLogger(BackgroundReader.class);

    @Override
    public boolean accepts(String type)
    {
        return type.equals("background");
    }

    @Override
    public Resource read(Reference r, String type, String name, Element e, HashMap<Integer, Integer> map)
    {
        int numFrames = readInt(e, "numframes", 0);
        // Durations are comma-separated; with numframes 2, "100, 200" gives {100, 200}, and trim
        // removes the spaces.
        String[] durs = readString(e, "durations").split(",");
        int[] durations = new int[numFrames];

        for(int i = 0; i < numFrames; i++)
        {
            durations[i] = Integer.parseInt(durs[i].trim());
        }

        Map<Game.Scale, BufferedImage[]> images = new EnumMap<>(Game.Scale.class);
        BufferedImage[] frames = loadImages(r, numFrames, Game.Scale.X1, false);
        // Missing 1x frames leave an empty array instead of null, so the background is still
        // built.
        images.put(Game.Scale.X1, frames == null ? new BufferedImage[0] : frames);

        EditableBackground bg = new EditableBackground(r, name, readString(e, "desc"), readBool(e, "shared"),
            readInt(e, "oid", -1), type, durations, images, readInt(e, "width", -1), readInt(e, "height", -1),
            readDouble(e, "dx"), readDouble(e, "dy"), readDouble(e, "xpf"), readDouble(e, "ypf"),
            readBool(e, "resized"), readBool(e, "repeats"), readInt(e, "atlasID", 0));

        bg.loadScaledImages();
        return bg;
    }

    /**
     * Reads the frames of one scale from the game's resources folder. Null when a frame can't be
     * read; that is logged unless the scale is optional (its frames can be made from 1x).
     */
    public static BufferedImage[] loadImages(Reference ref, int numFrames, Game.Scale scale, boolean optional)
    {
        BufferedImage[] frames = new BufferedImage[numFrames];

        for(int i = 0; i < numFrames; i++)
        {
            File f = new File(frameLocation(ref, i, scale));

            try
            {
                frames[i] = ImageUtil.readRasterImage(f);
            }
            catch(IOException e)
            {
                if(!optional)
                {
                    log.error("Could not read background frame: " + f, e);
                }

                // One unreadable frame discards every frame of this scale, so callers never get a
                // partly filled array.
                return null;
            }
        }

        return frames;
    }

    private static String frameLocation(Reference ref, int frame, Game.Scale scale)
    {
        // The file name joins the ID, a dash, the frame number and the scale suffix; frame 3 of ID
        // 12 ends in "-3", the suffix, then ".png".
        return Locations.getResourceLocation(Game.getGame(), String.valueOf(ref.getID()), "-" + frame + scale.getSuffix() + ".png", false, false);
    }
}
