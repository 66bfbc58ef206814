/*
 * Acts as the desktop application's central controller: it drives startup, shutdown and restart,
 * routes menu and toolbar actions to handlers, and opens, saves, converts and closes the current
 * game. Most work is handed to the SW singleton's workspace, menus and task manager, to Session
 * for persisted settings, and to background jobs such as MasterWriter saves and HXWriter builds.
 * Shutdown runs appClosing, which may save first, then appClosed, which either restarts or exits
 * depending on the restarting flag. The welcome, game and forge center tabs are held in fields
 * that their force-close methods clear when the tabs are removed.
 */
package callera.sw.app;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JMenu;

import misc.Version;
import misc.net.LaunchBrowser;

import org.apache.commons.io.DirectoryWalker;
import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.lib.AbstractResource;
import callera.core.lib.Game;
import callera.sw.SW;
import callera.sw.Session;
import callera.sw.Splash;
import callera.sw.actions.Actions;
import callera.sw.actions.SAction;
import callera.sw.actions.SListener;
import callera.sw.app.callbacks.AppCallback;
import callera.sw.app.callbacks.AppQuitCallback;
import callera.sw.app.callbacks.GameClosedCallback;
import callera.sw.app.callbacks.GameSettingsCallback;
import callera.sw.app.callbacks.KitConvertCallback;
import callera.sw.app.callbacks.UpdateLanguageCallback;
import callera.sw.app.center.AbstractPage;
import callera.sw.app.center.GameCenter;
import callera.sw.app.center.create.CreateNewDialog;
import callera.sw.app.doc.Workspace;
import callera.sw.app.filewatcher.ExternalAppLauncher;
import callera.sw.app.filewatcher.XCode;
import callera.sw.app.forge.ForgeCenter;
import callera.sw.app.lists.game.GameListModel;
import callera.sw.app.modes.AppCapabilities;
import callera.sw.app.tasks.AuthenticateTask;
import callera.sw.app.tasks.ExportGameTask;
import callera.sw.app.tasks.ImportGameTask;
import callera.sw.app.tasks.OpenGameTask;
import callera.sw.app.tasks.OpenResourceTask;
import callera.sw.app.tasks.CalleraWorker;
import callera.sw.app.tasks.UpdateLanguageTask;
import callera.sw.app.welcome.WelcomeCenter;
import callera.sw.editors.game.GameSettingsDialog;
import callera.sw.editors.game.mobile.IOSSimulatorDevice;
import callera.sw.editors.game.settings.GamePropertiesDialog;
import callera.sw.editors.snippet.designer.Definitions;
import callera.sw.ext.BaseExtension;
import callera.sw.ext.ExtensionCP;
import callera.sw.ext.net.ExtensionRepositoryBrowser;
import callera.sw.io.write.KitFileWriter;
import callera.sw.io.write.MasterWriter;
import callera.sw.io.write.resource.HXWriter;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.prefs.PreferencesDialog;
import callera.sw.util.FileHelper;
import callera.sw.util.GameCrusher;
import callera.sw.util.Loader;
import callera.sw.util.Locations;
import callera.sw.util.UI;
import callera.sw.util.Util;
import callera.sw.util.comp.GenericImageDialog;
import callera.sw.util.dg.ExceptionDialog;
import callera.sw.util.dg.MessageDialog;

/**
 * Central Controller For The Application
 */
public final class App implements SListener {
	private static final Logger log = Logger.getLogger(App.class);
	/**
	 * Shared language pack; the user-facing text keys below are resolved through it.
	 */
	private static final LanguagePack lang = LanguagePack.get();
	
	/**
	 * Null until showGameCenter runs and again after forceGameCenterToClose; the new-resource menu
	 * actions dereference it without a check, so they need a game center to exist.
	 */
	private GameCenter gameCenter;
	/**
	 * Built by showForgeCenter and kept when only its tab is closed; forceForgeCenterToClose is
	 * what drops it.
	 */
	private ForgeCenter forgeCenter;
	/**
	 * Recreated by every showWelcomeCenter call, even when a game is open and no tab is added;
	 * only forceWelcomeCenterToClose sets it back to null, which showNewGameDialog treats as an
	 * error.
	 */
	private WelcomeCenter welcomeCenter;

	private PreferencesDialog preferencesDialog;
	
	/**
	 * Set by appRestarting and read by appClosed to choose restart over exit; cleared by
	 * cancelRestart when the user backs out, and by appClosed just before it restarts.
	 */
	private boolean restarting;
	
	public TaskManager getTaskManager()
	{
		return SW.get().getTaskManager();
	}

	/**
	 * Builds the dialog on first use and returns that same instance on every later call, including
	 * the one made by showPrefs.
	 */
	public PreferencesDialog getPreferencesDialog()
	{
		if(preferencesDialog == null)
		{
			preferencesDialog = new PreferencesDialog(SW.get());
		}
		
		return preferencesDialog;
	}
	
	public GameCenter getGameCenter()
	{
		return gameCenter;
	}
	
	public WelcomeCenter getWelcomeCenter()
	{
		return welcomeCenter;
	}
	
	public JMenu getEditMenu()
	{
		return SW.get().getMenu().getEditMenu();
	}
	
	public void unmountEditMenu()
	{
		// Removes every item from the shared Edit menu held by SW's menu bar; populateEditMenu
		// adds items back.
		getEditMenu().removeAll();
	}
	
	public void populateEditMenu(JMenu menu)
	{
		SW.get().getMenu().populateEditMenu(menu);
	}

	public JMenu getViewMenu()
	{
		return SW.get().getMenu().getViewMenu();
	}
	
	public void unmountViewMenu()
	{
		getViewMenu().removeAll();
	}
	
	public void populateViewMenu(JMenu menu)
	{
		SW.get().getMenu().populateViewMenu(menu);
	}
	
	/*========================
	/* APPLICATION LIFECYCLE
	/*=======================*/

	public void appIniting()
	{
		// Creates the welcome center; its tab is added only when no game is open at this point.
		showWelcomeCenter();
	}
	
	public void appStarting()
	{
		TaskManager taskManager = SW.get().getTaskManager();
		
		Session.instance().checkWorkspace();
				
		// When the EULA is due, a result of 0 records the minimized, iconified and time entries
		// and saves the session; any other result shows the refusal message and calls exit, which
		// ends the process through System.exit, so nothing below runs.
		if(Session.instance().showEULA())
		{
			EULADialog d = new EULADialog(SW.get());
		
			if(d.getResult() == 0)
			{
				Session.instance().put("global.minimized", false);
				Session.instance().put("global.time", Util.now());
				Session.instance().put("global.iconified", false);
				Session.instance().save();			
			}
			else
			{
				MessageDialog.showGenericDialog(lang.get("eula.error.refuse"), lang.get("eula.error.refuse.i"));
				exit();
			}
		}	

		// On macOS and Linux only, an install path containing '(' or ')' is logged and warned
		// about; startup continues either way.
		if(Util.isMacOSX() || Util.isLinux())
		{
			String installPath = new File(Locations.PLAF_FOLDER).getAbsolutePath();
			if(installPath.contains("(") || installPath.contains(")")){
				log.warn("Callera Install Path: " + installPath);
				MessageDialog.showWarningDialog("Callera's install path contains special characters.", "Callera may be unable to compile games if it's path contains '(' or ')'. Move Callera or change the path to enable game compiling.");
			}
		}
		
		// On macOS the simulators Xcode holds join the platforms first.
		if(Util.isMacOSX())
		{
			XCode.detectXcode();
		}
		
		// Silent authentication needs a stored user: signOut writes the user name "a", so "a"
		// counts as signed out just like an empty name. Otherwise the sign-in button is shown,
		// USERGROUP is set to 3 and saved, and a non-silent AuthenticateTask is queued.
		if(Session.instance().canAuthenticate() && !Session.instance().getUsername().isEmpty() && !Session.instance().getUsername().equals("a"))
		{
			log.debug("Silent Authentication.");
			taskManager.run(new AuthenticateTask(taskManager, true));
		}
		else
		{
			log.debug("Non-silent Authentication.");
			SW.get().getToolbar().showSignIn();
			Session.instance().put(Session.USERGROUP, 3);
			Session.instance().save();
			taskManager.run(new AuthenticateTask(taskManager, false));
		}
		
		// Platforms are refreshed last, after XCode.detectXcode has run on macOS and
		// authentication has been queued.
		Platform.refreshPlatforms();
	}
	
