/*
 * Opens a saved game in two stages: loading work off the event dispatch thread, then wiring the
 * game into the editor on it. The constructor empties the sandbox folders. doInBackground creates
 * the Game, makes it the current game, loads its resources and queues folder assignment and the
 * game-center display with invokeLater. done, unless the task was cancelled, calls
 * finishOpeningGame. That method queues a second runnable, which therefore runs after the folder
 * runnable: it registers enabled engine extensions, loads settings, shows bundled help and checks
 * the format version, either offering an upgrade save or closing the game.
 */
package callera.sw.app.tasks;

import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

import misc.Version;

import org.apache.log4j.Logger;

import callera.core.engine.snippet.ISnippet;
import callera.core.lib.AbstractResource;
import callera.core.lib.Folder;
import callera.core.lib.Game;
import callera.core.lib.ResourceTypes;
import callera.sw.Launcher;
import callera.sw.SW;
import callera.sw.actions.Actions;
import callera.sw.actions.AnimationManager;
import callera.sw.app.App;
import callera.sw.app.Platform;
import callera.sw.app.callbacks.AppCallback;
import callera.sw.data.EditableAnimation;
import callera.sw.data.EditableSprite;
import callera.sw.editors.game.GameSettingsDialog;
import callera.sw.editors.game.advanced.EngineExtension;
import callera.sw.editors.game.advanced.ExtensionInstance;
import callera.sw.io.write.resource.SceneWriter;
import callera.sw.util.FileHelper;
import callera.sw.util.Locations;
import callera.sw.util.UI;
import callera.sw.util.dg.MessageDialog;

/**
 * This task is made up of two parts. The first part takes place in the
 * background and is in charge of loading the game. The second part takes place
 * in the event dispatch thread and calls Actions.gameOpened().
 */
@SuppressWarnings("serial")
public final class OpenGameTask extends CalleraWorker
{
	private static final Logger log = Logger.getLogger(OpenGameTask.class);

	/**
	 * Set by doInBackground and read by both queued runnables, so it must be non-null by the time
	 * they run.
	 */
	private Game game;
	private final String gameName;
	private Exception e;
	/**
	 * Captured at construction, so the time logged in done also covers any wait before the task
	 * starts.
	 */
	private final long start;

	public OpenGameTask(String gameName) 
	{
		super();

		// Runs when the task is built rather than when it runs, so the sandbox is already empty
		// before any background loading begins.
		clearSandboxCache();
		start = System.currentTimeMillis();
		this.gameName = gameName;

		log.info("Opening game: " + gameName);
		setMessage(lang.get("msg.opening"));		
	}

	/**
	 * Deletes the temporary game folder outright. Under the preview root it deletes the scripts
	 * and game folders and then recreates them empty.
	 */
	private static void clearSandboxCache()
	{
		FileHelper.delete(new File(Locations.getTempGameLocation()));

		String previewRoot = Locations.getFlashDirectory();

		FileHelper.delete(new File(previewRoot + Locations.getPath("scripts")));
		FileHelper.delete(new File(previewRoot + Locations.getPath("game")));

		//Re-create game and scripts dirs
		new File(previewRoot + Locations.getPath("scripts")).mkdirs();
		new File(previewRoot + Locations.getPath("game")).mkdirs();
	}

	/**
	 * Called only from the save callback in finishOpeningGame, after the raised format version has
	 * been written. The scene update runs as a separate task through the app's task manager.
	 */
	private static void updateSceneFormat()
	{
		UpdateScenesTask task = new UpdateScenesTask(Game.getGame());
		task.setCallback(new AppCallback(SW.get().getApp()) {

			public void callWhenDone(boolean status) {
				MessageDialog.showGenericDialog(CalleraWorker.lang.get("globals.success"), CalleraWorker.lang.get("upgrade.format.success"));
			}

		});
		SW.get().getApp().getTaskManager().run(task);
	}

