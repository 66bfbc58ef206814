/*
 * Builds a Chrome app package from an exported game SWF and lets the user configure it.
 * showDialog() opens a dialog whose panel edits the game's cws name, description, version and two
 * icon paths; on a valid OK those values are written back into the Game. createChromeApp() reads
 * the same Game fields to fill the page, manifest and background-script templates, copies the
 * icons and SWF into a workspace folder and zips it. It then hands the zip to export(), which asks
 * where to save it. createChromeApp therefore relies on the values the dialog commits.
 */
package callera.sw.io.write.resource;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.log4j.Logger;

import callera.core.lib.Game;
import callera.sw.SW;
import callera.sw.Session;
import callera.sw.app.App;
import callera.sw.app.center.create.CreateNewPage;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.FileHelper;
import callera.sw.util.Loader;
import callera.sw.util.Locations;
import callera.sw.util.UI;
import callera.sw.util.VerificationHelper;
import callera.sw.util.comp.ButtonBarFactory;
import callera.sw.util.comp.GroupButton;
import callera.sw.util.comp.text.AutoVerifyField;
import callera.sw.util.comp.text.FieldVerifier;
import callera.sw.util.dg.DialogPanel;
import callera.sw.util.dg.MessageDialog;
import callera.sw.util.dg.CalleraDialog;
import callera.sw.util.gfx.ImageUtil;

public final class ChromeWriter
{
	private ChromeWriter()
	{
	}

	private static final Logger log = Logger.getLogger(ChromeWriter.class);
	private static final LanguagePack lang = LanguagePack.get();

	/**
	 * The dialog is shown from its constructor. The result is JOptionPane.OK_OPTION unless it was
	 * cancelled, in which case it is JOptionPane.CANCEL_OPTION.
	 */
	public static int showDialog(Game game)
	{
		return new ChromeDialog(game).result;
	}

	public static void createChromeApp(Game game, File swf)
	{
		log.debug("Creating Chrome App");

		try
		{
			String folderRoot = Session.instance().getWorkspaceDir() + Locations.getFolderPrefix() + Locations.getPath(new String[]{"preview", "webapp"});

			// The preview/webapp folder under the workspace is created if absent; the files are
			// written into it and the folder's whole listing is zipped.
			new File(folderRoot).mkdirs();

			String s = Loader.getResourceAsString("res/snippet/chrome.html");
			// Placeholders are replaced literally, so a 640x480 game turns [WIDTH] into 640 and
			// [HEIGHT] into 480.
			s = s.replace("[WIDTH]", String.valueOf(game.getScreenWidth()));
			s = s.replace("[HEIGHT]", String.valueOf(game.getScreenHeight()));

			FileHelper.writeStringToFile(folderRoot + "main.html", s);

			s = Loader.getResourceAsString("res/snippet/manifest.json");
			// Manifest values are JSON-escaped because they are spliced into JSON text; a name
			// containing a double quote becomes \" and the manifest stays valid.
			s = s.replace("[GAMENAME]", StringEscapeUtils.escapeJson(game.cwsName));
			s = s.replace("[GAMEDESC]", StringEscapeUtils.escapeJson(game.cwsDesc));
			s = s.replace("[VERSION]", StringEscapeUtils.escapeJson(game.cwsVersion));

			FileHelper.writeStringToFile(folderRoot + "manifest.json", s);

			s = Loader.getResourceAsString("res/snippet/background.js");
			s = s.replace("[WIDTH]", String.valueOf(game.getScreenWidth()));
			s = s.replace("[HEIGHT]", String.valueOf(game.getScreenHeight()));

			FileHelper.writeStringToFile(folderRoot + "background.js", s);
			FileUtils.copyFile(new File(game.cwsIcon16), new File(folderRoot + "icon_16.png"));
			FileUtils.copyFile(new File(game.cwsIcon128), new File(folderRoot + "icon_128.png"));
			FileUtils.copyFile(new File(swf.getAbsolutePath()), new File(folderRoot + "game.swf"));

			File app = new File(folderRoot);
			// The zip is first built at the fixed Chrome location; export() then copies it to
			// wherever the user chooses.
			FileHelper.createZIPFile(new File(Locations.getChromeLocation()).getAbsolutePath(), app.getAbsolutePath(), app.list(),true);

			export(Locations.getChromeLocation());
		}
		catch(IOException e)
		{
			log.error(e.getMessage(), e);
			MessageDialog.showErrorDialog(lang.get("build.chrome.error"), lang.get("build.chrome.error.info"));
		}
	}

