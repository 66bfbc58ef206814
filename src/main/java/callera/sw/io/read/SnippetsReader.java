/*
 * Loads the behaviour list from the file that SnippetsWriter.getListLocation names. Each "snippet"
 * element becomes an ISnippet built from its id, name, class, description and type.
 * IOHelper.handleSnippetRead fills the rest from the element, and the snippet is stored in the
 * game's list by its ID.
 */
package callera.sw.io.read;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import callera.core.engine.snippet.ISnippet;
import callera.core.engine.snippet.ISnippet.SnippetType;
import callera.core.lib.Game;
import callera.core.lib.io.IOHelper;
import callera.sw.io.write.resource.SnippetsWriter;
import callera.sw.util.FileHelper;

/**
 * Reads the behaviours that SnippetsWriter listed into the game.
 */
public final class SnippetsReader
{
	private static final Logger log = Logger.getLogger(SnippetsReader.class);

	/** A list that can't be read is logged and leaves the game without behaviours. */
	public static void read(Game game)
	{
		File list = new File(SnippetsWriter.getListLocation(game));
		NodeList snippets;
		try
		{
			// A missing list is not an error: the method returns and leaves the game's list as it
			// was.
			if(!list.exists())
				return;
			snippets = FileHelper.readXMLFromFile(list).getDocumentElement().getElementsByTagName("snippet");
		}
		catch(IOException e)
		{
			log.error(e.getMessage(), e);
			return;
		}

		for(int i = 0; i < snippets.getLength(); i++)
		{
			Element e = (Element) snippets.item(i);
			// A bad id number or type name throws here, and nothing in this method catches it.
			ISnippet s = new ISnippet(Integer.parseInt(e.getAttribute("id")), e.getAttribute("name"), e.getAttribute("class"), 0, e.getAttribute("desc"), false,
					-1, 0, SnippetType.valueOf(e.getAttribute("type")), -1, -1, false, false, "");
			IOHelper.handleSnippetRead(s, e);
			game.getSnippetList().put(s.getID(), s);
		}
	}
}
