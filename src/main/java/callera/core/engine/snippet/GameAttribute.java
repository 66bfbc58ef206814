/*
 * Holds one game attribute as a fixed record of ID, name, category ID, designer attribute type and
 * value, set once by the constructor and read back through getters.
 */
package callera.core.engine.snippet;

import callera.sw.editors.snippet.designer.AttributeType;

/**
 * A game-wide attribute, shared by every behaviour.
 */
public class GameAttribute
{
	private final int id;
	private final String name;
	private final int categoryID;
	private final AttributeType type;
	/**
	 * Kept exactly as passed in; nothing here checks that its class fits the type.
	 */
	private final Object value;

	public GameAttribute(int id, String name, int categoryID, AttributeType type, Object value)
	{
		this.id = id;
		this.name = name;
		this.categoryID = categoryID;
		this.type = type;
		this.value = value;
	}

	public int getID()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public int getCategoryID()
	{
		return categoryID;
	}

	public AttributeType getType()
	{
		return type;
	}

	public Object getValue()
	{
		return value;
	}
}
