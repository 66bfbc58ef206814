/*
 * Holds an editable background: its scroll velocity, parallax factors, optional size overrides,
 * resize and repeat flags, and a frame animation. Instances are made by the constructors, by
 * copy(), or by setTo() overwriting an existing one. loadScaledImages() fills in the per-scale
 * frames once the frame count is known. A width or height of -1 means the current frame's size is
 * reported instead. Per-scale memory figures are cached for the atlas until memoryUsageUpdated()
 * clears them, and two dirty flags track pending writes to cache and to disk.
 */
package callera.sw.data;

import java.awt.image.BufferedImage;
import java.util.EnumMap;
import java.util.Map;

import callera.core.api.Reference;
import callera.core.lib.AbstractResource;
import callera.core.lib.Atlas;
import callera.core.lib.AtlasResource;
import callera.core.lib.Game;
import callera.core.lib.background.Background;
import callera.sw.io.read.BackgroundReader;

public final class EditableBackground extends Background implements AtlasResource
{
    private double xVelocity;
    private double yVelocity;
    private double xParaFactor;
    private double yParaFactor;
    
    /**
     * An explicit size, or -1 meaning "use the current animation frame's size"; getWidth/getHeight
     * resolve this.
     */
    private int width;
    private int height;
    
    private boolean isResized;
    private boolean repeats;

    private BackgroundAnimation animation;
    
    /**
     * Set true by the animation constructor, copy(), setTo() and markAsMustWrite(); each flag is
     * cleared only by its own markXAsClean method.
     */
    private boolean mustWriteToCache;
    private boolean mustWriteToDisk;
    
    private int atlasID;
    /**
     * Per-scale in-memory sizes, built lazily by getMemoryUsage(false) and discarded by
     * memoryUsageUpdated().
     */
    private long[] atlasMemory;
        
    /*
    Constructor used for copies
    */
    private EditableBackground(Reference r, String name, String desc, boolean shared, int onlineID, String type, double dx, double dy, double xpf, double ypf, boolean isResized, boolean repeats, int atlasID)
    {
        // Leaves animation null; its only caller in this class, the constructor below, assigns it
        // straight after.
        super(r, name, desc, type);
        
        this.width = -1;
        this.height = -1;
        
        this.xVelocity = dx;
        this.yVelocity = dy;
        this.xParaFactor = xpf;
        this.yParaFactor = ypf;
        this.isResized = isResized;
        this.repeats = repeats;
        
        // Objects built here start with nothing pending to write.
        mustWriteToCache = false;
        mustWriteToDisk = false;
        this.shared = shared;
        this.onlineID = onlineID;
        
        this.atlasID = atlasID;
    }
    
    public EditableBackground(Reference r, String name, String desc, boolean shared, int onlineID, String type, int[] durations, Map<Game.Scale, BufferedImage[]> allImages, int width, int height, double dx, double dy, double xpf, double ypf, boolean isResized, boolean repeats, int atlasID)
    {
        super(r, name, desc, type);
        
        this.width = -1;
        this.height = -1;
        
        this.xVelocity = dx;
        this.yVelocity = dy;
        this.xParaFactor = xpf;
        this.yParaFactor = ypf;
        this.width = width;
        this.height = height;
        this.isResized = isResized;
        this.repeats = repeats;
        
        mustWriteToCache = false;
        mustWriteToDisk = false;
        this.shared = shared;
        this.onlineID = onlineID;
        
        this.atlasID = atlasID;
        
        animation = new BackgroundAnimation(r, true, false, durations, allImages);
    }
    
