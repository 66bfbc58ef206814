package callera.core.engine.shapes;

import org.jbox2d.collision.ShapeDef;

import callera.core.lib.Game;

/**
 * A named collision shape. The game's shape map holds the shapes that tiles point at by ID.
 */
public class ShapeEntry
{
	private final int id;
	private String name;
	private final ShapeDef shape;
	
	public ShapeEntry(int id, String name, ShapeDef shape)
	{
		this.id = id;
		this.name = name;
		this.shape = shape;
	}
	
	public int getID()
	{
		return id;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public ShapeDef getShape()
	{
		return shape;
	}
	
	/**
	 * True when another shape of the game's shape map already has this name.
	 */
	public boolean isDuplicate(String name)
	{
		for (ShapeEntry e : Game.getGame().getShapeMap().values())
		{
			if (e.getID() != id && name.equals(e.getName()))
			{
				return true;
			}
		}
		
		return false;
	}
}
