package callera.sw.io.write;

import java.io.File;

import org.w3c.dom.Document;

import callera.core.lib.Game;
import callera.sw.util.FileHelper;

/**
 * Writes kit.xml, the file whose presence marks a game folder as a kit.
 */
public final class KitFileWriter
{
	private KitFileWriter()
	{
	}

	public static void write(Game game)
	{
		Document doc = MasterWriter.newDocument();
		doc.appendChild(doc.createElement("kit"));

		FileHelper.writeXMLToFile(doc, new File(game.getLocation(), "kit.xml"));
	}
}
