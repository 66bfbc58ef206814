package callera.sw.editors.snippet.designer;

import java.util.HashMap;
import java.util.function.Function;

/**
 * Something a block needs from, or gives to, the code around it: a class, keyword, member,
 * using-import or static import. One instance exists for each kind and value.
 */
public final class Context
{
	private static final HashMap<String, Context> contexts = new HashMap<String, Context>();

	private final String kind;
	private final String value;

	private Context(String kind, String value)
	{
		this.kind = kind;
		this.value = value;
	}

	private static Context get(String kind, String value)
	{
		return contexts.computeIfAbsent(kind + ":" + value, new Function<String, Context>()
		{
			@Override
			public Context apply(String k)
			{
				return new Context(kind, value);
			}
		});
	}

	public static Context getClass(String value)
	{
		return get("class", value);
	}

	public static Context getKeyword(String value)
	{
		return get("keyword", value);
	}

	public static Context getHas(String value)
	{
		return get("has", value);
	}

	public static Context getUsing(String value)
	{
		return get("using", value);
	}

	public static Context getStaticImport(String value)
	{
		return get("staticimport", value);
	}

	@Override
	public String toString()
	{
		return kind + ":" + value;
	}
}
