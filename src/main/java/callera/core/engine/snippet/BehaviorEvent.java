package callera.core.engine.snippet;

/**
 * One event of a behaviour. Its blocks live in the design, in groups carrying this event's ID.
 */
public class BehaviorEvent
{
	private final int id;
	private final String name;
	private final boolean enabled;

	public BehaviorEvent(int id, String name, boolean enabled)
	{
		this.id = id;
		this.name = name;
		this.enabled = enabled;
	}

	public int getID()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
