/*
 * Imports a zipped game. importGameWithFileChooser asks for the archive and runs the task.
 * doInBackground picks a free folder name and finds the game.xml with the shortest path in the
 * zip. It copies every file under that prefix into the new folder, without the prefix, then writes
 * the folder name into game.xml. On an IOException the new folder is deleted. done refreshes the
 * welcome center and confirms, or shows an error naming the archive.
 */
package callera.sw.app.tasks;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;

import callera.sw.SW;
import callera.sw.util.FileHelper;
import callera.sw.util.Locations;
import callera.sw.util.UI;
import callera.sw.util.dg.MessageDialog;

/**
 * Unpacks a game archive into a new game folder named after the archive; a taken name gets a
 * number (" 2", " 3", ...).
 */
public class ImportGameTask extends CalleraWorker
{
	private static final Logger log = Logger.getLogger(ImportGameTask.class);

	private final File archive;
	private String gameName;
	private boolean status;

	public ImportGameTask(File archive)
	{
		this.archive = archive;
	}

	public static void importGameWithFileChooser()
	{
		File file = UI.showOpenFileChooser(lang.get("menu.file.importgame"));

		if(file != null)
		{
			SW.get().getTaskManager().run(new ImportGameTask(file));
		}
	}

	@Override
	public Integer doInBackground()
	{
		setMessage(lang.get("msg.importing"));
		// Drops the last extension: "Space Run.zip" gives "Space Run"; a name with no dot stays
		// whole.
		String base = archive.getName().replaceFirst("\\.[^.]*$", "");
		gameName = base;

		// If "Space Run" is taken, "Space Run 2" is tried, then "Space Run 3", and so on.
		for(int n = 2; new File(Locations.getGameLocation(gameName)).exists(); n++)
		{
			gameName = base + " " + n;
		}

		File dir = new File(Locations.getGameLocation(gameName));

		try(ZipFile zip = new ZipFile(archive))
		{
			// The folder that holds game.xml in the archive is the game folder, whichever depth.
			String root = null;

			for(Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements();)
			{
				String path = en.nextElement().getName();

				// 8 is the length of "game.xml". With "a/game.xml" chosen (root "a/"),
				// "a/b/game.xml" has 12 characters, not fewer than 10, so it is not taken.
				if((path.equals("game.xml") || path.endsWith("/game.xml")) && (root == null || path.length() < root.length() + 8))
				{
					root = path.substring(0, path.length() - 8);
				}
			}

			if(root == null)
			{
				throw new IOException(archive + " holds no game.xml.");
			}

			for(Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements();)
			{
				ZipEntry entry = en.nextElement();

				// Entries outside the root are skipped, and so are directory entries;
				// copyInputStreamToFile creates the parent folders it needs.
				if(!entry.isDirectory() && entry.getName().startsWith(root))
				{
					try(InputStream in = zip.getInputStream(entry))
					{
						// "a/sprites/x.png" with root "a/" lands at sprites/x.png in the game
						// folder.
						FileUtils.copyInputStreamToFile(in, new File(dir, entry.getName().substring(root.length())));
					}
				}
			}

			File gameXML = new File(dir, "game.xml");
			Document doc = FileHelper.readXMLFromFile(gameXML);
			// A numbered import such as "Space Run 2" then names itself to match its folder.
			doc.getDocumentElement().setAttribute("name", gameName);
			FileHelper.writeXMLToFile(doc, gameXML);
			status = true;
		}
		catch(IOException e)
		{
			log.error(e.getMessage(), e);
			// Removing the partly written folder frees the name for the next try.
			FileHelper.delete(dir);
		}

		return 0;
	}

	@Override
	public void done()
	{
		super.done(status);

		if(status)
		{
			SW.get().getApp().refreshWelcomeCenter();
			MessageDialog.showGenericDialog(lang.get("globals.success"), lang.get("dg.game.import.success", gameName));
		}
		else
		{
			MessageDialog.showErrorDialog(lang.get("globals.error"), archive.getAbsolutePath());
		}
	}
}
