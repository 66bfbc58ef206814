package callera.sw.editors.game.advanced;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import org.w3c.dom.Element;

import callera.sw.util.FileHelper;

/**
 * An engine extension: a folder of the workspace's engine extensions folder holding info.txt
 * (name, version, website) and blocks.xml, the blocks it adds to the designer's palette.
 */
public class EngineExtension
{
	private final File folder;
	private final Properties info = new Properties();

	public EngineExtension(File folder) throws IOException
	{
		this.folder = folder;

		try(Reader in = new FileReader(new File(folder, "info.txt")))
		{
			info.load(in);
		}
	}

	/** The folder's name, by which a game lists the extension. */
	public String getID()
	{
		return folder.getName();
	}

	public String getName()
	{
		return info.getProperty("name", getID());
	}

	public String getVersion()
	{
		return info.getProperty("version", "");
	}

	public String getWebsite()
	{
		return info.getProperty("website", "");
	}

	/** The root element of blocks.xml, whose children are the blocks. */
	public Element readBlocks() throws IOException
	{
		return FileHelper.readXMLFromFile(new File(folder, "blocks.xml")).getDocumentElement();
	}
}
