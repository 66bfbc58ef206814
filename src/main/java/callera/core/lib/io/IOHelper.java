/*
 * Static registry and helpers for resource I/O. Readers and writers are kept in registration order
 * in two static lists; read and write hand work to the first one whose accepts matches, so an
 * earlier registration wins when several accept. Relative paths are resolved under the current
 * game location.
 */
package callera.core.lib.io;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.api.Reference;
import callera.core.engine.snippet.ISnippet;
import callera.core.lib.Game;
import callera.core.lib.Resource;
import callera.sw.util.FileHelper;
import callera.sw.util.Locations;

public final class IOHelper
{
	private IOHelper()
	{
	}

	private static final Logger log = Logger.getLogger(IOHelper.class);

	public enum WriteType {TO_DISK, TO_MEMORY, TO_SANDBOX, TO_SHARE};
	
	private static final ArrayList<AbstractReader> readers = new ArrayList<AbstractReader>();
	private static final ArrayList<AbstractWriter> writers = new ArrayList<AbstractWriter>();
	
	public static void handleSnippetRead(ISnippet currSnippet, Element e)
	{
		currSnippet.handleBlocks(e);
	}
	
	/**
	 * Opens the string as a file-system path; the caller must close the stream.
	 */
	public static InputStream getAbsolutePathAsStream(String url) throws IOException
	{
		return new BufferedInputStream(new FileInputStream(url));
	}

	public static InputStream getResourceAsStream(String url) throws IOException
	{
		return new BufferedInputStream(new FileInputStream(getResource(url)));
	}
	
	/**
	 * Example: "scenes/a.xml" resolves to the current game location followed by "/scenes/a.xml";
	 * whether the file exists is not checked.
	 */
	public static File getResource(String url)
	{
		return new File(Locations.getCurrentGameLocation() + "/" + url);
	}
	
	public static void registerReader(AbstractReader reader)
	{
		readers.add(reader);
	}
	
	public static void registerWriter(AbstractWriter writer)
	{
		writers.add(writer);
	}
	
	/**
	 * Until readers are registered again, read logs an error and returns null for every type.
	 */
	public static void unregisterAllReaders()
	{
		readers.clear();
	}

	public static void unregisterAllWriters()
	{
		writers.clear();
	}
	
	/**
	 * Passes a fresh empty ID map to the reader.
	 */
	public static Resource read(Reference ref, String type, String name, Element e)
	{
		return read(ref, type, name, e, new HashMap<Integer, Integer>());
	}

	/**
	 * Returns null and logs an error when no reader accepts the type; ref must be non-null for
	 * that log line.
	 */
	public static Resource read(Reference ref, String type, String name, Element e, HashMap<Integer, Integer> map)
	{
		for(AbstractReader r : readers)
		{
			if(r.accepts(type))
			{				
				return r.read(ref, type, name, e, map);
			}
		}
		
		log.error("Could not load resource: " + name + " - " + ref.getID());
		
		return null;
	}
	
	public static Document readXMLFromResource(String url) throws IOException
	{
		return FileHelper.readXMLFromFile(getResource(url));
	}
	
	/**
	 * Returns null without logging when no writer accepts the resource.
	 */
	public static Element write(Document document, Game g, Resource r, Reference ref, WriteType loc, int originalID)
	{
		for(AbstractWriter w : writers)
		{
			if(w.accepts(r))
			{				
				return w.write(document, g, r, ref, loc, originalID);
			}
		}
		
		return null;
	}
}