	public static void export(String zipLoc)
	{
		File file = UI.showSaveFileChooser(Game.getGame().getName() + ".zip");

		// A cancelled chooser returns null and nothing happens. Otherwise a ".zip" ending is
		// ensured, the zip is copied, the user is told, the file is revealed and a publishing help
		// page is opened.
		if(file != null)
		{
			file = FileHelper.ensureFileEndsWith(file, ".zip");

			try
			{
				FileUtils.copyFile(new File(zipLoc), file);
				MessageDialog.showGenericDialog(lang.get("build.chrome.done"), lang.get("build.chrome.done.info"));

				FileHelper.revealInExplorer(file);
				App.showWebpage("http://code.google.com/chrome/webstore/docs/publish.html");
			}
			catch(IOException ex)
			{
				log.error(ex.getMessage(), ex);
				MessageDialog.showErrorDialog(lang.get("build.chrome.done.error"), file.getName());
			}
		}
	}

	/**
	 * A form of five required text fields; each of the two icon fields has a button that fills it
	 * with a chosen file's absolute path.
	 */
	private static final class ChromePanel extends DialogPanel implements FieldVerifier, CreateNewPage
	{
		private final AutoVerifyField nameField;
		private final AutoVerifyField descField;
		private final AutoVerifyField versionField;

		private final AutoVerifyField icon16;
		private final AutoVerifyField icon128;

		private final Game model;
		private final AbstractButton okButton;