	public void appClosing()
	{
		log.info("Attempting to quit out of Callera.");
		
		if(Game.getGame() == null)
		{
			//No game open? 
			//Proceed to shut down.
			appClosed();
			return;
		}
		
		// The three-way prompt is bracketed by preShowDialog and postShowDialog. YES starts a save
		// with an AppQuitCallback attached, NO goes straight to appClosed, and cancel keeps the
		// program open and clears any pending restart request.
		TaskManager.preShowDialog();
		
		UI.Choice result = UI.showYesNoCancelPrompt(
			lang.get("globals.confirmgameclose"),
			lang.get("globals.confirmchanges.lost"),
			lang.get("globals.save"),
			lang.get("globals.nosave"),
			lang.get("globals.cancel")
		);

		if(result == UI.Choice.YES)
		{
			saveGame(new AppQuitCallback(this));
		}

		else if(result == UI.Choice.NO)
		{
			appClosed();
		}

		else
		{
			cancelRestart();
		}

		TaskManager.postShowDialog();
	}
	
	/**
	 * Quits through the same save prompt as appClosing, then starts the program again.
	 */
	public void appRestarting()
	{
		restarting = true;
		appClosing();
	}
	
	/**
	 * The program stays open after a restart was asked for: a later quit quits.
	 */
	public void cancelRestart()
	{
		restarting = false;
	}
	
	public void appClosed()
	{
		// Extensions are destroyed before anything else; an error from any onDestroy is rethrown
		// wrapped in ExtensionException with that extension, which ends appClosed before the
		// window size is saved and before exit or restart.
		ExternalAppLauncher.killHaxeProcesses();
		
		log.debug("Destroying extensions.");
		
		for(BaseExtension e : SW.get().getExtensionManager().getActiveExtensions().values())
		{
			try
			{
				e.onDestroy();
			}
			catch(Throwable ex)
			{
				throw new ExtensionException(e, ex);
			}
		}
		
		log.debug("Performing final close.");
		
		// Window width and height are written to the session and saved before the process ends.
		Session.instance().put(Session.APP_WIDTH, SW.get().getWidth());
		Session.instance().put(Session.APP_HEIGHT, SW.get().getHeight());
		Session.instance().save();
		
		log.info("Exiting...");
		
		if(restarting)
		{
			// restart() returns only when the new process could not be started; this one runs on.
			restarting = false;
			restart();
		}
		else
		{
			exit();
		}
	}
	
	/*=====================
	/* ACTION HANDLING
	/*====================*/
	
