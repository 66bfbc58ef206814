/*
 * Finishes a game rename once the save is done. On success it closes the game, moves its folder to
 * the new name's location, writes the new name into game.xml, refreshes the welcome center and, if
 * asked, reopens the game. Any failure while moving or rewriting turns status false, and both the
 * reopen choice and the chained callback see that value.
 */
package callera.sw.app.callbacks;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

import callera.sw.app.App;
import callera.sw.util.FileHelper;
import callera.sw.util.Locations;
import callera.sw.util.dg.MessageDialog;

/**
 * Once the game is saved, closes it and renames its folder (replacing a game of the new name,
 * which the user agreed to), then reopens it under the new name if asked.
 */
public class GameSettingsCallback extends AppCallback
{
	private static final Logger log = Logger.getLogger(GameSettingsCallback.class);

	/**
	 * Chained callback run last with the final status; may be null.
	 */
	private final AppCallback next;
	private final String oldName;
	private final String newName;
	private final boolean reopen;

	public GameSettingsCallback(App app, AppCallback next, String oldName, String newName, boolean reopen)
	{
		super(app);
		this.next = next;
		this.oldName = oldName;
		this.newName = newName;
		this.reopen = reopen;
	}

	public void callWhenDone(boolean status)
	{
		if(status)
		{
			app.closeGame();

			File from = new File(Locations.getGameLocation(oldName));
			File to = new File(Locations.getGameLocation(newName));
			// Removed first, because File.renameTo may fail when the target already exists.
			FileHelper.delete(to);

			try
			{
				if(!from.renameTo(to))
				{
					throw new IOException("Could not rename " + from + " to " + to);
				}

				File gameXML = new File(to, "game.xml");
				Document doc = FileHelper.readXMLFromFile(gameXML);
				// Keeps the name stored in game.xml equal to the new folder name.
				doc.getDocumentElement().setAttribute("name", newName);
				FileHelper.writeXMLToFile(doc, gameXML);
			}
			catch(IOException e)
			{
				log.error(e.getMessage(), e);
				MessageDialog.showErrorDialog("Could not rename the game.", e.getMessage());
				// Reported as a failure to the reopen choice and to next.
				status = false;
			}

			app.refreshWelcomeCenter();

			if(reopen)
			{
				// After a failure the game is reopened under oldName.
				app.tryOpenGame(status ? newName : oldName);
			}
		}

		// Runs whatever the outcome, including when the save itself failed.
		if(next != null)
		{
			next.callWhenDone(status);
		}
	}
}
