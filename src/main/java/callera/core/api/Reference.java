package callera.core.api;

/**
 * Points at a resource of the current game by its ID. A negative ID points at nothing.
 */
public class Reference
{
	private final int id;

	public Reference(int id)
	{
		this.id = id;
	}

	public static Reference getNullReference()
	{
		return new Reference(-1);
	}

	public Reference copy()
	{
		return new Reference(id);
	}

	public int getID()
	{
		return id;
	}
}