	@Override
	public Integer doInBackground() 
	{
		String url = Locations.getGameLocation(gameName);

		try
		{
			// If Game.create throws IOException, the error is logged and shown and the task is
			// cancelled. done then returns before finishOpeningGame runs.
			game = Game.create(url);
		}

		catch(IOException e) 
		{
			log.error(e.getMessage(), e);
			MessageDialog.showErrorDialog("Could not open game.", e.getMessage());
			cancel(true);
			return 0;
		}

		// A null result also cancels the task, so nothing past this point and nothing in
		// finishOpeningGame runs for it.
		if (game == null) {
			SceneWriter.rebuildScenes(game);
			cancel(true);
			return 0;
		}

		// Must come before startOpeningGame, because its queued runnable and finishOpeningGame
		// read the game back through Game.getGame().
		Game.setCurrentGame(game);
		startOpeningGame();
		return 0;
	}

	@Override
	public void done()
	{
		super.done();
		if(e != null) {
			log.error(e.getMessage(), e);
		}

		// Both failure paths in doInBackground cancel, so the elapsed time is logged only for
		// opens that go on to finishOpeningGame.
		if(isCancelled()) {
			return;
		}

		finishOpeningGame();

		log.debug("Took " + (System.currentTimeMillis() - start) + "ms");
	}

    /**
     * Loads resources in a background thread.
     */
	private void startOpeningGame()
	{
		// A read failure is only logged; loading continues with game.load below.
		try {
			FileHelper.readXMLFromFileWithBackup(
				Locations.getCurrentGameLocation() + Locations.RESOURCE_LIST);
		} catch(IOException e) {
			log.error(e.getMessage(), e);
		}

		// The general attribute providers are registered before loading; the game-specific and
		// custom extension providers are registered later, in finishOpeningGame.
		SW.get().getBlockListRegister().registerAttributeProviders();

		// Load Game and all of its resources
		game.load();
		game.eventCheck();

		// Register sprite animations with the animation manager
		for(EditableSprite sprite : game.getResourcesOfType(EditableSprite.class)) {
			for(EditableAnimation animation : sprite.getAnimations()) {
				AnimationManager.instance().addListener(animation);
			}
		}

		// Assign folders
		SwingUtilities.invokeLater(new Runnable() {
			// For each folder, every child ID is looked up by the folder's type: scene IDs through
			// getScene, snippet IDs through the snippet list, and all others through getResource.
			// IDs that resolve to nothing are skipped.
			public void run()
			{
				for(Folder f : game.getFolders().getAllFolders())
				{
					for(Integer childID : f.getChildren()) {
						if(f.getType() == ResourceTypes.scene) {
							AbstractResource r = Game.getGame().getScene(childID);
							if (r != null) { Game.getGame().getScene(childID).setParentFolder(f); }
						} else if(f.getType() == ResourceTypes.snippet) {
							ISnippet snip = Game.getGame().getSnippetList().get(childID);
							if (snip != null) { snip.setParentFolder(f); }
						} else {
							AbstractResource r = Game.getGame().getResource(childID);
							if (r != null) { Game.getGame().getResource(childID).setParentFolder(f); }
						}
					}
				}

				// The UI switches to the game center only after the folders are assigned, so the
				// refreshed page sees them in place. The orphaned-event check runs last.
				SW.get().getApp().forceWelcomeCenterToClose();
				SW.get().getApp().showGameCenter();
				SW.get().getApp().getGameCenter().refreshPage(null);
				SW.get().setAppTitle(game.getName());

				Game.getGame().orphanedEventCheck();
			}
		});
	}

