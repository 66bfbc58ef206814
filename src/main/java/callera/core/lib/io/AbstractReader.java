package callera.core.lib.io;

import java.util.HashMap;

import org.w3c.dom.Element;

import callera.core.api.Reference;
import callera.core.lib.Resource;

/**
 * Builds a resource from its element of the game's resource list. IOHelper.read uses the first
 * registered reader whose accepts returns true. A missing attribute reads as false, 0 or "".
 */
public abstract class AbstractReader
{
	public abstract boolean accepts(String type);

	public abstract Resource read(Reference r, String type, String name, Element e, HashMap<Integer, Integer> idMap);

	public static boolean readBool(Element e, String attr)
	{
		return Boolean.parseBoolean(e.getAttribute(attr));
	}

	public static double readDouble(Element e, String attr)
	{
		String s = e.getAttribute(attr);
		return s.isEmpty() ? 0 : Double.parseDouble(s);
	}

	public static String readString(Element e, String attr)
	{
		return e.getAttribute(attr);
	}

	public static int readInt(Element e, String attr)
	{
		return readInt(e, attr, 0);
	}

	public static int readInt(Element e, String attr, int def)
	{
		String s = e.getAttribute(attr);
		return s.isEmpty() ? def : Integer.parseInt(s);
	}
}