	public void actionPerformed(ActionEvent e)
	{
		// Dispatch compares the event's SAction with actions looked up by key, top to bottom; the
		// first match wins and later branches are not checked. Events whose source is not an
		// SAction are ignored, and an SAction that matches no branch is only logged as an error.
		log.debug("Action: " + e.getActionCommand());

		if(e.getSource() instanceof SAction)
		{
			SAction s = (SAction) e.getSource();
			
			if(s.equals(Actions.getAction("menu.help.about")))
			{
				showAbout();    	
			}
			else if(s.equals(Actions.getAction("menu.upgrade.ios")))
			{
				showStudioUpsell();
			}
			else if(s.equals(Actions.getAction("menu.upgrade.pro")))
			{
				showIndieUpsell();
			}
			else if(s.equals(Actions.getAction("sb.help.toggle")))
			{
				showHelp();
			}
			else if(s.equals(Actions.getAction("sb.settings.toggle")))
			{
				showGameSettings(null);
			}
			else if(s.equals(Actions.getAction("sb.help.call")))
			{
				showCallDialog();
			}
			else if(s.equals(Actions.getAction("sb.chat.toggle")))
			{
				showWebpage("http://www.vendor.example/chat/");
			}
			else
			if(s.equals(Actions.getAction("menu.file.prefs")))
			{
				showPrefs();
			}
			else if(s.equals(Actions.getAction("menu.file.new.game")))
			{
				showNewGameDialog();
			}
			else if(s.equals(Actions.getAction("menu.file.open")))
			{
				new OpenResourceDialog(SW.get()).start();
			}
			else if(s.equals(Actions.getAction("menu.file.import")))
			{
				SW.get().importResource();
			}
			else if(s.equals(Actions.getAction("library.settings")))
			{
				showGameSettings(null);
			}
			else if(s.equals(Actions.getAction("menu.file.savegame")))
			{
				saveGame(null);
			}
			else if(s.equals(Actions.getAction("menu.file.reload")))
			{
				reloadCurrentDocument();
			}
			else if(s.equals(Actions.getAction("menu.file.saveas")))
			{
				saveAs();
			}
			else if(s.equals(Actions.getAction("menu.file.importgame")))
			{
				ImportGameTask.importGameWithFileChooser();
			}
			else if(s.equals(Actions.getAction("menu.file.exportgame")))
			{
				// Export also works without an open game: the welcome center then runs its own
				// export; otherwise the open game is exported by name.
				if(Game.noGameOpened())
				{
					welcomeCenter.export();
				}
				else
				{
					new ExportGameTask(Game.getGame().getName()).begin();
				}
			}
			else if(s.equals(Actions.getAction("menu.file.saveaskit")))
			{
				// Conversion between game and kit goes through trySaveGame so the user can save
				// first; the KitConvertCallback is handed over to run afterwards.
				trySaveGame(new KitConvertCallback(this), lang.get("globals.confirmgame"));
			}
			else if(s.equals(Actions.getAction("menu.file.close")))
			{
				promptToCloseGame();
			}
			else if(s.equals(Actions.getAction("menu.file.closemap")))
			{
				SW.get().getWorkspace().closeCurrentDocument();
			}
			else if(s.equals(Actions.getAction("menu.file.crush")))
			{
				cleanupUnusedFiles();
			}
			else if(s.equals(Actions.getAction("menu.file.logs.show")))
			{
				LogViewer.setVisible(!LogViewer.isVisible());
			}
			else if(s.equals(Actions.getAction("menu.file.logs.clear")))
			{
				cleanLogs();
			}
			else if(s.equals(Actions.getAction("menu.file.logs")))
			{
				generateLogs();
			}
			else if(s.equals(Actions.getAction("menu.file.reveal.workspace")))
			{
				FileHelper.revealInExplorer(Session.instance().getWorkspaceDir() + Locations.getFolderPrefix());
			}
			else if(s.equals(Actions.getAction("menu.file.reveal.games")))
			{
				FileHelper.revealInExplorer(Locations.getGamesLocation());
			}
			else if(s.equals(Actions.getAction("menu.file.reveal.this")))
			{
				// Needs an open game, since Game.getGame() is dereferenced without a check.
				FileHelper.revealInExplorer(Locations.getGamesLocation() + File.separator + Game.getGame().getName());
			}
			else if(s.equals(Actions.getAction("menu.file.exit")))
			{
				appClosing();
			}
			else if(s.equals(Actions.getAction("menu.window.show.forgecenter")))
			{
				showForgeCenter(true);
			}
			else if(s.equals(Actions.getAction("menu.window.toolbar")))
			{
				// The new toolbar visibility is put into the session without a call to save.
				SW.get().getToolbar().setVisible(!SW.get().getToolbar().isVisible());
				Session.instance().put(Session.APP_TOOLBAR, SW.get().getToolbar().isVisible());
			}
			else if(s.equals(Actions.getAction("menu.extensions.main")))
			{
				new ExtensionCP();
			}
			else if(s.equals(Actions.getAction("menu.extensions.get")))
			{
				new ExtensionRepositoryBrowser(false);
			}
			else if(s.equals(Actions.getAction("menu.file.new.scene")))
			{
				gameCenter.getScenePage().create();
			}
			else if(s.equals(Actions.getAction("menu.file.new.actor")))
			{
				gameCenter.getActorPage().create();
			}
			else if(s.equals(Actions.getAction("menu.file.new.bg")))
			{
				gameCenter.getBackgroundPage().create();
			}
			else if(s.equals(Actions.getAction("menu.file.new.font")))
			{
				gameCenter.getFontPage().create();
			}
			else if(s.equals(Actions.getAction("menu.file.new.snippet")))
			{
				gameCenter.getSnippetPage().create();
			}
			else if(s.equals(Actions.getAction("menu.file.new.sound")))
			{
				gameCenter.getSoundPage().create();
			}
			else if(s.equals(Actions.getAction("menu.file.new.tset")))
			{
				gameCenter.getTilesetPage().create();
			}
			else if(s.equals(Actions.getAction("menu.file.new.rpack")))
			{
				createNew(null);
			}
			else if(s.equals(Actions.getAction("menu.file.update")))
			{
				tryUpdate();
			}
			else if(s.equals(Actions.getAction("menu.file.updatel")))
			{
				tryUpdateLanguage();
			}

			else if(s.equals(Actions.getAction("menu.file.preview"))) 
			{
				// Preview uses the platform currently chosen on the toolbar; -1 is the scene ID
				// passed here and by every other runGenericHX caller in this class.
				runGenericHX(SW.get().getToolbar().getPreviewPlatform(), -1, false);			
			}
			else if(s.getValue(Platform.SACTION_TEST_KEY) != null)
			{
				Platform plaf = (Platform) s.getValue(Platform.SACTION_TEST_KEY);
				runGenericHX(plaf, -1, false);
			}
			else if(s.equals(Actions.getAction("menu.file.preview.monitor")))
			{
				Session.instance().put(Session.RUN_MONITOR, !Session.instance().fetchBool(Session.RUN_MONITOR));
				Session.instance().save();
			}
			else if(s.equals(Actions.getAction("menu.file.preview.debugdraw")))
			{
				Session.instance().put(Session.PREVIEW_DEBUG_DRAW, !Session.instance().fetchBool(Session.PREVIEW_DEBUG_DRAW));
				Session.instance().save();
			}
			else if(s.equals(Actions.getAction("menu.file.debug.standalone")))
			{
				// The two debug items pass true for the debug flag, unlike the preview and
				// per-platform test branches.
				runGenericHX(Platform.standalone(), -1, true);
			}
			else if(s.equals(Actions.getAction("menu.file.debug.android")))
			{
				runGenericHX(Platform.ANDROID, -1, true);
			}
			else if(s.equals(Actions.getAction("menu.file.clean")))
			{
				cleanProject();
			}
			else if(s.equals(Actions.getAction("menu.file.export.arcade")))
			{
				publishArcadeHX();
			}
			else if(s.equals(Actions.getAction("menu.file.export.chrome")))
			{
				publishToChromeHX();
			}
			else if(s.equals(Actions.getAction("menu.file.export.flash")))
			{
				publishFlashHX();
			}
			else if(s.equals(Actions.getAction("menu.file.export.html5")))
			{
				publishHTML5HX();
			}
			else if(s.equals(Actions.getAction("menu.file.export.windows")))
			{
				// The Windows, Linux and Mac export items share one handler, which builds for
				// Platform.standalone() rather than for the menu's own OS.
				publishStandaloneHX();
			}
			else if(s.equals(Actions.getAction("menu.file.export.linux")))
			{
				publishStandaloneHX();
			}
			else if(s.equals(Actions.getAction("menu.file.export.mac")))
			{
				publishStandaloneHX();
			}
			else if(s.equals(Actions.getAction("menu.file.export.mac.store")))
			{
				publishStandaloneStoreHX();
			}
			else if(s.equals(Actions.getAction("menu.file.export.ios")))
			{
				publishIOSHX();
			}
			else if(s.equals(Actions.getAction("menu.file.export.xcode")))
			{
				publishXcodeHX();
			}
			else if(s.equals(Actions.getAction("menu.file.export.droid")))
			{				
				publishAndroidHX();
			}
			else if(s.equals(Actions.getAction("menu.extensions.notify")))
			{
				Session.instance().put(Session.EXTENSION_UPDATES_NOTIFY, !Session.instance().fetchBool(Session.EXTENSION_UPDATES_NOTIFY));
				Session.instance().save();
			}
			else if(s.equals(Actions.getAction("menu.file.android.ddms")))
			{
				ExternalAppLauncher.launchAndroidDeviceMonitor();
			}
			else if(s.equals(Actions.getAction("menu.file.android.reinstall")))
			{
				ExternalAppLauncher.reinstallAndroidSDK();
			}
			else if(s.equals(Actions.getAction("menu.file.android.jdk")))
			{
				ExternalAppLauncher.reinstallJavaJDK();
			}
			else if(s.equals(Actions.getAction("menu.file.windows.reinstallvs")))
			{
				ExternalAppLauncher.reinstallVisualStudio();
			}
			else if (s.equals(Actions.getAction("menu.file.cppia.rebuild"))) 
			{
				ExternalAppLauncher.rebuildCppia();
			}
			else if(s.equals(Actions.getAction("sb.help.javadoc")))
			{
				showAPI();
			}
			else if(s.equals(Actions.getAction("sb.help.crashcourse")))
			{
				showGettingStarted();
			}
			else if(s.equals(Actions.getAction("sb.help.faq")))
			{
				showHelp();
			}
			else if(s.equals(Actions.getAction("sb.help.wiki")))
			{
				showHelp();
			}
			else if(s.equals(Actions.getAction("sb.help.faq.mobile")))
			{
				showMobileHelp();
			}
			else if(s.equals(Actions.getAction("menu.file.signin")))
			{
				showSignIn();
			}
			else if(s.equals(Actions.getAction("menu.file.signout")))
			{
				signOut();
			}
			else if(s.equals(Actions.getAction("menu.view.nexttab")))
			{
				SW.get().getWorkspace().nextDocument();
			}
			else if(s.equals(Actions.getAction("menu.view.prevtab")))
			{
				SW.get().getWorkspace().prevDocument();
			}
			else
			{
				log.error("Unknown action: " + s);
			}
		}
	}
	
