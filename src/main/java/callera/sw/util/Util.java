/*
 * Reports which operating system and Java the program runs on, from system properties and
 * environment variables read once when the class loads. It also offers small helpers for running
 * commands, escaping strings, picking IDs and sorting. Each OS check builds on OS_NAME, so isLinux
 * is just the case left over.
 */
package callera.sw.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import misc.Version;

import org.apache.log4j.Logger;

public final class Util
{
	private static final Logger log = Logger.getLogger(Util.class);

	public static final String OS_NAME = System.getProperty("os.name");
	public static final String OS_VERSION = System.getProperty("os.version");
	public static final String JAVA_VERSION = System.getProperty("java.version");
	public static final String JAVA_HOME_ENV_VAR = System.getenv("JAVA_HOME");

	private Util()
	{
	}

	public static boolean isWindows()
	{
		return OS_NAME.startsWith("Windows");
	}

	public static boolean isWindows64Bit()
	{
		// The ProgramFiles(x86) environment variable exists only on 64-bit Windows, so its
		// presence is the test.
		return isWindows() && System.getenv("ProgramFiles(x86)") != null;
	}

	public static boolean isMacOSX()
	{
		return OS_NAME.equals("Mac OS X");
	}

	public static boolean isMacOSXSnowLeopardOrNewer()
	{
		return isMacOSX() && new Version(OS_VERSION).compareTo(new Version(10, 6, 0)) >= 0;
	}

	/**
	 * Any OS that is neither Mac OS X nor Windows counts as Linux, as in Launcher.
	 */
	public static boolean isLinux()
	{
		return !isMacOSX() && !isWindows();
	}

	public static String getSystemPathVariable()
	{
		return System.getenv("PATH");
	}

	public static String getSystemProperties()
	{
		StringBuilder sb = new StringBuilder();

		// Copying into a TreeMap sorts the lines by key, so the dump reads the same way each time.
		for(Map.Entry<Object, Object> e : new TreeMap<Object, Object>(System.getProperties()).entrySet())
			sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');

		return sb.toString();
	}

	public static long now()
	{
		return System.currentTimeMillis();
	}

	public static void runCommand(boolean wait, String[] command)
	{
		try
		{
			// inheritIO sends the child's output and error to this process's own streams, so
			// nothing here has to drain them.
			Process p = new ProcessBuilder(command).inheritIO().start();

			if(wait)
				p.waitFor();
		}
		catch(IOException | InterruptedException e)
		{
			// Start failures and interruptions are only logged. The caller gets no sign that the
			// command failed.
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Escapes text for a double-quoted string literal in generated code.
	 */
	public static String escapeForString(String s)
	{
		// Backslashes are doubled first, so the backslashes the later replacements add are not
		// doubled again; for example a"b becomes a\"b.
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
	}

	/**
	 * One more than the highest key, or 0 for an empty map.
	 */
	public static int nextID(Map<Integer, ?> map)
	{
		// For keys 0, 3 and 7 the result is 8, so gaps are not reused.
		return map.isEmpty() ? 0 : Collections.max(map.keySet()) + 1;
	}

	public static <T> List<T> sortForward(Collection<T> items, Comparator<? super T> comparator)
	{
		// The input is copied into a new list, so the collection passed in stays as it was.
		List<T> sorted = new ArrayList<T>(items);
		sorted.sort(comparator);
		return sorted;
	}
}
