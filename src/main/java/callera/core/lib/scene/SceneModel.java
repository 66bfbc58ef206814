package callera.core.lib.scene;

import java.util.ArrayList;
import java.util.HashMap;

import callera.core.lib.AbstractResource;
import callera.core.lib.actor.ActorInstance;
import callera.sw.util.Util;

/**
 * A scene: its size in pixels and tiles, the extended area around it, its layers and its actor
 * instances. The extended area is a rectangle in scene coordinates that holds the scene; its origin
 * goes negative when rows or columns are added above or left of the scene.
 */
public class SceneModel extends AbstractResource
{
	private int ID;
	private int width;
	private int height;
	private final int tileWidth;
	private final int tileHeight;
	private int extX;
	private int extY;
	private int extWidth;
	private int extHeight;

	private final ArrayList<LayerBase> layers = new ArrayList<LayerBase>();
	private final HashMap<Integer, ActorInstance> actors = new HashMap<Integer, ActorInstance>();

	public SceneModel(int ID, String name, int width, int height, int tileWidth, int tileHeight)
	{
		this.ID = ID;
		setName(name);
		this.width = width;
		this.height = height;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		extWidth = width;
		extHeight = height;
	}

	public int getID()
	{
		return ID;
	}

	public void setID(int ID)
	{
		this.ID = ID;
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

	public int getTileWidth()
	{
		return tileWidth;
	}

	public int getTileHeight()
	{
		return tileHeight;
	}

	public int getWidthInTiles()
	{
		return width / tileWidth;
	}

	public int getHeightInTiles()
	{
		return height / tileHeight;
	}

	public int getExtX()
	{
		return extX;
	}

	public void setExtX(int x)
	{
		extX = x;
	}

	public int getExtY()
	{
		return extY;
	}

	public void setExtY(int y)
	{
		extY = y;
	}

	public int getExtWidth()
	{
		return extWidth;
	}

	public void setExtWidth(int width)
	{
		extWidth = width;
	}

	public int getExtHeight()
	{
		return extHeight;
	}

	public void setExtHeight(int height)
	{
		extHeight = height;
	}

	/**
	 * In drawing order: the layer list is kept sorted by zOrder, lowest first.
	 */
	public ArrayList<LayerBase> getLayers()
	{
		return layers;
	}

	public void addLayer(LayerBase layer)
	{
		layers.add(layer);
		layers.sort(LayerBase.orderComparator);
	}

	public LayerBase getLayer(int ID)
	{
		for(LayerBase l : layers)
		{
			if(l.getID() == ID)
				return l;
		}

		return null;
	}

	/**
	 * Keyed by instance ID.
	 */
	public HashMap<Integer, ActorInstance> getActors()
	{
		return actors;
	}

	public void addActor(ActorInstance ai)
	{
		actors.put(ai.getID(), ai);
	}

	/**
	 * One more than the highest ID in use, so IDs stay unique within the scene.
	 */
	public int nextLayerID()
	{
		int max = -1;

		for(LayerBase l : layers)
			max = Math.max(max, l.getID());

		return max + 1;
	}

	public int nextActorID()
	{
		return Util.nextID(actors);
	}
}
