/*
 * A single tile of an editable tileset. It wraps a TileAnimation that holds frames per scale, plus
 * the tile's order, looping, collision and free-form data, and for autotiles a format with derived
 * per-variant animations. A tile is built from loaded strip images, around an existing animation,
 * or blank by createBlankTile, which makes one empty ARGB frame per enabled scale. Animation
 * strips are sliced into tile-sized cells measured at the session's default scale, resized for
 * every enabled scale, and then the autotile animations are rebuilt. The collision shape is
 * resolved lazily from the game's shape map, and several setters raise a dirty flag that callers
 * reset with markClean.
 */
package callera.sw.data;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import misc.gfx.GraphicsUtilities;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

import callera.core.engine.shapes.ShapeEntry;
import callera.core.lib.Game;
import callera.core.lib.Game.Scale;
import callera.core.lib.tile.AutotileFormat;
import callera.sw.Session;
import callera.sw.actions.AnimationManager;
import callera.sw.io.write.resource.TilesetWriter;
import callera.sw.util.gfx.ImageUtil;

public final class EditableTile
{
    private static final Logger log = Logger.getLogger(EditableTile.class);
    
	private EditableTileset parent;
	private int ID;
	private int order;
	private boolean looping;
	private int collisionID;
	private String data;
	private boolean autotile;
	
	/**
	 * May be null, in which case canMerge returns false for every ID.
	 */
	private Set<Integer> autotileMergeSet;
	
	// animation
	private int tileID;
	private int frameIndex;
	private TileAnimation animation;
	/**
	 * Built only when an autotile format is given; otherwise it stays null.
	 */
	private TileAnimation[] autotileAnimations;
    private AutotileFormat autotileFormat;
	
	private EditableTile() { }
		
	private EditableTile(EditableTileset parent, int ID, int order, boolean looping, int collisionID, String data, boolean autotile, Set<Integer> autotileMergeSet)
	{
		this.parent = parent;
		this.ID = ID;
		this.order = order;
		this.looping = looping;
		this.collisionID = collisionID;
		this.data = data;
		this.autotile = autotile;
		this.autotileMergeSet = autotileMergeSet;
	}
	
	public EditableTile(
	        EditableTileset parent,
            int ID,
            int order,
            int frameIndex,
            int[] durations,
            boolean looping,
            int collisionID,
            String data,
            AutotileFormat autotileFormat,
            Set<Integer> autotileMergeSet,
            Map<Scale, BufferedImage[]> allImages)
	{
		// The autotile flag comes from whether a format is given; collisionID is passed as 0 here
		// and set to its real value just below.
		this(parent,ID, order,looping,0,data,(autotileFormat != null), autotileMergeSet);
		
		this.tileID = ID;
		this.collisionID = collisionID;
		this.frameIndex = frameIndex;
        this.autotileFormat = autotileFormat;
		
		// getShape reads and writes through the animation, so shape 0 is stored only after the
		// animation exists.
		HashMap<Integer, ShapeEntry> shape = new HashMap<Integer, ShapeEntry>();
		animation = new TileAnimation(parent, ID, frameIndex, "", shape, looping, true, autotileFormat, durations, allImages);
		// Registers the animation with the shared AnimationManager as a listener.
		AnimationManager.instance().addListener(animation);
		
		//Set up animations if needed
		if(autotileFormat != null)
		    autotileAnimations = animation.createAutotileAnimations(autotileFormat);
		
		// store the shape
		shape.put(0, getShape());
	}
	
	public EditableTile(EditableTileset parent, int tileID, TileAnimation anim)
	{
		// Order -1, collisionID 1, empty data, no autotile and no merge set; tileID is set to the
		// same value as ID.
		this(parent, tileID, -1, anim.isLooping(), 1, "", false, null);
		
		this.tileID = tileID;
		this.animation = anim;
	}
	
	//new tile creation
	public static EditableTile createBlankTile(EditableTileset parent)
	{
		TileAnimation workingModel = new TileAnimation(parent, 0);
		AnimationManager.instance().addListener(workingModel);
		
		// One empty frame per enabled scale: a 32x32 tile at scale 2.0 gets a 64x64 transparent
		// frame.
		for (Scale scale : Game.getGame().projectScales.getEnabledScales())
		{
			Frame newFrame = new Frame
			(
					new BufferedImage
					(
							(int)(parent.getTileWidth() * scale.value),
							(int)(parent.getTileHeight() * scale.value),
							BufferedImage.TYPE_INT_ARGB
					)
			);
			
			workingModel.addFrame(newFrame, scale);
		}
		
		// parent.getNextID supplies both the ID and the tileID.
		EditableTile tile = new EditableTile(parent, parent.getNextID(), workingModel);
		tile.setCollisionID(-1);
		
		//picked up side effect of filling this in automatically
		tile.getShape();
		
		return tile;
	}
	
