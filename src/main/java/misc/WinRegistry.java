/*
 * Reads one string value by running "reg query" under the local machine hive and scanning its
 * output. Other hives are refused, and I/O failures come back wrapped in
 * InvocationTargetException.
 */
package misc;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;

/**
 * Reads string values from the Windows registry through the "reg" command.
 */
public final class WinRegistry
{
	public static final int HKEY_LOCAL_MACHINE = 0x80000002;

	private WinRegistry()
	{
	}

	/**
	 * Returns null when the key or value is missing.
	 */
	public static String readString(int hkey, String key, String valueName)
		throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
	{
		if(hkey != HKEY_LOCAL_MACHINE)
			throw new IllegalArgumentException("hkey=" + hkey);

		try
		{
			Process p = new ProcessBuilder("reg", "query", "HKLM\\" + key, "/v", valueName).redirectErrorStream(true).start();
			String out = IOUtils.toString(p.getInputStream(), Charset.defaultCharset());

			for(String line : out.split("\\r?\\n"))
			{
				// Splits a line such as "Name    REG_SZ    some value" at the type column into
				// name and data; limiting the split to two parts keeps spaces inside the data.
				String[] parts = line.trim().split("\\s+REG_\\w+\\s*", 2);

				if(parts.length == 2 && parts[0].equalsIgnoreCase(valueName))
					return parts[1].trim();
			}

			return null;
		}
		catch(IOException e)
		{
			throw new InvocationTargetException(e);
		}
	}
}
