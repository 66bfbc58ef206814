package callera.core.engine.snippet;

import callera.sw.editors.snippet.designer.AttributeType;

/**
 * An attribute of a behaviour, which becomes a member variable of its class.
 */
public class IVariable
{
	private final int id;
	private final String name;
	private final AttributeType type;

	public IVariable(int id, String name, AttributeType type)
	{
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public int getID()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public AttributeType getType()
	{
		return type;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