    /**
     * Registers extensions, loads game settings, shows bundled help and checks
     * the game's format version on the event dispatch thread.
     */
	public void finishOpeningGame() {

		// Posted with invokeLater, so it queues behind the folder runnable posted during
		// doInBackground.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {

				Actions.gameOpened();
				Platform.refreshPlatforms();
				// The menu entry offers the opposite conversion: kit to game when the game is a
				// kit, game to kit otherwise.
				SW.get().getMenu().convertKitText(lang.get(game.isKit() ? "menu.file.kittogame" : "menu.file.gametokit"));

				// Cleared first, so extension blocks from a game opened earlier are not kept
				// alongside this game's.
				SW.get().getEngineExtensionManager().getExtensionBlocks().clear();


				for(String key : game.getExtensions().keySet()) {
					ExtensionInstance inst = game.getExtensions().get(key);

					// Disabled instances are skipped entirely: no definitions and no warnings.
					if(inst.isEnabled() == false) {
						continue;
					}

					EngineExtension ext = inst.getExtension();

					if(ext != null) {
						log.debug("Adding extension definitions for: " + ext.getName() + " (" + ext.getVersion() + ")");
						// Tile API still gets its definitions added after the deprecation warning.
						if(ext.getName().equals("Tile API")) {
							MessageDialog.showWarningDialog(
								"Deprecated engine extension",
								"The 'Tile API' engine extension is deprecated. Use the blocks " +
								"from the core palette, under Scene > World > Tiles, instead."
							);
						}
						SW.get().getEngineExtensionManager().addDefinitionsForExtension(ext);

					} else {
						log.error("The engine extension '" + key + "' does not exist.");
						MessageDialog.showWarningDialog(
							"Missing engine extension",
							"The engine extension '" + key + "' does not exist. Do not save the game, " +
							"if you have used blocks from the extension."
						);

						// An instance whose extension cannot be found is disabled after the
						// warning, so later code sees it as disabled.
						inst.disable();
					}
				}

				GameSettingsDialog.loadGameSettings();
				SW.get().getBlockListRegister().registerGameAttributeProviders();
				SW.get().getBlockListRegister().registerCustomExtensionProviders();

				// Only non-kit games with a help folder get help. It is copied into a fixed
				// scratch path relative to the working directory, index.txt is renamed to index,
				// and 0.html is opened.
				if(Game.getGame().isKit() == false)
				{
					String helpDir = Locations.getPath(Locations.getCurrentGameLocation(), "help");
					String scratchDir = "help/help/en/html/main/scratch/";

					if(new File(helpDir).exists()) {
						FileHelper.copyDirectory(new File(helpDir), new File(scratchDir));
						new File(scratchDir + "index.txt")
								.renameTo(new File(scratchDir + "index"));

						App.showLocalWebpage(scratchDir + "0.html");
					}
				}

				/* Check format version */
				Version format = Game.getGame().getFormatVersion();

				// There are three outcomes. A format older than LEAST_SUPPORTED_GAME_FORMAT
				// prompts for an upgrade, and declining closes the game. A format newer than
				// GAME_FORMAT asks whether to open the game anyway. Anything in between, both
				// bounds included, opens with no prompt.
				if(format.compareTo(Launcher.LEAST_SUPPORTED_GAME_FORMAT) < 0)
				{
					UI.Choice result = UI.showYesCancelPrompt(
						lang.get("upgrade.format.msg1", Launcher.GAME_FORMAT.toString()),
						lang.get("upgrade.format.msg2", Launcher.GAME_FORMAT.toString()),
						lang.get("upgrade.format.yes"),
						lang.get("upgrade.format.no")
					);

					if(result == UI.Choice.YES)
					{
						Game.getGame().setFormatVersion(Launcher.GAME_FORMAT);

						SW.get().getApp().saveGame(new AppCallback(SW.get().getApp()) {
							public void callWhenDone(boolean status) {
								updateSceneFormat();
							}
						});

						// Runs right after saveGame is called, not inside its callback; the scene
						// update, by contrast, waits for the save callback.
						App.cleanProject();
					}
					else
					{
						SW.get().getApp().closeGame();
					}
				}

				else if(format.compareTo(Launcher.GAME_FORMAT) > 0)
				{
					UI.Choice result = UI.showYesCancelPrompt(
						"This game was written with a newer version of Callera and might be incompatible " +
						"with your current version. We recommend upgrading Callera before working on this " +
						"game.",

						"Do you want to open the game anyway?"
					);

					// Any answer other than YES closes the game.
					if(result != UI.Choice.YES) {
						SW.get().getApp().closeGame();
					}
				}

			}});
	}
}