	/**
	 * Deletes the game's hx and behavior-hx folders and its generated project folder, so an open
	 * game is required. FileUtils.deleteDirectory returns quietly for a folder that does not
	 * exist, so a never-built game still reports success; an IOException from any deletion skips
	 * the ones after it and shows an exception dialog instead.
	 */
	public static void cleanProject() {
		try {
			File hxDir = new File(Locations.getCurrentGameLocation() + "/hx/");
			File behaviorHxDir = new File(Locations.getCurrentGameLocation() + "/behavior-hx/");
			File generatedGameDir = new File(Locations.getHXProjectDir(Game.getGame()));
			FileUtils.deleteDirectory(hxDir);
			FileUtils.deleteDirectory(behaviorHxDir);
			FileUtils.deleteDirectory(generatedGameDir);
			MessageDialog.showGenericDialog("Project Cleaned", "The cached files were deleted succesfully.");
		} catch(IOException e) {
			log.error(e.getMessage(), e);
			ExceptionDialog.showExceptionDialog("Failed to Clean Project", "The cached files could not be deleted.", e);
		}
	}
	
	/**
	 * Generate a zip file of the logs from the last 24 hours.
	 */
	public void generateLogs(){
		// Runs in two phases: the worker below, queued on the task manager, copies recent logs
		// plus a system properties file into a temporary folder; the callback then asks where to
		// save, zips that folder there and deletes it.
		final File logDir = new File(Locations.getLogLocation());
		
		// Temporary folder the logs are collected in
		final String tempDir = Locations.getWorkspaceRoot() + File.separator + "tempLogs";
		final File tempDirFile = new File(tempDir);
		
		CalleraWorker logWriter =  new CalleraWorker(){
			@Override
			public Integer doInBackground()
			{			
				//Check if temp log dir exist, if so delete and re-create it
				if (tempDirFile.exists()){
					FileHelper.delete(tempDirFile);
				}
				tempDirFile.mkdir();
				
				// Copy all log files from last 24 hours into logs dir.
				for (File f : FileHelper.listFiles(logDir, "log")){
					long time = f.lastModified();
					long currTime = System.currentTimeMillis();
					// get logs from last 24 hours
					if ((currTime - time) < (1000*60*60*24)){
						try {
							FileUtils.copyFile(f, new File(tempDir + File.separator + f.getName()));
						} catch (IOException ex) {
							log.error(ex.getMessage(), ex);
						}
					}
				}
				try {
					FileHelper.writeStringToFile(tempDir + File.separator + "SystemProperties.log", Util.getSystemProperties());
				} catch (IOException e) {
					log.error(e.getMessage(), e);
				}
				
				return 0;
			}
		};

		logWriter.setCallback(new AppCallback(this){
			public void callWhenDone(boolean status)
			{
				String zipName = Locations.getLogZipName();
	
				// A cancelled chooser gives null; the temporary folder is then still deleted at
				// the end.
				File file = UI.showSaveFileChooser(zipName);
	
				if(file != null)
				{
					file = FileHelper.ensureFileEndsWith(file, ".zip");
					String zipLoc = file.getAbsolutePath();
	
					try
					{
						// archiveCopyAllTo can report failure by returning false or by throwing;
						// both paths show the same error dialog with the target path and return.
						boolean success = FileHelper.archiveCopyAllTo(tempDir, zipLoc);
	
						if(!success)
						{
							MessageDialog.showErrorDialog(lang.get("logger.fail"), zipLoc);
							
							return;
						}
					}
					catch(IOException ex)
					{
						log.error(ex.getMessage(), ex);
						MessageDialog.showErrorDialog(lang.get("logger.fail"), zipLoc);
						
						return;
					}
					
					MessageDialog.showGenericDialog(lang.get("logger.success"), zipLoc);
	
					//Should we Reveal in Explorer, too?
					if(Session.instance().fetchBool(Session.PREFS_EXPORT_POPUP))
					{						
						FileHelper.revealInExplorer(zipLoc);
					}			
				}
				
				FileHelper.delete(tempDirFile);
			}
		});
		
		SW.get().getTaskManager().run(logWriter);

	}
	
	/**
	 * Delete all the logs in the logs directory except the current log file.
	 */
	public void cleanLogs(){
		// Runs as a queued task. The DirectoryWalker starts at the log folder and, because
		// handleDirectory returns true for every folder, descends into all subfolders as well.
		SW.get().getTaskManager().run(new CalleraWorker() {
			@Override
			public Integer doInBackground()
			{
				try {
					File logDir = new File(Locations.getLogLocation());
					new DirectoryWalker<File>(){
						public void clean(File startDirectory) throws IOException{
							List<File> results = new ArrayList<File>();
							walk(startDirectory,results);
						}

						protected boolean handleDirectory(File directory, int depth, Collection<File> results)
						{

							return true;
						}

						protected void handleFile(File file, int depth, Collection<File> results) throws IOException{
							// don't attempt to delete current Log file.
							if (!Session.instance().getCurrentLogfile().contains(file.getName())){
								FileUtils.forceDelete(file);
								results.add(file);
							}
						}

					}.clean(logDir);
					
					// Progress is hidden before the success dialog; an IOException from any
					// deletion stops the walk and shows its message instead.
					SW.get().getTaskManager().hideProgress();
					MessageDialog.showGenericDialog(lang.get("globals.success"), "The logs were deleted.");
						
				} catch (IOException ex) {
					MessageDialog.showGenericDialog(lang.get("globals.error"), ex.getMessage());
					log.error(ex.getMessage(), ex);
				}
								
				return 0;
			}
		});
		
	}

	public void runGenericHX(Platform plaf, int sceneID, boolean debug) {
		// All open documents are saved first through MasterWriter; the build only starts from the
		// callback once the save reports done. The platform is matched by reference against the
		// Platform constants and Platform.standalone(), and one that matches nothing is only
		// logged.
		MasterWriter.save(SW.get().getWorkspace().getAllOpenedDocuments(), true, Game.getGame(), SW.get().getWorkspace(), new AppCallback(this) {
			
			@Override
			public void callWhenDone(boolean status) {
				if (plaf == Platform.FLASH) {
					runFlashHX(sceneID);
				} else if (plaf == Platform.FLASH_BROWSER) {
					runFlashBrowserHX(sceneID);
				} else if (plaf == Platform.HTML5) {
					runHTML5HX(sceneID);
				} else if (plaf == Platform.standalone()) {
					runStandaloneHX(sceneID, debug);
				} else if (plaf == Platform.CPPIA) {
					runCppiaHX(sceneID, debug);
				} else if (plaf == Platform.ANDROID) {
					runAndroidHX(sceneID, debug);
				} else if (plaf == Platform.IOS_DEVICE) {
					runIOSDeviceHX(sceneID, debug);
				} else if (plaf.isIOSSimulator()) {
					Platform.IOSSimulatorPlatform simPlaf = (Platform.IOSSimulatorPlatform) plaf;
					if (Game.getGame().appType == 1 && !simPlaf.getDevice().getName().startsWith("iPad")) {
						// iPad-only application where we want to run on an iPhone
						String message = "Can't test tablet-only game on " + simPlaf.getDevice();
						log.error(message);
						MessageDialog.showErrorDialog(lang.get("globals.error"), message);
						return;
					}
					runIOSSimulatorHX(sceneID, debug, simPlaf.getRuntimeVersion(), simPlaf.getDevice());
				} else {
					log.error("Unkown platform: " + plaf);
				}
			}
		});
	}
	
