/*
 * An editable sprite resource that keeps its animations in a map keyed by animation ID, along with
 * its size, its default animation and the ID of its parent resource. Contents are read from an XML
 * element through SpriteReader, or copied from another sprite by setTo, which puts a copy of each
 * animation into a cleared map. Two flags track whether the sprite still needs writing to cache
 * and to disk: markAsMustWrite sets both, and each is cleared on its own. For its atlas role it
 * works out memory use from its animations and caches the per-scale figures until
 * memoryUsageUpdated drops them and notifies the parent's atlas.
 */
package callera.sw.data;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

import callera.core.api.Reference;
import callera.core.lib.AbstractResource;
import callera.core.lib.Atlas;
import callera.core.lib.AtlasResource;
import callera.core.lib.Game;
import callera.core.lib.Game.Scale;
import callera.core.lib.Resource;
import callera.sw.io.read.SpriteReader;
import callera.sw.util.Util;

public final class EditableSprite extends Resource implements AtlasResource
{		
	//The animations
    private final HashMap<Integer, EditableAnimation> table = new HashMap<Integer, EditableAnimation>();
	
	//The actor type this sprite belongs to
	private int parentID = -1;
	
	//The size
	private int width, height;
	
	//The default animation
	private int defaultAnimation = 0;
	
	/**
	 * Dirty flags for the two write targets, set together by markAsMustWrite and cleared one at a
	 * time.
	 */
	private boolean mustWriteToCache = false;
	private boolean mustWriteToDisk = false;

	/**
	 * Used only for copying.
	 */
	private EditableSprite()
	{
		// Starts with the null reference; setTo then sets the source's reference copy.
		super("", "", Reference.getNullReference());
	}
	
	public EditableSprite(Reference r)
	{
		super("", "", r);
				
		defaultAnimation = 0;
	}
		
	public EditableSprite(Reference ref, String name, String desc, int defaultAnimation, int width, int height, Element e)
	{
		super(name, desc, ref);
		this.width = width;
		this.height = height;
		this.defaultAnimation = defaultAnimation;

		// Size and default animation are assigned before the reader runs, so they are already set
		// when SpriteReader loads.
		read(e);
	}
	
	public void read(Element e)
	{
		SpriteReader.load(this, e);
	}
	
	public void setTo(AbstractResource r)
	{
		EditableSprite s = (EditableSprite) r;
		setReference(s.getReferenceCopy());
		setName(s.getName());
		setID(s.getID());
		defaultAnimation = s.defaultAnimation;
		width = s.width;
		height = s.height;
		parentID = s.parentID;
		// The map is cleared first so no animations from earlier contents survive, and each value
		// is replaced by its copy() result rather than shared with the source.
		table.clear();
		
		for (java.util.Map.Entry<Integer, EditableAnimation> e : s.table.entrySet())
		{
			table.put(e.getKey(), e.getValue().copy());
		}
	}
	
	public EditableSprite copy()
	{
		EditableSprite s = new EditableSprite();
		s.setTo(this);
		return s;
	}

	@Override
	public void unload() 
	{	
		for(EditableAnimation anim : table.values())
			anim.unload();
		
		super.unload();
	}
	
	public void loadScales()
	{
		for(EditableAnimation anim : table.values())
			anim.loadScaleImages();
	}
	
	public void disposeScales()
	{
		for(EditableAnimation anim : table.values())
			anim.disposeScales();
	}
	
	public int getParent()
	{
		return parentID;
	}
	
	public void setParent(int parent)
	{
		parentID = parent;
	}
	
	/**
	 * Sets each animation's parent ID to this sprite's current ID and skips null entries; call it
	 * after the sprite's ID changes.
	 */
	public void resetAnimID()
	{
		for(EditableAnimation anim : table.values())
		{
			if(anim != null)
				anim.setParentID(getID());
		}
	}
	
	public int getNextID()
	{
		return Util.nextID(table);
	}
	
	/**
	 * Matches by name only, not by ID, scanning every animation.
	 */
	public boolean	doesAnimationExist(EditableAnimation a)
	{
		return doesNameExist(a.getName());
	}
	
	public boolean	doesNameExist(String name)
	{
		for (EditableAnimation a: table.values())
		{
			if (a.getName().equals(name))
			{
				return true;
			}
		}
		
		return false;
	}
	
	public void markAsMustWrite()
	{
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

	// Resource Handling
    
    @Override
    public int getAtlasID() 
    {
        return -1;
    }

    @Override
    public void setAtlasID(int ID) 
    {
    }
    
    /**
     * Per-scale in-memory sizes in Scale.values() order; null means they must be recomputed.
     */
    private long[] atlasMemory;
    
    @Override
    public long[] getMemoryUsage(boolean onDisk) 
    {
        // Only the in-memory figures are cached; the on-disk figures are computed again on every
        // call.
        if(!onDisk && atlasMemory != null)
            return atlasMemory;
                
        if(onDisk)
        {
            int i = 0;
            int[] animIDs = new int[getAnimations().size()];
            for(EditableAnimation a : getAnimations())
                animIDs[i++] = a.getID();
           
            return Atlas.loadMemory(this.getID(), animIDs, onDisk, false);        
        }
        else
        {
            int i;
            long l = 0;
            for(EditableAnimation a : getAnimations())
                l += a.getSizeInMemory();
            
            // One entry per scale: if the animations total 1000 and a scale's value is 2.0, that
            // entry is 2000, with the cast truncating any fraction.
            atlasMemory = new long[Game.Scale.values().length];
            
            i = 0;
            for(Scale scale : Scale.values())
                atlasMemory[i++] = (long)(l * scale.value);
            
            return atlasMemory;
        }
    }
    
    @Override
    public void memoryUsageUpdated()
    {
        // Drops the cached figures, then passes the update to the atlas of the parent resource; if
        // the parent is not an AtlasResource, nothing more happens.
        atlasMemory = null;
        
        Resource parent = Game.getGame().getResource(parentID);
        if(parent instanceof AtlasResource)
        {
            Game.getGame().getAtlas(((AtlasResource)parent).getAtlasID()).memoryUsageUpdated();
        }
    }
	
	public int numAnimations()
	{
		return table.size();
	}
	
	public void addAnimation(EditableAnimation a)
	{
		// Keyed by the animation's ID, so an animation with the same ID replaces the old one.
		table.put(a.getID(), a);
	}
	
	public void removeAnimation(EditableAnimation a)
	{
		table.remove(a.getID());
	}
	
	public EditableAnimation getAnimation(int animationID)
	{
		return table.get(animationID);
	}
	
	public Collection<EditableAnimation> getAnimations()
	{
		// HashMap.values() is a live view, so removing from it also removes from the sprite.
		return table.values();
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public int getHeight()
	{
		return height;
	}
	
	public void setHeight(int height)
	{
		this.height = height;
	}
	
	public int getDefaultAnimation()
	{
		return defaultAnimation;
	}

	public void setDefaultAnimation(int defaultAnimation)
	{
		this.defaultAnimation = defaultAnimation;
	}
}
