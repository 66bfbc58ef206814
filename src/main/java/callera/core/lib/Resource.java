package callera.core.lib;

import callera.core.api.Reference;

/**
 * A resource of the game's resource list, written by its writer and read back by its reader
 * through IOHelper.
 */
public class Resource extends AbstractResource
{
	protected boolean shared;
	protected int onlineID = -1;

	private String description = "";
	private Reference ref = Reference.getNullReference();

	protected Resource()
	{
	}

	public Resource(String name, String desc, Reference ref)
	{
		setName(name);
		description = desc == null ? "" : desc;
		this.ref = ref;
	}

	public int getID()
	{
		return ref.getID();
	}

	public void setID(int id)
	{
		ref = new Reference(id);
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String desc)
	{
		description = desc == null ? "" : desc;
	}

	public boolean isShared()
	{
		return shared;
	}

	public int getOnlineID()
	{
		return onlineID;
	}

	public Reference getReferenceCopy()
	{
		return ref.copy();
	}

	public void setReference(Reference r)
	{
		ref = r;
	}

	/**
	 * Frees what the resource holds in memory when its game closes.
	 */
	public void unload()
	{
	}
}