	private void runFlashHX(int sceneID) {
		// The Flash and browser test builds pass true as HXWriter's fourth argument, since they
		// are not given the caller's debug flag.
		new HXWriter(Game.getGame(), Platform.FLASH, HXWriter.BuildType.TESTING, true, sceneID).saveAndRun();
	}
	
	private void runFlashBrowserHX(int sceneID) {
		new HXWriter(Game.getGame(), Platform.FLASH_BROWSER, HXWriter.BuildType.TESTING, true, sceneID).saveAndRun();
	}
	
	private void runHTML5HX(int sceneID) {
		new HXWriter(Game.getGame(), Platform.HTML5, HXWriter.BuildType.TESTING, true, sceneID).saveAndRun();
	}
	
	private void runStandaloneHX(int sceneID, boolean debug) {
		new HXWriter(Game.getGame(), Platform.standalone(), HXWriter.BuildType.TESTING, debug, sceneID).saveAndRun();
	}
	
	private void runCppiaHX(int sceneID, boolean debug) {
		new HXWriter(Game.getGame(), Platform.CPPIA, HXWriter.BuildType.TESTING, debug, sceneID).saveAndRun();
	}
	
	private void runAndroidHX(int sceneID, boolean debug) {
		new HXWriter(Game.getGame(), Platform.ANDROID, HXWriter.BuildType.TESTING, debug, sceneID).saveAndRun();
	}
	
	private void runIOSDeviceHX(int sceneID, boolean debug) {
		new HXWriter(Game.getGame(), Platform.IOS_DEVICE, HXWriter.BuildType.TESTING, debug, sceneID).saveAndRun();
	}
	
	private void runIOSSimulatorHX(int sceneID, boolean debug, Version sdk, IOSSimulatorDevice device) {
		// Builds the device argument from the device name with spaces turned into dashes, then a
		// comma and the SDK version's string form: a device named Phone X 2 gives
		// devicetypeid=Phone-X-2, followed by the version. It is passed with -simulator as extra
		// build arguments.
		String dtid = "devicetypeid=" + device.getName().replaceAll(" ", "-") + "," + sdk;
		new HXWriter(Game.getGame(), Platform.IOS_SIMULATOR, HXWriter.BuildType.TESTING, debug, sceneID,
				"-simulator",
				dtid).saveAndRun();
	}
	
	private boolean isIndieOrStudio() {
		// Gate for standalone publishing. Expiry is checked first, so an expired subscriber sees
		// the renewal notice rather than the upsell; a non-Flash subscriber gets the indie upsell.
		// Returns true only when neither applies.
		if(Session.instance().isExpiredSubscriber())
		{
			showExpiredPage();
			return false;
		}
		
		if(!Session.instance().isFlashSubscriber()) 
		{
			showIndieUpsell();
			return false;
		}
		
		return true;
	}
	
	private boolean isStudio() {
		// Same order as isIndieOrStudio but needs the iOS subscription and shows the studio upsell
		// otherwise; it gates the Android, iOS device and Xcode project exports.
		if(Session.instance().isExpiredSubscriber())
		{
			showExpiredPage();
			return false;
		}
		
		if(!Session.instance().isIOSSubscriber())
		{
			showStudioUpsell();
			return false;
		}
		
		return true;
	}
	
	public void publishFlashHX() {
		// The Flash exports use one platform with three build types: PUBLISHING here, STORE in
		// publishToChromeHX and ARCADE in publishArcadeHX; none of the Flash or HTML5 exports is
		// gated by subscription.
		new HXWriter(Game.getGame(), Platform.FLASH, HXWriter.BuildType.PUBLISHING, true).saveAndRun();
	}
	
	public void publishToChromeHX() {
		new HXWriter(Game.getGame(), Platform.FLASH, HXWriter.BuildType.STORE, true).saveAndRun();
	}
	
	public void publishArcadeHX() {
		new HXWriter(Game.getGame(), Platform.FLASH, HXWriter.BuildType.ARCADE, true).saveAndRun();
	}
	
	public void publishHTML5HX() {
		new HXWriter(Game.getGame(), Platform.HTML5, HXWriter.BuildType.PUBLISHING, false).saveAndRun();
	}
	
	public void publishStandaloneHX() {
		if(isIndieOrStudio()) {
			new HXWriter(Game.getGame(), Platform.standalone(), HXWriter.BuildType.PUBLISHING, false).saveAndRun();
		}
	}
	
	public void publishStandaloneStoreHX() {
		if(isIndieOrStudio()) {
			new HXWriter(Game.getGame(), Platform.standalone(), HXWriter.BuildType.STORE, false).saveAndRun();
		}
	}
	
	public void publishAndroidHX() {
		if(isStudio()) {
			new HXWriter(Game.getGame(), Platform.ANDROID, HXWriter.BuildType.PUBLISHING, false).saveAndRun();
		}
	}
	
	public void publishIOSHX() {
		if(isStudio()) {
			new HXWriter(Game.getGame(), Platform.IOS_DEVICE, HXWriter.BuildType.PUBLISHING, false).saveAndRun();
		}
	}
	
	public void publishXcodeHX() {
		if(isStudio()) {
			new HXWriter(Game.getGame(), Platform.IOS_DEVICE_XCODE, HXWriter.BuildType.PUBLISHING, false).saveAndRun();
		}
	}

	/*=========
	/* UI CALLERS
	/*========*/

	public static void showWebpage(String url)
	{
		// Logs the address and opens it through LaunchBrowser's external call; showLocalWebpage
		// uses the local variant instead.
		log.debug("Opening URL in browser: " + url);
		LaunchBrowser.openExternalURL(url);
	}
	
	public static void showLocalWebpage(String url)
	{
		log.debug("Opening local URL in browser: " + url);
		LaunchBrowser.openLocalURL(url);
	}
	
	public static void showGettingStarted()
	{
		TaskManager.preShowDialog();
		new IntroDialog(SW.get());
		TaskManager.postShowDialog();
	}
	
	public static void showHelp()
	{
		showWebpage("http://www.vendor.example/help/");
	}
	
	public static void showHelpPage(String name)
	{
		// Appends the page name and a trailing slash to the help-view address; showCrashCourse,
		// for example, passes crash-course.
		showWebpage("http://www.vendor.example/help/view/" + name + "/");
	}

	public static void showCrashCourse()
	{
		showHelpPage("crash-course");
	}
	
	public static void showMobileHelp()
	{
		showHelpPage("xcode-ios-troubleshoot");
	}

	public static void showAPI()
	{
		showWebpage("http://www.vendor.example/developers/api/");
	}
	
	
	/*==================
	/* MISC UI ACTIONS
	/*=================*/
	
