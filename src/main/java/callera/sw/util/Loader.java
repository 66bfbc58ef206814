package callera.sw.util;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

import callera.sw.ObjectMap;

/**
 * Reads the program's resources (paths relative to the install folder) and its dictionary files
 * of "key=value" lines.
 */
public final class Loader
{
	private static final Logger log = Logger.getLogger(Loader.class);

	private Loader()
	{
	}

	public static URL getResource(String path) throws IOException
	{
		return existing(path).toURI().toURL();
	}

	private static File existing(String path) throws FileNotFoundException
	{
		File f = new File(path);

		if(!f.isFile())
			throw new FileNotFoundException("Missing resource: " + path);

		return f;
	}

	/**
	 * A missing image is logged and gives an empty icon.
	 */
	public static ImageIcon loadIcon(String path)
	{
		if(!new File(path).isFile())
			log.warn("Missing icon: " + path);

		return new ImageIcon(path);
	}

	public static ImageIcon resizeIcon(ImageIcon icon, float scale)
	{
		int w = Math.max(1, Math.round(icon.getIconWidth() * scale));
		int h = Math.max(1, Math.round(icon.getIconHeight() * scale));
		return new ImageIcon(icon.getImage().getScaledInstance(w, h, Image.SCALE_SMOOTH));
	}

	public static ImageIcon getWarningIcon()
	{
		return loadIcon("res/global/warning.png");
	}

	/**
	 * Blank lines and lines starting with '#' are skipped; the first '=' splits key and value.
	 */
	public static void putLinesInMap(List<String> lines, HashMap<String, String> map)
	{
		for(String line : lines)
		{
			int split = line.indexOf('=');

			if(split > 0 && !line.startsWith("#"))
				map.put(line.substring(0, split).trim(), line.substring(split + 1).trim());
		}
	}

	/**
	 * Values are read as text; ObjectMap's fetch methods parse them.
	 */
	public static void readLocalDictionary(String path, ObjectMap map)
	{
		try
		{
			HashMap<String, String> lines = new HashMap<String, String>();
			putLinesInMap(FileUtils.readLines(new File(path), StandardCharsets.UTF_8), lines);
			map.putAll(lines);
		}
		catch(IOException e)
		{
			log.error("Could not read " + path, e);
		}
	}

	/**
	 * Writes the entries sorted by key; null values are left out.
	 */
	public static void writeLocalDictionary(String path, HashMap<String, Object> map)
	{
		StringBuilder sb = new StringBuilder();

		for(Map.Entry<String, Object> e : new TreeMap<String, Object>(map).entrySet())
		{
			if(e.getValue() != null)
				sb.append(e.getKey()).append('=').append(String.valueOf(e.getValue()).replace('\n', ' ')).append('\n');
		}

		try
		{
			FileUtils.writeStringToFile(new File(path), sb.toString(), StandardCharsets.UTF_8);
		}
		catch(IOException e)
		{
			log.error("Could not write " + path, e);
		}
	}

	public static byte[] getResourceAsByteArray(String path) throws IOException
	{
		return FileUtils.readFileToByteArray(existing(path));
	}

	/**
	 * Null when the resource is missing.
	 */
	public static InputStream getResourceAsStream(String path)
	{
		try
		{
			return new FileInputStream(existing(path));
		}
		catch(FileNotFoundException e)
		{
			log.error(e.getMessage());
			return null;
		}
	}

	public static String getResourceAsString(String path) throws IOException
	{
		return FileUtils.readFileToString(existing(path), StandardCharsets.UTF_8);
	}
}