		public ChromePanel(Game model, AbstractButton okButton)
		{
			super(Theme.LIGHT_BG_COLOR);

			this.okButton = okButton;

			nameField = new AutoVerifyField(this, "");
			nameField.requestFocusInWindow();
			nameField.disableErrorIcon();
			addTextField(lang.get("globals.name"), nameField);

			descField = new AutoVerifyField(this, "");
			descField.disableErrorIcon();
			addTextField(lang.get("globals.desc"), descField);

			versionField = new AutoVerifyField(this, "");
			versionField.disableErrorIcon();
			addTextField(lang.get("globals.version"), versionField);

			GroupButton icon16Button = new GroupButton(0);
			icon16Button.setText(lang.get("globals.choose2"));
			icon16Button.disableEtching();

			// The listener reads icon16 through ChromePanel.this at click time, by which point the
			// field below has been assigned.
			icon16Button.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					File file = UI.showOpenFileChooser(lang.get("globals.choose2"));

					if(file != null)
					{
						ChromePanel.this.icon16.setText(file.getAbsolutePath());
					}
				}
			});

			icon16 = new AutoVerifyField(this, "");
			icon16.disableErrorIcon();
			addExpandableTextFieldButtonCombo(lang.get("build.chrome.icon16"), icon16, icon16Button);

			GroupButton icon128Button = new GroupButton(0);
			icon128Button.setText(lang.get("globals.choose2"));
			icon128Button.disableEtching();

			icon128Button.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					File file = UI.showOpenFileChooser(lang.get("globals.choose2"));

					if(file != null)
					{
						ChromePanel.this.icon128.setText(file.getAbsolutePath());
					}
				}
			});

			icon128 = new AutoVerifyField(this, "");
			icon128.disableErrorIcon();
			addExpandableTextFieldButtonCombo(lang.get("build.chrome.icon128"), icon128, icon128Button);

			this.model = model;

			// With a model, the fields start from its current values; without one they stay empty.
			if(model != null)
			{
				nameField.setText(model.cwsName);
				descField.setText(model.cwsDesc);
				versionField.setText(model.cwsVersion);

				icon16.setText(model.cwsIcon16);
				icon128.setText(model.cwsIcon128);
			}

			finishBlock();

			addVerticalGlue();

			// Sets the OK button's initial state from the prefilled values, so a fully filled
			// model opens with OK enabled.
			verify();
		}

		public void assignFocus()
		{
			nameField.requestFocusInWindow();
		}

		public void commitChanges()
		{
			model.cwsName = nameField.getText();
			model.cwsDesc = descField.getText();
			model.cwsVersion = versionField.getText();

			model.cwsIcon16 = icon16.getText();
			model.cwsIcon128 = icon128.getText();
		}

		/**
		 * Each of the five fields is checked through its own verify(), and OK is enabled only when
		 * all of them pass.
		 */
		public boolean verify()
		{
			if(nameField.verify() && descField.verify() && versionField.verify() && icon16.verify() && icon128.verify())
			{
				okButton.setEnabled(true);
				return true;
			}

			okButton.setEnabled(false);
			return false;
		}

		@Override
		public boolean verifyText(JTextField field, String text)
		{
			// Ignores which field changed and rechecks all five, so typing in one field cannot
			// enable OK while another is null or empty.
			boolean result = verifyField(nameField.getTextField()) && verifyField(descField.getTextField()) && verifyField(versionField.getTextField()) && verifyField(icon16.getTextField()) && verifyField(icon128.getTextField());
			
			okButton.setEnabled(result);
			return result;
		}
		
		private static boolean verifyField(JTextField field)
		{
			return !VerificationHelper.isNullOrEmpty(field.getText());
		}

		@Override
		public Object create()
		{
			// Returns the name trimmed, so "  My Game " gives "My Game".
			return nameField.getTextField().getText().trim();
		}
	}

	private static final class ChromeDialog extends CalleraDialog
	{
		private AbstractButton okButton;

		private final Game model;
		private ChromePanel panel;
		private int result = JOptionPane.OK_OPTION;

		public ChromeDialog(Game game)
		{
			super(SW.get(), lang.get("build.chrome.title"), 500, 290, false);

			this.model = game;

			add(createContentPanel(), BorderLayout.CENTER);

			setVisible(true);
		}

		@Override
		public JComponent createContentPanel()
		{
			// The panel is kept in a field so the OK action can read its icon paths and commit it.
			return panel = new ChromePanel(model, okButton);
		}

		@Override
		public JPanel createButtonPanel()
		{
			okButton = new GroupButton(0);
			JButton cancelButton = new GroupButton(0);

			okButton.setAction(new AbstractAction(lang.get("globals.continue"))
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// The icons must be images of exactly 16x16 and 128x128 pixels. If the small
					// icon fails, only its error is shown; a valid 16x16 icon with a 64x64 large
					// icon shows the second error. On either failure the dialog stays open and
					// nothing is committed.
					boolean icon16Valid = ImageUtil.isImageWithExactSize(new File(panel.icon16.getText()), 16, 16);
					boolean icon128Valid = ImageUtil.isImageWithExactSize(new File(panel.icon128.getText()), 128, 128);

					if (!icon16Valid)
					{
						MessageDialog.showErrorDialog(lang.get("globals.error"), lang.get("build.chrome.error.icon1"));
					}
					else if (!icon128Valid)
					{
						MessageDialog.showErrorDialog(lang.get("globals.error"), lang.get("build.chrome.error.icon2"));
					}

					if (icon16Valid && icon128Valid)
					{
						// Only this path writes the edits into the Game, and it leaves result at
						// OK_OPTION.
						panel.commitChanges();
						setVisible(false);
					}
				}
			});

			cancelButton.setAction(new AbstractAction(lang.get("globals.cancel"))
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					cancel();
				}
			});

			return ButtonBarFactory.createButtonBar(this, new AbstractButton[]{cancelButton, okButton}, 0);
		}

		@Override
		public void cancel()
		{
			// The OK path leaves result at OK_OPTION; only cancelling sets it.
			result = JOptionPane.CANCEL_OPTION;
			setVisible(false);
		}
	}
}