	public void createNew(AbstractPage<?> page)
	{
		TaskManager.preShowDialog();
		
		// A null result from the dialog leaves everything unchanged; otherwise the game center
		// creates the entered name as the selected type.
		CreateNewDialog dg = new CreateNewDialog(SW.get(), page);
		
		TaskManager.postShowDialog();

		if(dg.getResult() != null)
		{
			gameCenter.create(dg.getResult(), dg.getSelectedType());
		}
	}
	
	public void createNew()
	{
		// Hands the game center's current page to the dialog, so a game center must exist.
		createNew(gameCenter.getCurrentPage());
	}

	public void saveGame(AppCallback callback)
	{
		// Saves every open document together with the game, passing false where runGenericHX's
		// pre-build save passes true; callers in this class also pass a null callback.
		MasterWriter.save(
			SW.get().getWorkspace().getAllOpenedDocuments(), false,
			Game.getGame(), SW.get().getWorkspace(), callback);
	}
	
	public void showNewGameDialog()
	{
		TaskManager.preShowDialog();
		
		// welcomeCenter is set to null in this class only by forceWelcomeCenterToClose; that case
		// shows an error instead of a dialog.
		if(welcomeCenter == null)
		{
			MessageDialog.showErrorDialog(lang.get("dg.game.new.error"), lang.get("dg.game.new.error.game.open"));
			return;
		}
		
		// The welcome center's kit page leads to the new-kit dialog, any other page to the
		// new-game dialog; postShowDialog is called here only when the dialog returns CANCELLED.
		if(!welcomeCenter.isOnKitPage())
		{
			if(GamePropertiesDialog.showNewGameDialog(SW.get()) == GamePropertiesDialog.CANCELLED) 
			{
				TaskManager.postShowDialog();
			}
		}
		else
		{
			if(GamePropertiesDialog.showNewKitDialog(SW.get()) == GamePropertiesDialog.CANCELLED) 
			{
				TaskManager.postShowDialog();					
			}
		}
	}	
	
	public void showGameSettings(String startPage)
	{
		TaskManager.preShowDialog();
		
		GameSettingsDialog.showGameSettings(SW.get(), startPage);
		
		TaskManager.postShowDialog();
	}
	
	public void tryOpenGame(String gameName)
	{
		// Opening runs as a queued OpenGameTask; the overloads below do the same for a single
		// resource, one of them with a callback.
		SW.get().getTaskManager().run(new OpenGameTask(gameName));
	}
	
	public void tryOpenResource(AbstractResource toLoad, boolean isNew)
	{
		SW.get().getTaskManager().run(new OpenResourceTask(SW.get().getWorkspace(), toLoad, isNew));
	}
	
	public void tryOpenResource(AbstractResource toLoad, boolean isNew, AppCallback callback)
	{
		SW.get().getTaskManager().run(new OpenResourceTask(callback, SW.get().getWorkspace(), toLoad, isNew));
	}
	
	public boolean trySaveGame(AppCallback callback, String smallText)
	{
		// Returns true when the follow-up may go ahead and false only when the user cancels the
		// prompt. With no game open the callback runs at once with true; with autosave on the game
		// is saved without asking and the callback is passed to the save.
		if(Game.noGameOpened())
		{
			if(callback != null)
			{
				callback.callWhenDone(true);
			}
			
			return true;
		}
		
		else if(Session.instance().fetchBool(Session.PREFS_AUTOSAVE))
		{
			saveGame(callback);
			return true;
		}
		
		else
		{			
			UI.Choice result = UI.showYesNoCancelPrompt(
				lang.getAbbreviated("globals.confirmgame", Game.getGame().getName()),
				smallText,
				lang.get("globals.save"),
				lang.get("globals.nosave"),
				lang.get("globals.cancel")
			);		
			
			if(result == UI.Choice.YES)
			{
				saveGame(callback);
				return true;
			}
		
			else if(result == UI.Choice.NO)
			{
				callback.callWhenDone(true);
				return true;
			}

			return false;
		}
	}
	
	public void promptToCloseGame()
	{
		// Unlike trySaveGame this always asks, whatever the autosave setting: YES saves with
		// GameClosedCallback attached, NO runs that callback directly, and cancel leaves the game
		// open.
		GameClosedCallback callback = new GameClosedCallback(this);
		
		TaskManager.preShowDialog();
		
		UI.Choice result = UI.showYesNoCancelPrompt(
			lang.get("globals.confirmgameclose"),
			lang.get("globals.confirmchanges.lost"),
			lang.get("globals.save"),
			lang.get("globals.nosave"),
			lang.get("globals.cancel")
		);		
		
		if(result == UI.Choice.YES)
		{
			saveGame(callback);
		}
	
		else if(result == UI.Choice.NO)
		{
			callback.callWhenDone(true);
		}
	
		TaskManager.postShowDialog();
	}
	
	public void cleanupUnusedFiles()
	{
		Game game = Game.getGame();
		// Nothing is removed unless the user confirms; the success message follows crushGame
		// directly.
		if(UI.showYesCancelPrompt(lang.getAbbreviated("crusher.prompt", game.getName()), lang.get("crusher.prompt.i"), lang.get("globals.continue"), lang.get("globals.nocontinue")) == UI.Choice.YES)
		{
			GameCrusher.crushGame(game);
			MessageDialog.showGenericDialog("", lang.get("crusher.success"));
		}
	}
	
	
	public void convertKit()
	{
		Game game = Game.getGame();
		// The direction of the conversion follows the kit flag as read here, before anything is
		// changed.
		boolean isKit = game.isKit();
		
		String msg = isKit ? 
				lang.getAbbreviated("globals.confirmkittogame", game.getName()) : 
				lang.getAbbreviated("globals.confirmgametokit", game.getName());
		
		if(UI.showYesCancelPrompt(msg, "", lang.get("globals.continue"), lang.get("globals.cancel")) == UI.Choice.YES)
		{			
			try 
			{						
				File gameXML = new File(Locations.getCurrentGameLocation() + "game.xml");			
				Document doc;
				String msg2 = "";
				
				doc = FileHelper.readXMLFromFile(gameXML);			
				Element element = doc.getDocumentElement();	

				if(!isKit)
				{
					//GAME to KIT By: 1) adding kit="true" to game.xml and 2) adding the lone kit.xml file
					
					element.setAttribute("kit", "true");
					KitFileWriter.write(game);
					game.setKit(true);
					msg2 = lang.get("globals.success.gametokit", game.getName());
					
					FileHelper.writeXMLToFile(doc, gameXML);
					saveGame(null);
				}
				else
				{
					//KIT to GAME By: 1) setting kit="false" in game.xml and 2) removing the lone kit.xml file
					
					boolean deleted = FileHelper.delete(new File(Locations.getCurrentGameLocation(), "kit.xml"));
					
					// Kit-to-game only goes ahead when kit.xml was actually deleted; otherwise
					// game.xml and the kit flag stay as they were and an error text is shown.
					if(deleted)
					{
						element.setAttribute("kit", "false");
						game.setKit(false);
						msg2 = lang.get("globals.success.kittogame", game.getName());
						
						FileHelper.writeXMLToFile(doc, gameXML);
						saveGame(null);
					}
					
					else
					{
						msg2 = lang.get("errors.save.kittogame", game.getName());
					}
				}		
								
				// The menu label is chosen from game.isKit() after the attempt, so it matches the
				// real state even when deletion failed: a kit is offered kit-to-game, a game is
				// offered game-to-kit.
				if(game.isKit())
				{
					SW.get().getMenu().convertKitText(lang.get("menu.file.kittogame"));
				}
				else
				{
					SW.get().getMenu().convertKitText(lang.get("menu.file.gametokit"));
				}
				
				MessageDialog.showGenericDialog("", msg2);
				
			} 
			catch (IOException e) 
			{
				// Failures to read or write game.xml or to write the kit file end up here and are
				// shown in an error dialog.
				log.error(e.getMessage(), e);
				MessageDialog.showErrorDialog(lang.get("globals.error"), e.getMessage());
			}
		}
	}
	
