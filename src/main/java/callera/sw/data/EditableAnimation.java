package callera.sw.data;

import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import callera.core.engine.shapes.ShapeEntry;
import callera.core.lib.Game;
import callera.core.lib.Game.Scale;
import callera.core.lib.sprite.Animated;
import callera.sw.Session;
import callera.sw.util.gfx.ImageUtil;

/**
 * A named sequence of frames, kept once per scale, with the collision shapes of its owner. The
 * frames of a scale that was never loaded are made on demand by resizing a loaded scale.
 */
public class EditableAnimation implements Animated
{
	private int parentID;
	private final int ID;
	private final String name;
	private final HashMap<Integer, ShapeEntry> shapes;
	private final boolean looping;
	private final boolean synced;
	private int version = 2;
	private final Point2D.Float origin = new Point2D.Float(-1, -1);
	
	/**
	 * Frames by scale. The first scale put here is the one the others are made from.
	 */
	private final EnumMap<Scale, ArrayList<Frame>> frames = new EnumMap<Scale, ArrayList<Frame>>(Scale.class);
	private Scale base;
	
	//Playback state, moved on by AnimationManager ticks
	private int currentFrame;
	private int elapsed;
	
	protected EditableAnimation()
	{
		this(-1, 0, "");
	}
	
	public EditableAnimation(int parentID, int ID, String name)
	{
		this(parentID, ID, name, new HashMap<Integer, ShapeEntry>(), true, false, new int[0], new EnumMap<Scale, BufferedImage[]>(Scale.class));
	}
	
	/**
	 * Each scale's images are taken in order, one frame per duration.
	 */
	public EditableAnimation(int parentID, int ID, String name, HashMap<Integer, ShapeEntry> shapes, boolean looping, boolean synced, int[] durations, Map<Scale, BufferedImage[]> images)
	{
		this.parentID = parentID;
		this.ID = ID;
		this.name = name;
		this.shapes = shapes;
		this.looping = looping;
		this.synced = synced;
		
		for(Map.Entry<Scale, BufferedImage[]> e : images.entrySet())
		{
			for(int i = 0; i < durations.length && i < e.getValue().length; i++)
			{
				addFrame(new Frame(e.getValue()[i], durations[i]), e.getKey());
			}
		}
	}
	
	public void addFrame(Frame f, Scale scale)
	{
		if(base == null)
		{
			base = scale;
		}
		
		ArrayList<Frame> list = frames.get(scale);
		
		if(list == null)
		{
			frames.put(scale, list = new ArrayList<Frame>());
		}
		
		list.add(f);
	}
	
	/**
	 * Frames of a scale not held yet are resized from the base scale and kept.
	 */
	private ArrayList<Frame> getFrames(Scale scale)
	{
		ArrayList<Frame> list = frames.get(scale);
		
		if(list != null || base == null)
		{
			return list == null ? new ArrayList<Frame>() : list;
		}
		
		list = new ArrayList<Frame>();
		
		for(Frame f : frames.get(base))
		{
			BufferedImage img = (BufferedImage) f.getImage();
			int w = Math.max(1, (int) (img.getWidth() * scale.value / base.value));
			int h = Math.max(1, (int) (img.getHeight() * scale.value / base.value));
			list.add(new Frame(ImageUtil.scale(img, w, h, Session.instance().getResizeMethod()), f.getDuration()));
		}
		
		frames.put(scale, list);
		return list;
	}
	
	public int getID()
	{
		return ID;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setParentID(int id)
	{
		parentID = id;
	}
	
	/**
	 * The frame at 1x, as the game measures it. Null past the last frame.
	 */
	public Image getImage(int frame)
	{
		return getImage(frame, Scale.X1);
	}
	
	public Image getImage(int frame, Scale scale)
	{
		Frame f = getFrame(frame, scale);
		return f == null ? null : f.getImage();
	}
	
	/**
	 * The frame that the last ticks have reached.
	 */
	public Image getCurrentImage()
	{
		return getImage(Math.min(currentFrame, getNumFrames() - 1));
	}
	
	public Frame getFrame(int frame, Scale scale)
	{
		ArrayList<Frame> list = getFrames(scale);
		return frame >= 0 && frame < list.size() ? list.get(frame) : null;
	}
	
	public int getNumFrames()
	{
		return base == null ? 0 : frames.get(base).size();
	}
	
	public boolean isLooping()
	{
		return looping;
	}
	
	public boolean isSynced()
	{
		return synced;
	}
	
	public int getVersion()
	{
		return version;
	}
	
	public void setVersion(int v)
	{
		version = v;
	}
	
	public Point2D.Float getOriginPoint()
	{
		return origin;
	}
	
	public void setOriginX(int x)
	{
		origin.x = x;
	}
	
	public void setOriginY(int y)
	{
		origin.y = y;
	}
	
	public HashMap<Integer, ShapeEntry> getShapes()
	{
		return shapes;
	}
	
	/**
	 * Frames and shapes are held in new collections; the Frame and ShapeEntry objects are shared.
	 */
	public EditableAnimation copy()
	{
		EditableAnimation a = new EditableAnimation(parentID, ID, name, new HashMap<Integer, ShapeEntry>(shapes), looping, synced, new int[0], new EnumMap<Scale, BufferedImage[]>(Scale.class));
		a.version = version;
		a.origin.setLocation(origin);
		a.base = base;
		
		for(Map.Entry<Scale, ArrayList<Frame>> e : frames.entrySet())
		{
			a.frames.put(e.getKey(), new ArrayList<Frame>(e.getValue()));
		}
		
		return a;
	}
	
	public void unload()
	{
		frames.clear();
		base = null;
	}
	
	public void loadScaleImages()
	{
		for(Scale scale : Game.getGame().projectScales.getEnabledScales())
		{
			getFrames(scale);
		}
	}
	
	/**
	 * Drops every scale but the base one.
	 */
	public void disposeScales()
	{
		frames.keySet().retainAll(base == null ? new ArrayList<Scale>() : Collections.singleton(base));
	}
	
	/**
	 * Bytes of the 1x frames at 4 bytes a pixel.
	 */
	public long getSizeInMemory()
	{
		long size = 0;
		
		for(Frame f : getFrames(Scale.X1))
		{
			size += 4L * f.getImage().getWidth(null) * f.getImage().getHeight(null);
		}
		
		return size;
	}
	
	/**
	 * Moves on through the frames by their durations; one that doesn't loop stops on its last frame.
	 */
	public void refreshAnimation(int timeElapsed)
	{
		int n = getNumFrames();
		elapsed += timeElapsed;
		
		while(n > 1 && elapsed >= Math.max(1, getFrame(Math.min(currentFrame, n - 1), base).getDuration()))
		{
			elapsed -= Math.max(1, getFrame(Math.min(currentFrame, n - 1), base).getDuration());
			
			if(currentFrame + 1 < n)
			{
				currentFrame++;
			}
			else if(looping)
			{
				currentFrame = 0;
			}
			else
			{
				elapsed = 0;
			}
		}
	}
	
	public void pauseAnimation()
	{
	}
}
