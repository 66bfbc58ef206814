/*
 * Pairs a snippet ID with attribute values keyed by attribute ID and an enabled flag; getSnippet
 * looks the snippet up in the open game on every call.
 */
package callera.core.engine.snippet;

import java.util.HashMap;

import callera.core.lib.Game;

/**
 * A behaviour attached to an actor type or scene, with its attribute values.
 */
public class SnippetInstance
{
	private final int snippetID;
	private final HashMap<Integer, Object> values;
	private final boolean enabled;

	public SnippetInstance(int snippetID, HashMap<Integer, Object> values, boolean enabled)
	{
		this.snippetID = snippetID;
		this.values = values;
		this.enabled = enabled;
	}

	public ISnippet getSnippet()
	{
		return Game.getGame().getSnippetList().get(snippetID);
	}

	public HashMap<Integer, Object> getValues()
	{
		return values;
	}

	public Object getValue(Integer key)
	{
		return values.get(key);
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public SnippetInstance copy()
	{
		// The value map is copied, so putting into the copy's map leaves this one unchanged, but
		// the value objects are shared.
		return new SnippetInstance(snippetID, new HashMap<Integer, Object>(values), enabled);
	}
}