	public void reloadCurrentDocument()
	{
		if(Game.noGameOpened())
		{
			return;
		}
		
		// Only the first reload asks for confirmation. The flag is set before the prompt, so
		// declining still uses up the first time and later reloads go ahead without asking.
		if(!Session.instance().fetchBool(Session.RELOAD_FIRST_TIME))
		{
			Session.instance().put(Session.RELOAD_FIRST_TIME, true);
	
			if(UI.showYesCancelPrompt(lang.get("globals.reload.title"),	lang.get("globals.reload.msg"), lang.get("globals.reload.yes"), lang.get("globals.reload.no")) == UI.Choice.YES)
			{
				SW.get().getWorkspace().reloadCurrentDocument();
			}
		}
		
		else
		{
			SW.get().getWorkspace().reloadCurrentDocument();
		}
	}
		
	public void closeGame()
	{
		// Does nothing when no game is open.
		if(Game.getGame() == null)
		{
			return;
		}
		
		// Tear-down order: documents close with force-close switched on only around closeAll, then
		// the game center, block providers, snippet definitions and settings dialog are cleared
		// before the game is unloaded and the current game set to null; the welcome center,
		// actions, platforms and extension definitions are refreshed only after that, and the
		// title is blanked.
		SW.get().getWorkspace().reset();

		SW.get().getWorkspace().setForceClose(true);
		SW.get().getWorkspace().closeAll();
		SW.get().getWorkspace().setForceClose(false);

		forceGameCenterToClose();
		
		SW.get().getBlockListRegister().unregisterAllProviders();
		Definitions.closedGame();
		
		SW.get().getGameSettingsDialog().reset();
		Game.getGame().unload();
		Game.setCurrentGame(null);
		
		showWelcomeCenter();
		
		Actions.gameClosed(true);
		Platform.refreshPlatforms();
		SW.get().getEngineExtensionManager().removeDefinitionsForExtensions();
		SW.get().closeFavorites();
		
		SW.get().setAppTitle("");
		
		SW.get().repaint();
	}
		
	public void saveAs()
	{
		TaskManager.preShowDialog();

		String newName = RenameGameDialog.show(SW.get(), Game.getGame().getName());
		
		TaskManager.postShowDialog();
		
		// Nothing happens if the name is unchanged. A name already in the game or kit list needs an
		// explicit replace confirmation. The actual rename is done by GameSettingsCallback after
		// the save finishes.
		if(!newName.equals(Game.getGame().getName()))
		{
			if((new GameListModel(true).contains(newName) || new GameListModel(false).contains(newName)) && UI.showYesCancelPrompt(lang.getAbbreviated("globals.replace.game", newName), "") != UI.Choice.YES)
			{
				return;
			}
			
			GameSettingsCallback callback = new GameSettingsCallback(this, null, Game.getGame().getName(), newName, true);
			saveGame(callback);	
		}
	}
	
	public void showSignIn()
	{
		SW.get().getTaskManager().run(new AuthenticateTask(SW.get().getTaskManager(), true));
	}
	
	public void signOut()
	{
		// Removes the stored auth file and writes "a" as user and password, the value appStarting
		// treats as no stored user, and turns off the two cache entries. It ends through
		// appClosing, so the usual save prompt appears before the program quits.
		FileHelper.delete(new File(Locations.getPrefsDirectory() + "/auth.txt"));
		
		Session.instance().put("global.user", "a");
		Session.instance().put("global.password", "a");
		Session.instance().put("flash.player.cache", false);
		Session.instance().put("ios.cache", false);
		
		Session.instance().save();

		MessageDialog.showGenericDialog(lang.get("signout.prompt"), lang.get("signout.prompt.i"));
		appClosing();
	}
	
	public boolean accepts(ActionEvent e)
	{
		// Accepts only SAction events whose type is one of six menu groups; any other source or
		// type is refused.
		if(e.getSource() instanceof SAction)
		{
			String type = ((SAction) e.getSource()).getType();

			return 
				(type.equals("menu.file")) ||
				(type.equals("menu.gameedit")) ||
				(type.equals("menu.game")) ||
				(type.equals("menu.window")) ||
				(type.equals("menu.scene")) ||
				(type.equals("menu.help"));
		}
		
		return false;
	}
	
	/*======================
	/* UPDATE
	/*=====================*/
	
	private static void tryUpdate()
	{
		// Updating is manual: a message explains the steps and the download page opens in the
		// browser.
		MessageDialog.showGenericDialog("How to Update", "Download and install the latest version of the software from vendor.example.");
		showWebpage("http://www.vendor.example/download/");
	}
	
	private void tryUpdateLanguage()
	{
		// The language update waits on trySaveGame with an UpdateLanguageCallback;
		// doUpdateLanguage below is what queues the UpdateLanguageTask itself.
		AppCallback callback = new UpdateLanguageCallback(this);
		trySaveGame(callback, lang.get("globals.confirmupdate"));
	}
	
	public void doUpdateLanguage()
	{
		SW
			.get()
			.getTaskManager()
			.run(new UpdateLanguageTask());
	}
	
	/*========================
	/* FORGE
	/*========================*/	

	public ForgeCenter getForgeCenter()
	{
		// Builds the center on demand through showForgeCenter(false); when the forge capability is
		// off that call does nothing, so this can still return null.
		if(forgeCenter == null)
		{
			showForgeCenter(false);
		}
		
		return forgeCenter;
	}
	
	public void showForgeCenter(boolean startAtHome)
	{		
		// Nothing happens unless forge is enabled. An existing instance is reused and only its tab
		// is re-added when that tab was closed; in every enabled case the forge tab is then made
		// active.
		if(AppCapabilities.get().forgeEnabled())
		{
			Workspace w = SW.get().getWorkspace();

			if(forgeCenter == null || !w.isDocumentOpened(lang.get("forgecenter.title")))
			{
				if(forgeCenter == null)
				{
					forgeCenter = new ForgeCenter(startAtHome);
				}
								
				w.addNormalTab(forgeCenter, lang.get("forgecenter.title"), -1);
			}
			
			w.setActiveDocument(lang.get("forgecenter.title"));
		}
	}
	
	public void forceForgeCenterToClose()
	{
		if(forgeCenter != null)
		{
			Workspace w = SW.get().getWorkspace();
			forgeCenter.setVisible(false);
			// The field is cleared before the tab is closed, so the next getForgeCenter or
			// showForgeCenter call builds a fresh center.
			forgeCenter = null;
			w.closeSingleDocument(lang.get("forgecenter.title"));
		}
	}
	
	public void forceForgeCenterToRefresh()
	{
		if(forgeCenter != null)
		{
			// The current URL is read before forceForgeCenterToClose clears the field; the new
			// center is then sent back to that page.
			String URL = forgeCenter.getCurrentURL();
			
			forceForgeCenterToClose();

			forgeCenter = new ForgeCenter(false);			
			SW.get().getWorkspace().addNormalTab(forgeCenter, lang.get("forgecenter.title"), -1);
			
			forgeCenter.switchToPage(URL);
		}
	}
	
