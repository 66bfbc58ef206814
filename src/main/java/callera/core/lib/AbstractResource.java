package callera.core.lib;

import java.io.IOException;

/**
 * Anything of a game that has a name and can sit in a folder of the game center.
 */
public abstract class AbstractResource
{
	private String name = "";
	private Folder parentFolder;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Called before the resource opens in its editor. Readers load everything at game load, so
	 * there is nothing left to load here unless a subclass defers its data.
	 */
	public void load() throws IOException
	{
	}

	public void setParentFolder(Folder f)
	{
		parentFolder = f;
	}

	/**
	 * A resource with no state beyond its name is shared rather than copied.
	 */
	public AbstractResource copy()
	{
		return this;
	}

	public void setTo(AbstractResource r)
	{
		setName(r.getName());
	}
}
