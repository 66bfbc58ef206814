package callera.sw.data;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import callera.core.engine.shapes.ShapeEntry;
import callera.core.lib.Game.Scale;
import callera.core.lib.tile.AutotileFormat;

/**
 * The frames of one tile at each scale, with the tile's collision shape kept on frame 0.
 */
public class TileAnimation extends EditableAnimation
{
	private final EditableTileset parent;
	private final int id;
	private final String name;
	private final boolean looping;
	private final HashMap<Integer, ShapeEntry> shapes;
	private final Map<Scale, ArrayList<Frame>> frames = new EnumMap<Scale, ArrayList<Frame>>(Scale.class);
	
	/**
	 * Frame i of each scale gets images[i] and durations[i] (100 ms when no duration is given).
	 * The shape map is kept, not copied. With an autotile format, each image holds every variant.
	 */
	public TileAnimation(EditableTileset parent, int id, int frameIndex, String name, HashMap<Integer, ShapeEntry> shapes, boolean looping, boolean synced, AutotileFormat format, int[] durations, Map<Scale, BufferedImage[]> images)
	{
		this.parent = parent;
		this.id = id;
		this.name = name;
		this.shapes = shapes;
		this.looping = looping;
		
		for (Map.Entry<Scale, BufferedImage[]> e : images.entrySet())
		{
			BufferedImage[] imgs = e.getValue();
			
			for (int i = 0; i < imgs.length; i++)
			{
				addFrame(new Frame(imgs[i], i < durations.length ? durations[i] : 100), e.getKey());
			}
		}
	}
	
	public TileAnimation(EditableTileset parent, int id)
	{
		this(parent, id, 0, "", new HashMap<Integer, ShapeEntry>(), true, true, null, new int[0], new EnumMap<Scale, BufferedImage[]>(Scale.class));
	}
	
	public void addFrame(Frame f, Scale scale)
	{
		frames.computeIfAbsent(scale, s -> new ArrayList<Frame>()).add(f);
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
			variants[v] = new TileAnimation(parent, id, 0, name, shapes, looping, true, null, new int[0], new EnumMap<Scale, BufferedImage[]>(Scale.class));
			
			for (Map.Entry<Scale, ArrayList<Frame>> e : frames.entrySet())
			{
				for (Frame f : e.getValue())
				{
					BufferedImage img = (BufferedImage) f.getImage();
					int w = img.getWidth() / format.tilesAcross;
					int h = img.getHeight() / format.tilesDown;
					
					variants[v].addFrame(new Frame(img.getSubimage((v % format.tilesAcross) * w, (v / format.tilesAcross) * h, w, h), f.getDuration()), e.getKey());
				}
			}
		}
		
		return variants;
	}
	
	@Override
	public TileAnimation copy()
	{
		TileAnimation a = new TileAnimation(parent, id, 0, name, new HashMap<Integer, ShapeEntry>(shapes), looping, true, null, new int[0], new EnumMap<Scale, BufferedImage[]>(Scale.class));
		
		for (Map.Entry<Scale, ArrayList<Frame>> e : frames.entrySet())
		{
			for (Frame f : e.getValue())
			{
				a.addFrame(new Frame((BufferedImage) f.getImage(), f.getDuration()), e.getKey());
			}
		}
		
		return a;
	}
	
	/**
	 * Replaces the frames of each given scale, keeping the durations. With allScales, the scales
	 * that are not given are dropped.
	 */
	public void setScaleImages(EditableTile tile, Map<Scale, BufferedImage[]> images, boolean allScales)
	{
		ArrayList<Frame> old = frames.isEmpty() ? new ArrayList<Frame>() : frames.values().iterator().next();
		
		if (allScales)
		{
			frames.clear();
		}
		
		for (Map.Entry<Scale, BufferedImage[]> e : images.entrySet())
		{
			ArrayList<Frame> list = new ArrayList<Frame>();
			BufferedImage[] imgs = e.getValue();
			
			for (int i = 0; i < imgs.length; i++)
			{
				list.add(new Frame(imgs[i], i < old.size() ? old.get(i).getDuration() : 100));
			}
			
			frames.put(e.getKey(), list);
		}
	}
	
	public ShapeEntry getShape(int frame)
	{
		return shapes.get(frame);
	}
	
	public void setShape(int frame, ShapeEntry s)
	{
		shapes.put(frame, s);
	}
	
	@Override
	public int getID()
	{
		return id;
	}
	
	@Override
	public String getName()
	{
		return name;
	}
	
	@Override
	public boolean isLooping()
	{
		return looping;
	}
	
	@Override
	public int getNumFrames()
	{
		return frames.isEmpty() ? 0 : frames.values().iterator().next().size();
	}
	
	@Override
	public Frame getFrame(int frame, Scale scale)
	{
		return frames.get(scale).get(frame);
	}
	
	@Override
	public Image getImage(int frame, Scale scale)
	{
		return getFrame(frame, scale).getImage();
	}
}
