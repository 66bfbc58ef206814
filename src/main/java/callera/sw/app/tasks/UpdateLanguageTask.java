package callera.sw.app.tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

import callera.sw.SW;
import callera.sw.Session;
import callera.sw.util.FileHelper;
import callera.sw.util.Locations;
import callera.sw.util.UI;
import callera.sw.util.dg.MessageDialog;

/**
 * Downloads the session's language from the "url.lang" address into the language root, one file
 * for each module of the bundled English pack. LanguagePack reads them at the next start.
 */
public class UpdateLanguageTask extends CalleraWorker
{
	private static final Logger log = Logger.getLogger(UpdateLanguageTask.class);

	public UpdateLanguageTask()
	{
	}

	@Override
	public Integer doInBackground()
	{
		Session s = Session.instance();
		String code = s.getLocale().getLanguage();
		String url = s.fetchString(Session.URL_LANG) + code + "/";
		int count = 0;

		setMessage(lang.get("menu.file.updatel"));

		try
		{
			for(File module : FileHelper.listFiles(new File(Locations.LANG_FOLDER, "en"), "lang"))
			{
				try
				{
					FileUtils.copyURLToFile(new URL(url + module.getName()), new File(Locations.getLanguageRoot() + code, module.getName()), s.getTimeout(), s.getTimeout());
					count++;
				}
				catch(FileNotFoundException e)
				{
					log.debug("Not on the server: " + url + module.getName());
				}
			}
		}
		catch(IOException e)
		{
			log.error(e.getMessage(), e);
			count = 0;
		}

		log.info("Language files downloaded for " + code + ": " + count);

		if(count > 0)
		{
			// Yes quits through the quit prompt and starts the program again in the new language.
			if(UI.showYesNoPrompt(lang.get("lang.update.done"), lang.get("lang.update.done.i"), lang.get("globals.yes"), lang.get("globals.no")) == UI.Choice.YES)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						SW.get().getApp().appRestarting();
					}
				});
			}
		}
		else
			MessageDialog.showErrorDialog(lang.get("lang.update.fail"), url);

		return count;
	}
}
