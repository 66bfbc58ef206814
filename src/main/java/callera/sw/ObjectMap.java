package callera.sw;

import java.util.HashMap;

/**
 * Settings map whose values may be stored as their own type or as the text read from a
 * prefs file. Missing keys read as "", 0 or the given default.
 */
public class ObjectMap extends HashMap<String, Object>
{
	public ObjectMap()
	{
	}

	public String fetchString(String key)
	{
		Object value = get(key);
		return value == null ? "" : value.toString();
	}

	public int fetchInt(String key)
	{
		Object value = get(key);

		if(value instanceof Number)
			return ((Number) value).intValue();

		try
		{
			return value == null ? 0 : Integer.parseInt(value.toString().trim());
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}

	public boolean fetchBool(String key)
	{
		return fetchBool(key, false);
	}

	public boolean fetchBool(String key, boolean def)
	{
		Object value = get(key);
		return value == null ? def : Boolean.parseBoolean(value.toString().trim());
	}
}
