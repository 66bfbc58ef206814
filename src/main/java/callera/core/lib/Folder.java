package callera.core.lib;

import java.awt.Image;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A folder of the game center: a name, the type of resource it holds and the IDs of its
 * children.
 */
public class Folder
{
	private final String name;
	private final ResourceTypes type;
	private final ArrayList<Integer> children = new ArrayList<Integer>();

	public Folder(String name, ResourceTypes type)
	{
		this.name = name;
		this.type = type;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Null: folders show the generic folder image.
	 */
	public Image getIcon()
	{
		return null;
	}

	public Collection<Integer> getChildren()
	{
		return children;
	}

	public ResourceTypes getType()
	{
		return type;
	}
}
