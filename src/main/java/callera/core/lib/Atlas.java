package callera.core.lib;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.log4j.Logger;

import callera.sw.util.Locations;

/**
 * A group of resources whose images are loaded together. A resource joins an atlas by its atlas
 * ID (AtlasResource.setAtlasID); the atlas itself holds its name and its summed memory figures.
 */
public class Atlas
{
    private static final Logger log = Logger.getLogger(Atlas.class);

    private final int id;
    private final String name;
    private long[] memory;

    public Atlas(int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public int getID()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return name;
    }

    /**
     * The summed figures of the game's resources in this atlas, one per scale, kept until
     * memoryUsageUpdated.
     */
    public long[] getMemoryUsage()
    {
        if(memory == null)
        {
            memory = new long[Game.Scale.values().length];

            for(AtlasResource r : Game.getGame().getResourcesOfType(AtlasResource.class))
            {
                if(r.getAtlasID() == id)
                {
                    long[] m = r.getMemoryUsage(false);

                    for(int i = 0; i < memory.length; i++)
                    {
                        memory[i] += m[i];
                    }
                }
            }
        }

        return memory;
    }

    public void memoryUsageUpdated()
    {
        memory = null;
    }

    /**
     * Measures the stored images of a resource, one entry per scale: the image of each id is the
     * file "<resource>-<id><scale suffix>.png", or "<resource><scale suffix>.png" for an id below 0.
     * On disk this counts the file sizes, else 4 bytes a pixel. A generated image (a font the
     * build renders) has no stored file yet and counts 0.
     */
    public static long[] loadMemory(int resourceID, int[] ids, boolean onDisk, boolean generated)
    {
        Game.Scale[] scales = Game.Scale.values();
        long[] sizes = new long[scales.length];
        Resource r = Game.getGame().getResource(resourceID);

        if(generated || r == null)
        {
            return sizes;
        }

        for(int i = 0; i < scales.length; i++)
        {
            for(int imageID : ids)
            {
                String suffix = (imageID < 0 ? "" : "-" + imageID) + scales[i].getSuffix() + ".png";
                File f = new File(Locations.getResourceLocation(Game.getGame(), r, suffix, false, false));

                if(f.exists())
                {
                    sizes[i] += onDisk ? f.length() : pixels(f) * 4;
                }
            }
        }

        return sizes;
    }

    /**
     * Reads only the image header.
     */
    private static long pixels(File f)
    {
        try(ImageInputStream in = ImageIO.createImageInputStream(f))
        {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);

            if(readers.hasNext())
            {
                ImageReader reader = readers.next();
                reader.setInput(in);
                long p = (long) reader.getWidth(0) * reader.getHeight(0);
                reader.dispose();
                return p;
            }
        }
        catch(IOException e)
        {
            log.error(e.getMessage(), e);
        }

        return 0;
    }
}
