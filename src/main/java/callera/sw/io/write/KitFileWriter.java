package callera.sw.io.write;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.lib.Game;
import callera.sw.util.FileHelper;

/**
 * Writes kit.xml, the file that marks a game folder as a kit.
 */
public final class KitFileWriter
{
	private KitFileWriter()
	{
	}

	public static void write(Game game)
	{
		Document doc = MasterWriter.newDocument();
		Element root = doc.createElement("kit");
		root.setAttribute("name", game.getName());
		doc.appendChild(root);

		FileHelper.writeXMLToFile(doc, new File(game.getLocation(), "kit.xml"));
	}
}
