/*
 * Exports one game folder to a zip archive. begin asks where to save, adds ".zip" to the name when
 * needed and hands the task to the task manager. doInBackground archives the folder there and
 * keeps the result in status. done passes status on and shows an error naming the archive when it
 * is false. Call begin rather than running the task directly, since archive is set only there.
 */
package callera.sw.app.tasks;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

import callera.sw.SW;
import callera.sw.util.FileHelper;
import callera.sw.util.Locations;
import callera.sw.util.UI;
import callera.sw.util.dg.MessageDialog;

/**
 * Writes a game folder, as it is on disk, to one zip archive the user picks.
 */
public class ExportGameTask extends CalleraWorker
{
	private static final Logger log = Logger.getLogger(ExportGameTask.class);

	private final String gameName;
	private File archive;
	/**
	 * Stays false when archiveCopyAllTo throws, so done reports an error.
	 */
	private boolean status;

	public ExportGameTask(String gameName)
	{
		this.gameName = gameName;
	}

	public void begin()
	{
		File file = UI.showSaveFileChooser(gameName + ".zip");

		if(file != null)
		{
			archive = FileHelper.ensureFileEndsWith(file, ".zip");
			SW.get().getTaskManager().run(this);
		}
	}

	@Override
	public Integer doInBackground()
	{
		setMessage(lang.get("msg.exporting"));

		try
		{
			status = FileHelper.archiveCopyAllTo(Locations.getGameLocation(gameName), archive.getAbsolutePath());
		}
		catch(IOException e)
		{
			log.error(e.getMessage(), e);
		}

		// The returned number is unused; the outcome reaches done through status.
		return 0;
	}

	@Override
	public void done()
	{
		super.done(status);

		if(!status)
		{
			MessageDialog.showErrorDialog(lang.get("globals.error"), archive.getAbsolutePath());
		}
	}
}