	/*=========================
	/* GAME CENTER
	/*=========================*/	
	
	public void showGameCenter()
	{
		Workspace w = SW.get().getWorkspace();
		
		// A new GameCenter is built when none exists or its tab is gone; only then are the
		// generated build code and the temporary game folder deleted.
		if(gameCenter == null || !w.isDocumentOpened(lang.get("gamecenter.title")))
		{
			gameCenter = new GameCenter();
			
			w.addUncloseableTab(gameCenter, lang.get("gamecenter.title"));
			
			//Clean up generated files
			FileHelper.delete(new File(Locations.getSandboxLocation() + "/build/code/"));
			FileHelper.delete(new File(Locations.getTempGameLocation()));
		}
				
		w.setActiveDocument(lang.get("gamecenter.title"));		
	}
	
	public void forceGameCenterToClose()
	{
		if(gameCenter != null)
		{
			Workspace w = SW.get().getWorkspace();			
			gameCenter.setVisible(false);
			gameCenter = null;
			// The tab was added as uncloseable, so it is made closable before it is closed.
			w.getDocument(lang.get("gamecenter.title")).setClosable(true);
			w.closeSingleDocument(lang.get("gamecenter.title"));
		}
	}
	
	/*=========================
	/* WELCOME CENTER
	/*=========================*/	
	
	private void showWelcomeCenter()
	{
		// Replaces any previous instance; the tab is added, and setupFocus run, only when no game
		// is open.
		welcomeCenter = new WelcomeCenter();
		
		if(Game.noGameOpened())
		{
			SW.get().getWorkspace().addUncloseableTab(welcomeCenter, lang.get("welcome.tabtitle"));
			welcomeCenter.setupFocus();
		}
	}

	public void forceWelcomeCenterToClose()
	{
		if(welcomeCenter != null)
		{
			welcomeCenter.setVisible(false);
			welcomeCenter = null;
			SW.get().getWorkspace().getDocument(lang.get("welcome.tabtitle")).setClosable(true);
			SW.get().getWorkspace().closeSingleDocument(lang.get("welcome.tabtitle"));
		}
	}
	
	public void refreshWelcomeCenter()
	{
		// Refreshes both the game and kit lists; does nothing once the welcome center has been
		// force-closed.
		if(welcomeCenter != null)
		{
			welcomeCenter.refreshGameList();
			welcomeCenter.refreshKitList();
		}
	}
	
	/*===========================
	/* APPLICATION MANAGEMENT
	/*==========================*/
	
	public static void exit() 
	{		
		// Deletes the session's temp folder and cleans up the extension repository manager before
		// System.exit(0), so exit never returns to its caller.
		log.debug("Destroying Temporary Sandbox.");
		FileHelper.delete(new File(Session.instance().getTempPath()));		
		
		SW.get().getExtensionRepositoryManager().cleanup();

		System.exit(0);
	}
	
	public static void restart()
	{
		try 
		{
			// The new instance is started with a per-OS command resolved against the current
			// working directory; exit runs only after a successful exec, otherwise the error is
			// logged and the method returns.
			if(Util.isMacOSX())
			{
				Runtime.getRuntime().exec("open Callera.app");
			}
			else if (Util.isWindows())
			{
				Runtime.getRuntime().exec("Callera.exe");
			}
			else
			{
				Runtime.getRuntime().exec("java -jar ./sw.jar");
			}
	
			exit();
		} 
		
		catch (IOException e) 
		{
			log.error(e.getMessage(), e);
		}
	}
	
	/*========================
	/* DIALOGS
	/*========================*/
	
	public static void showCallDialog()
	{
		TaskManager.preShowDialog();
		
		new CallDialog();
		
		TaskManager.postShowDialog();
	}
	
	public static void showPrefs()
	{
		TaskManager.preShowDialog();
		
		// Reaches the dialog through SW's App rather than an instance field, since this method is
		// static; the lazily built dialog is reused.
		SW.get().getApp().getPreferencesDialog().display();		
		
		TaskManager.postShowDialog();
	}
	
	public static void showAbout()
	{
		TaskManager.preShowDialog();
		
		try 
		{
			Splash.displaySplash(Loader.getResource("res/global/splash.png"));
		}
		catch (IOException e) 
		{
			log.error(e.getMessage(), e);
		}
		
		TaskManager.postShowDialog();
	}
	
	public static void showAndroidTips()
	{		
		// The tips dialog appears only while the ONCE_ANDROID_DEVICE entry is true, and the same
		// key is handed to the dialog.
		if(Session.instance().fetchBool(Session.ONCE_ANDROID_DEVICE))
		{
			try 
			{
				new GenericImageDialog(
					lang.get("build.hx.android.tips"), 
					Loader.getResourceAsByteArray("res/mobile/test-on-android.png"), 
					530, 422, new Color(0x494949), 
					Session.ONCE_ANDROID_DEVICE, 
					"http://www.vendor.example/help/view/setup-android",
					false
				);
			}
			catch (IOException e) 
			{
				log.error(e.getMessage(), e);
			}
		}
	}
	
	public static void showUpsellPage()
	{
		// Any kind of subscriber is sent to the upgrade page, everyone else to the general pricing
		// page.
		if(Session.instance().isSomeKindOfSubscriber())
		{
			showWebpage("http://www.vendor.example/pricing/upgrade/");
		}
		else
		{
			showWebpage("http://www.vendor.example/pricing/");
		}
	}

	public static void showExpiredPage()
	{
		// Shows the renewal notice, then opens the renewal page; isIndieOrStudio and isStudio call
		// this for expired subscriptions.
		MessageDialog.showGenericDialog("Renewal Notice", "Your Callera subscription has expired. Please renew to use this feature. If you think this is a mistake, please contact us.");
		showWebpage("http://www.vendor.example/pricing/renew/");
	}
	
	public static void showIndieUpsell()
	{
		try 
		{
			// The image dialog carries the once.upsell.pro session key and links to the upgrade or
			// pricing page by the same subscriber test as showUpsellPage; a failure to load the
			// image is only logged.
			new GenericImageDialog(
				"", 
				Loader.getResourceAsByteArray("res/global/callera-pro-upsell.png"), 
				480, 380, Theme.DIALOG_BORDER, 
				"once.upsell.pro",
				Session.instance().isSomeKindOfSubscriber() ? "http://www.vendor.example/pricing/upgrade/" : "http://www.vendor.example/pricing/",
				true
			);
		}
		catch (IOException e) 
		{
			log.error(e.getMessage(), e);
		}
	}
	
	public static void showStudioUpsell()
	{
		try 
		{
			// Same as showIndieUpsell, but with the iOS image and the once.upsell.ios key.
			new GenericImageDialog(
				"", 
				Loader.getResourceAsByteArray("res/global/ios-pro-upsell.png"), 
				480, 380, Theme.DIALOG_BORDER, 
				"once.upsell.ios",
				Session.instance().isSomeKindOfSubscriber() ? "http://www.vendor.example/pricing/upgrade/" : "http://www.vendor.example/pricing/",
				true
			);
		}
		catch (IOException e) 
		{
			log.error(e.getMessage(), e);
		}
	}
}