	public EditableTile copy()
	{
		// The copy's ID stays 0 and gets no autotile data; identity comes from tileID, which is
		// what equals compares. Because the setters run, the copy starts dirty.
		EditableTile t = new EditableTile();
		t.setParent(getParent());
		t.tileID = this.tileID;
		t.collisionID = this.collisionID;
		t.animation = animation.copy();
		t.setOrder(getOrder());
		t.setLooping(isLooping());
		// getCollisionID first resolves any pending lookup, so the copy receives the ID of the
		// shape that is actually stored.
		t.setCollisionID(getCollisionID());
		t.setData(getData());
		
		return t;
	}
    
	@Override
    public boolean equals (Object object) 
	{
		if (object == null) 
		{
		    return false;
		}
		
	    if (object == this) 
		{
	        return true;
	    }
	    
	    if ((object.getClass() != this.getClass())) 
		{
	        return false;
	    }
		  
		EditableTile other = (EditableTile) object;
			
		// Only tileID is compared, so two tiles with the same tileID are equal whatever their
		// images; hashCode uses the same field.
		return new EqualsBuilder()
    				  .append(this.tileID,other.tileID)
    				  .isEquals();
	}
	
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder()
							.append(this.tileID)
							.toHashCode();
	}

	// scaling
	public void loadScaledImages(Map<Scale, BufferedImage[]> allImages, boolean allScales)
	{
		animation.setScaleImages(this, allImages, allScales);
	}
	
	public void reloadFromDefaultFrames()
	{
		Scale defaultScale = Session.instance().getDefaultScale();
		int tw = getParent().getTileWidth();
		int th = getParent().getTileHeight();
		
		// Renders the current frames into a strip at the default scale, then slices it again so
		// every enabled scale is rebuilt from the same pixels.
		BufferedImage source = TilesetWriter.writeTileAnimation(this.animation, tw, th, defaultScale, autotileFormat);
		
		this.reloadFromAnimStrip(source);
	}
	
	public void reloadFromAnimStripUrl(String url)
	{
		Scale defaultScale = Session.instance().getDefaultScale();
		
		for (Scale scale : Game.getGame().projectScales.getEnabledScales())
		{
			// The file is read again for each enabled scale.
			BufferedImage[] imgs = this.loadFromAnimStripUrlInternal(url, scale, defaultScale);
			
			for (int frame = 0; frame < imgs.length; ++frame)
			{
				// Assumes the animation already has a frame at each index of the strip for this
				// scale.
				this.animation.getFrame(frame, scale).setImage(imgs[frame]);
			}
			
			if(autotileFormat != null)
	            autotileAnimations = animation.createAutotileAnimations(autotileFormat);
		}
	}
	
	public void reloadFromAnimStrip(BufferedImage source)
	{
		Scale defaultScale = Session.instance().getDefaultScale();
		for (Scale scale : Game.getGame().projectScales.getEnabledScales())
		{
			BufferedImage[] imgs = this.loadFromAnimStripInternal(source, scale, defaultScale);
			
			for (int frame = 0; frame < imgs.length; ++frame)
			{
				this.animation.getFrame(frame, scale).setImage(imgs[frame]);
			}
			
			if(autotileFormat != null)
	            autotileAnimations = animation.createAutotileAnimations(autotileFormat);
		}
	}
	
	private BufferedImage[] loadFromAnimStripUrlInternal(String url, Scale scale, Scale sourceScale)
	{
		try
		{
			BufferedImage source = GraphicsUtilities.toCompatibleImage(ImageUtil.readRasterImage(new File(url)));
			return loadFromAnimStripInternal(source, scale, sourceScale);
		}
		
		catch (IOException e)
		{
			log.error(e.getMessage(), e);
		}
		
		// On a read failure the error is logged and an empty array is returned, so no frames
		// change for that scale.
		return new BufferedImage[0];
	}
	
	private BufferedImage[] loadFromAnimStripInternal(BufferedImage source, Scale scale, Scale sourceScale)
	{
		ArrayList<Image> images = new ArrayList<Image>();
		
		int tileWidth = getParent().getTileWidth();
		int tileHeight = getParent().getTileHeight();
		
		//if tile is applied autotile, multiply by tilesize
		if(autotileFormat != null)
        {
			// An autotile cell covers the whole block: 32x32 tiles with a 2x3 format give 64x96
			// cells.
			tileWidth *= autotileFormat.tilesAcross;
			tileHeight *= autotileFormat.tilesDown;
        }
		
		//measure the number of columns using the source scale
		final int cols = (int)(source.getWidth() / (tileWidth * sourceScale.value));
		
		//scale the cell size using the source scale
		final int sourceCellWidth = (int)(tileWidth * sourceScale.value);
		final int sourceCellHeight = (int)(tileHeight * sourceScale.value);
		
		//measure the cell size using the requested scale
		final int cellWidth = (int)(tileWidth * scale.value);
		final int cellHeight = (int)(tileHeight * scale.value);
		
		for (int x = 0; x < cols; ++x)
		{
			// Each cell is cut at source-scale size and resized only afterwards, so at scale 2.0 a
			// 32x32 cut becomes 64x64.
			BufferedImage img = new BufferedImage(sourceCellWidth, sourceCellHeight, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = img.createGraphics();
			
			g.drawImage
			(
				source,
				0, 0, sourceCellWidth, sourceCellHeight,
				x * sourceCellWidth, 0, x * sourceCellWidth + sourceCellWidth, sourceCellHeight,
				null
			);
			
			g.dispose();
			
			// Scale is an enum, so comparing references is enough to detect the source scale.
			if (scale != sourceScale)
			{
				img = ImageUtil.scale(img, cellWidth, cellHeight, Session.instance().getResizeMethod());
			}
			
			images.add(img);
		}
		
		return images.toArray(new BufferedImage[images.size()]);
	}
	
	//getters & setters
	
	public EditableTileset getParent()
	{
		return parent;
	}
	
	public void setParent(EditableTileset t)
	{
		parent = t;
		markDirty();
	}

	public int getID()
	{
		return ID;
	}
	
	public void setID(int id)
	{
		this.ID = id;
		markDirty();
	}

	public int getOrder()
	{
		return order;
	}
	
	public void setOrder(int order)
	{
		this.order = order;
		markDirty();
	}

	public void setCollisionID(int collisionID)
	{
		this.collisionID = collisionID;
		markDirty();
	}

	public boolean isLooping()
	{
		return looping;
	}
	
	public void setLooping(boolean looping)
	{
		this.looping = looping;
		markDirty();
	}	
	
	public String getData()
	{
		return data;
	}
	
	public void setData(String data)
	{
		this.data = data;
	}
	
	public boolean isAutotile()
	{
		return autotile;
	}
	
	public void setAutotile(boolean autotile)
	{
		this.autotile = autotile;
	}
	
	public boolean canMerge(int id)
	{
		if(autotileMergeSet == null)
			return false;
		
		return autotileMergeSet.contains(id);
	}
	
	public Set<Integer> getAutotileMergeSet()
	{
		return autotileMergeSet;
	}

	public int getTileID()
	{
		return tileID;
	}
	
	public void setTileID(int id)
	{
		tileID = id;
		markDirty();
	}
	
	public TileAnimation getAnimation()
	{
		return animation;
	}
    
    public TileAnimation getDefaultAnimation()
    {
        // An autotile shows the variant chosen by the format's defaultAnimationIndex.
        if(autotileAnimations != null)
            return autotileAnimations[autotileFormat.defaultAnimationIndex];
        else
            return animation;
    }
    
    public TileAnimation getAnimation(short autotileIndex)
    {
        // Only valid for autotiles; autotileAnimations is null otherwise.
        return autotileAnimations[autotileIndex];
    }
    
    public short getAutotileIndex(short autotileFlags)
    {
        // Maps a flag combination to a variant index through the format's animIndex table.
        return (short)autotileFormat.animIndex[autotileFlags];
    }

	public ShapeEntry getShape()
	{
		// A collisionID other than -1 is looked up and stored as shape 0, and setShape resets it
		// to -1, so each assigned ID is looked up only once.
		if (collisionID != -1)
		{
			setShape(getCollisionShape(collisionID));
		}
		
		return animation.getShape(0);
	}
	
	private static ShapeEntry getCollisionShape(int ID)
	{
		return Game.getGame().getShapeMap().get(ID);
	}
	
	public void setShape(ShapeEntry s)
	{
		// An explicitly set shape overrides any pending collision ID.
		collisionID = -1;
		animation.setShape(0, s);
	}

	public int getCollisionID()
	{
		// Returns the ID of the stored shape rather than the field, which is -1 once the shape has
		// been resolved.
		getShape();
		
		if (animation != null && animation.getShape(0) != null)
		{
			return animation.getShape(0).getID();
		}
		
		return -1;
	}
	
	public void setFrameIndex(int frameIndex)
	{
		this.frameIndex = frameIndex;
	}
	
	public int getFrameIndex()
	{
		return frameIndex;
	}
	
    public AutotileFormat getAutotileFormat()
    {
        return autotileFormat;
    }
	
	//dirty flag
	private boolean isDirty = false;
	
	/**
	 * Set by setParent, setID, setOrder, setCollisionID, setLooping and setTileID, but not by
	 * setData, setAutotile or setFrameIndex.
	 */
	public boolean isDirty()
	{
		return isDirty;
	}
	
	public void markDirty()
	{
		isDirty = true;
	}
	
	public void markClean()
	{
		isDirty = false;
	}
}
