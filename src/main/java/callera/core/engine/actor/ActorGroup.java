package callera.core.engine.actor;

import java.util.Comparator;

/**
 * A collision group that actors belong to, shown by its name.
 */
public final class ActorGroup
{
	/**
	 * The group an actor falls back to when its own group is gone.
	 */
	public static final ActorGroup ACTOR_GROUP = new ActorGroup(0, "Actors");
	
	public static final Comparator<ActorGroup> defaultNameComparator = new Comparator<ActorGroup>()
	{
		public int compare(ActorGroup a, ActorGroup b)
		{
			return a.name.compareToIgnoreCase(b.name);
		}
	};
	
	private final int ID;
	private final String name;
	
	public ActorGroup(int ID, String name)
	{
		this.ID = ID;
		this.name = name;
	}
	
	public int getID()
	{
		return ID;
	}
	
	public String getName()
	{
		return name;
	}
	
	@Override
	public String toString()
	{
		return name;
	}
}