    /*
    Falls back to an empty animation when none is given.
    */
    public EditableBackground(Reference r, BackgroundAnimation anim)
    {
        // Defaults are an empty name, zero velocity, parallax 1.0, onlineID -1 and atlas 0;
        // r.copy() is passed rather than r itself.
        this(r.copy(), "", "", false, -1, "", 0.0, 0.0, 1.0, 1.0, false, false, 0);
        
        this.animation = anim;
        
        // A null anim becomes an animation with no durations and no scaled images, so later calls
        // on animation have an object to work on.
        if(animation == null)
        {
            animation = new BackgroundAnimation(r.copy(), true, false, new int[]{}, new EnumMap<>(Game.Scale.class));
        }
        
        // Backgrounds built this way are flagged so they get written to both cache and disk.
        mustWriteToCache = true;
        mustWriteToDisk = true;
    }
    
    @Override
    public EditableBackground copy()
    {
        // Passing null makes the constructor build an empty animation, which is replaced below by
        // a copy of this one's.
        EditableBackground bg = new EditableBackground(getReferenceCopy(), null);
        bg.setReference(getReferenceCopy());
        bg.setName(getName());
        bg.setType(getType());//ImageResource

        bg.xVelocity = xVelocity;//Background
        bg.yVelocity = yVelocity;
        bg.xParaFactor = xParaFactor;
        bg.yParaFactor = yParaFactor;
        bg.width = width;
        bg.height = height;
        bg.animation = animation.copy();
        bg.isResized = isResized;
        bg.repeats = repeats;
        
        bg.atlasID = atlasID;
        
        // The copy counts as new data and is flagged for writing.
        bg.mustWriteToDisk = true;
        bg.mustWriteToCache = true;
        bg.shared = shared;
        
        return bg;
    }
    
    @Override
    public void setTo(AbstractResource r)
    {
        // Any resource that is not an EditableBackground throws ClassCastException here.
        EditableBackground b = (EditableBackground) r;
        
        setReference(b.getReferenceCopy());
        setName(b.getName());
        setType(b.getType());//ImageResource
        
        xVelocity = b.xVelocity; //Background
        yVelocity = b.yVelocity;
        xParaFactor = b.xParaFactor;
        yParaFactor = b.yParaFactor;
        width = b.width;
        height = b.height;
        // Takes b.animation.copy() instead of b's animation reference.
        animation = b.animation.copy();
        isResized = b.isResized;
        repeats = b.repeats;
        atlasID = b.atlasID;
        shared = b.shared;
        
        mustWriteToDisk = true;
        mustWriteToCache = true;
    }
    
    /*
    Once all the basic stuff loads, we go in and load the scaled backgrounds.
    */
    public void loadScaledImages()
    {
        Map<Game.Scale, BufferedImage[]> allImages = new EnumMap<>(Game.Scale.class);
        
        // Each enabled scale except X1 gets its frames read by BackgroundReader, using the current
        // frame count. X1 is left out of the map passed to setScaleImages, so this must run after
        // the animation's basic frames exist.
        for(Game.Scale scale : Game.getGame().projectScales.getEnabledScales())
        {
            if(scale != Game.Scale.X1)
            {
                allImages.put(scale, BackgroundReader.loadImages(getReferenceCopy(), animation.getNumFrames(), scale, true));
            }
        }
        
        animation.setScaleImages(allImages);
    }
    
    public double getXVelocity()
    {
        return xVelocity;
    }
    
    public void setXVelocity(double velocity)
    {
        this.xVelocity = velocity;
    }
    
    public double getYVelocity()
    {
        return yVelocity;
    }
    
    public void setYVelocity(double velocity)
    {
        this.yVelocity = velocity;
    }
    
    public double getXParallaxFactor()
    {
        return xParaFactor;
    }
    
    public void setXParallaxFactor(double factor)
    {
        this.xParaFactor = factor;
    }
    
    public double getYParallaxFactor()
    {
        return yParaFactor;
    }
    
    public void setYParallaxFactor(double factor)
    {
        this.yParaFactor = factor;
    }
    
    public int getWidth()
    {
        // With no current frame the result is 0, whatever override is stored.
        if(animation.getCurrentImage() == null)
        {
            return 0;
        }
        
        // For example, with width -1 and a 640-pixel frame the result is 640; with width 320 it is
        // 320.
        if(width == -1)
        {
            return animation.getCurrentImage().getWidth(null);
        }
        
        return width;
    }
    
