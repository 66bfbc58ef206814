package callera.sw.data;

import java.awt.image.BufferedImage;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import callera.core.engine.shapes.ShapeEntry;
import callera.core.lib.Game;
import callera.core.lib.Game.Scale;
import callera.core.lib.tile.AutotileFormat;

/**
 * The frames of one tile, with the tile's collision shape kept on frame 0. With an autotile
 * format, each frame holds every variant of the tile.
 */
public class TileAnimation extends EditableAnimation
{
	private final EditableTileset parent;
	
	public TileAnimation(EditableTileset parent, int id, int frameIndex, String name, HashMap<Integer, ShapeEntry> shapes, boolean looping, boolean synced, AutotileFormat format, int[] durations, Map<Scale, BufferedImage[]> images)
	{
		super(parent.getID(), id, name, shapes, looping, synced, durations, images);
		this.parent = parent;
	}
	
	public TileAnimation(EditableTileset parent, int id)
	{
		this(parent, id, 0, "", new HashMap<Integer, ShapeEntry>(), true, false, null, new int[0], new EnumMap<Scale, BufferedImage[]>(Scale.class));
	}
	
	/**
	 * One animation per variant of the format, cut from the same place of every frame. The variants
	 * share this animation's shapes.
	 */
	public TileAnimation[] createAutotileAnimations(AutotileFormat format)
	{
		TileAnimation[] variants = new TileAnimation[format.tilesAcross * format.tilesDown];
		
		for (int v = 0; v < variants.length; v++)
		{
			variants[v] = new TileAnimation(parent, getID(), 0, getName(), getShapes(), isLooping(), isSynced(), null, new int[0], new EnumMap<Scale, BufferedImage[]>(Scale.class));
			
			for (Scale scale : Game.getGame().projectScales.getEnabledScales())
			{
				for (int i = 0; i < getNumFrames(); i++)
				{
					Frame f = getFrame(i, scale);
					BufferedImage img = (BufferedImage) f.getImage();
					int w = img.getWidth() / format.tilesAcross;
					int h = img.getHeight() / format.tilesDown;
					
					variants[v].addFrame(new Frame(img.getSubimage((v % format.tilesAcross) * w, (v / format.tilesAcross) * h, w, h), f.getDuration()), scale);
				}
			}
		}
		
		return variants;
	}
	
	/**
	 * The frames are new, so images set on the copy's frames leave this animation's alone.
	 */
	@Override
	public TileAnimation copy()
	{
		TileAnimation a = new TileAnimation(parent, getID(), 0, getName(), new HashMap<Integer, ShapeEntry>(getShapes()), isLooping(), isSynced(), null, new int[0], new EnumMap<Scale, BufferedImage[]>(Scale.class));
		
		for (Scale scale : Game.getGame().projectScales.getEnabledScales())
		{
			for (int i = 0; i < getNumFrames(); i++)
			{
				a.addFrame(new Frame((BufferedImage) getImage(i, scale), getFrame(i, scale).getDuration()), scale);
			}
		}
		
		return a;
	}
	
	/**
	 * Puts the given images on the frames of their scales.
	 */
	public void setScaleImages(EditableTile tile, Map<Scale, BufferedImage[]> images, boolean allScales)
	{
		for (Map.Entry<Scale, BufferedImage[]> e : images.entrySet())
		{
			for (int i = 0; i < e.getValue().length && i < getNumFrames(); i++)
			{
				getFrame(i, e.getKey()).setImage(e.getValue()[i]);
			}
		}
	}
	
	public ShapeEntry getShape(int frame)
	{
		return getShapes().get(frame);
	}
	
	public void setShape(int frame, ShapeEntry s)
	{
		getShapes().put(frame, s);
	}
}
