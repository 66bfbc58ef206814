package callera.sw.data;

import java.awt.image.BufferedImage;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import callera.core.api.Reference;
import callera.core.engine.shapes.ShapeEntry;
import callera.core.lib.Game;

/**
 * The frames of a background, kept per scale like an actor's animation, without shapes.
 */
public class BackgroundAnimation extends EditableAnimation
{
    private final Reference ref;

    public BackgroundAnimation(Reference r, boolean looping, boolean synced, int[] durations, Map<Game.Scale, BufferedImage[]> images)
    {
        super(r.getID(), 0, "", new HashMap<Integer, ShapeEntry>(), looping, synced, durations, images);
        this.ref = r;
    }

    /**
     * The copy holds the same images at each enabled scale.
     */
    @Override
    public BackgroundAnimation copy()
    {
        Map<Game.Scale, BufferedImage[]> images = new EnumMap<>(Game.Scale.class);

        for(Game.Scale scale : Game.getGame().projectScales.getEnabledScales())
        {
            images.put(scale, frames(scale));
        }

        return new BackgroundAnimation(ref.copy(), isLooping(), isSynced(), durations(), images);
    }

    /**
     * Adds the frames read for other scales than 1x; a scale with a missing frame is left out,
     * so it is made from the 1x frames when asked for.
     */
    public void setScaleImages(Map<Game.Scale, BufferedImage[]> images)
    {
        int[] durations = durations();

        for(Map.Entry<Game.Scale, BufferedImage[]> e : images.entrySet())
        {
            if(e.getValue() != null && e.getKey() != Game.Scale.X1)
            {
                for(int i = 0; i < durations.length; i++)
                {
                    addFrame(new Frame(e.getValue()[i], durations[i]), e.getKey());
                }
            }
        }
    }

    private int[] durations()
    {
        int[] durations = new int[getNumFrames()];

        for(int i = 0; i < durations.length; i++)
        {
            durations[i] = getFrame(i, Game.Scale.X1).getDuration();
        }

        return durations;
    }

    private BufferedImage[] frames(Game.Scale scale)
    {
        BufferedImage[] frames = new BufferedImage[getNumFrames()];

        for(int i = 0; i < frames.length; i++)
        {
            frames[i] = (BufferedImage) getImage(i, scale);
        }

        return frames;
    }
}