    public int getHeight()
    {
        if(animation.getCurrentImage() == null)
        {
            return 0;
        }
        
        if(height == -1)
        {
            return animation.getCurrentImage().getHeight(null);
        }
        
        return height;
    }
    
    /**
     * Stores w and h without the checks done by setWidth/setHeight, so 0 or negative values are
     * kept and returned as they are, except -1.
     */
    public void resetSize(int w, int h)
    {
        width = w;
        height = h;
    }
    
    public void setWidth(int width)
    {
        // Keeps only a positive width that differs from the frame's width. For a 640-pixel frame,
        // setWidth(640) and setWidth(0) both store -1, so getWidth still reports 640.
        if(width > 0 && animation.getCurrentImage() != null && width != animation.getCurrentImage().getWidth(null))
        {
            this.width = width;
        }
        
        else
        {
            this.width = -1;
        }
    }
    
    public void setHeight(int height)
    {
        // Same rule as setWidth, applied to the frame's height.
        if(height > 0 && animation.getCurrentImage() != null && height != animation.getCurrentImage().getHeight(null))
        {
            this.height = height;
        }
        
        else
        {
            this.height = -1;
        }
    }
    
    public EditableAnimation getAnimation()
    {
        return animation;
    }
    
    public void setType(String type)
    {
        this.type = type;
    }

    public boolean isResized()
    {
        return isResized;
    }

    public void setResized(boolean resized)
    {
        isResized = resized;
    }

    public boolean isRepeats()
    {
        return repeats;
    }

    public void setRepeats(boolean repeats)
    {
        this.repeats = repeats;
    }
    
    /*
    Atlas
    */

    @Override
    public int getAtlasID()
    {
        return atlasID;
    }

    @Override
    public void setAtlasID(int ID)
    {
        atlasID = ID;
    }
    
    @Override
    public long[] getMemoryUsage(boolean onDisk)
    {
        // In-memory requests reuse the cached array when it exists.
        if(onDisk == false)
        {
            if(atlasMemory != null)
            {
                return atlasMemory;
            }
        }
        
        if(onDisk == true)
        {
            // Disk figures come from Atlas for frame indices 0..n-1 (3 frames gives {0,1,2}) and
            // are never cached.
            int frames = animation.getNumFrames();
            int[] fid = new int[frames];
            
            for(int i = 0; i < frames; i++)
            {
                fid[i] = i;
            }
            
            return Atlas.loadMemory(getID(), fid, onDisk, false);
        }
        
        // There is one entry per Scale in declaration order: the animation's size times that
        // scale's value, truncated. For example, 1000 at a value of 2.0 gives 2000.
        long l = animation.getSizeInMemory();
        
        atlasMemory = new long[Game.Scale.values().length];
        
        int i = 0;
        for(Game.Scale scale : Game.Scale.values())
        {
            atlasMemory[i++] = (long) (l * scale.value);
        }
        
        return atlasMemory;
    }

    @Override
    public void memoryUsageUpdated()
    {
        // Clears the cache so the next getMemoryUsage(false) recomputes it, then tells the atlas
        // for this atlasID.
        atlasMemory = null;
        Game.getGame().getAtlas(getAtlasID()).memoryUsageUpdated();
    }
    
    /*
    Lifecycle
    */

    public void markAsMustWrite()
    {
        // Both flags are raised together; the clean methods lower them separately.
        mustWriteToDisk = true;
        mustWriteToCache = true;
    }

    public void markDiskAsClean()
    {
        mustWriteToDisk = false;
    }

    public boolean mustWriteToDisk()
    {
        return mustWriteToDisk;
    }
    
    public void markCacheAsClean()
    {
        mustWriteToCache = false;
    }
    
    public boolean mustWriteToCache()
    {
        return mustWriteToCache;
    }
}
