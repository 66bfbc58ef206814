/*
 * Drives the running program through its game-level jobs the way a user would, through menu
 * actions, dialogs and the welcome center's list, and then checks the files on disk, the opened
 * game and the game lists. A local HTTP server and a signed-in program are started once for the
 * whole class. The @After step closes the open game on the event thread after every test. Helpers
 * write games straight to disk with MasterWriter and open them through the welcome center. They
 * also answer the program's prompts by button text and capture log4j messages to see what was
 * handed to the browser or file viewer. Opening, saving and reloading finish after the action that
 * starts them, so checks on them go through TestApp.waitFor.
 */
package callera.sw.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import misc.Version;
import misc.net.LaunchBrowser;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import callera.core.api.Reference;
import callera.core.lib.Game;
import callera.core.lib.Resource;
import callera.core.lib.scene.SceneModel;
import callera.sw.Launcher;
import callera.sw.SW;
import callera.sw.TestApp;
import callera.sw.app.center.create.CreateNewDialog;
import callera.sw.app.doc.CalleraDoc;
import callera.sw.app.lists.game.GameListModel;
import callera.sw.editors.game.settings.GamePropertiesDialog;
import callera.sw.io.write.KitFileWriter;
import callera.sw.io.write.MasterWriter;
import callera.sw.loc.LanguagePack;
import callera.sw.util.FileHelper;
import callera.sw.util.Locations;
import standin.StandInServer;

/**
 * J4-J9: new game, open (with the game's help), save, Save As, reload, close, kits, export and
 * import, crush and reveal, from the program's start in a fresh home.
 */
public class GameJobsTest
{
	/**
	 * Shared by every test in the class; its port is passed to TestApp so the program signs in
	 * against this server.
	 */
	private static HttpServer server;
	private static LanguagePack lang;

	@BeforeClass
	public static void start() throws Exception
	{
		// Port 0 lets the system pick a free port, which is then read back from the server's
		// address for the sign-in.
		server = StandInServer.start(0);
		TestApp.startSignedIn(server.getAddress().getPort());
		// Read once the program has started; button texts and tab titles are looked up through it,
		// so the tests match the labels the program really shows.
		lang = LanguagePack.get();
	}

	@AfterClass
	public static void stop()
	{
		// A delay of 0 stops the server without waiting for open exchanges to finish.
		server.stop(0);
	}

	@After
	public void closeGame() throws Exception
	{
		// invokeAndWait makes the close finish on the event thread before the next test starts.
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().closeGame());
	}

	/** Clicks a button of the prompt or message the program shows. */
	private static void answer(String button) throws Exception
	{
		// Only a dialog titled "Callera" that holds a button with exactly this text is picked, so
		// the program's other dialogs are left alone.
		Dialog d = TestApp.window(Dialog.class, x -> "Callera".equals(x.getTitle()) && TestApp.find(x, AbstractButton.class, b -> button.equals(b.getText())) != null);
		TestApp.click(d, button);
	}

	private static File gameFolder(String name)
	{
		return new File(Locations.getGameLocation(name));
	}

	private static void writeGame(String name, Version format)
	{
		// Writes a 640x480 game with no open documents and without opening it; the format argument
		// lets a test write an older game to get the upgrade prompt.
		assertTrue(MasterWriter.saveGame(Collections.emptySet(), false, new Game(Locations.getGameLocation(name), name, 640, 480, format), null));
	}

	/** True once the game is open and its settings are loaded, the last step of opening. */
	private static boolean opened(String name)
	{
		// The title check ties the wait to this exact name, so after Save As the wait holds until
		// the game shows under its new name.
		return !Game.noGameOpened() && SW.get().getTitle().equals("Callera - " + name) && SW.get().getGameSettingsDialog() != null;
	}

	/** The messages logged for the class from now on. */
	private static List<String> logged(Class<?> c)
	{
		// Synchronized because the appender adds from whatever thread logs, while the test thread
		// reads the list inside waitFor.
		List<String> messages = Collections.synchronizedList(new ArrayList<String>());
		Logger.getLogger(c).addAppender(new AppenderSkeleton()
		{
			protected void append(LoggingEvent e)
			{
				// The rendered message is the final text, which the tests match against prefixes
				// such as "Opening in browser: ".
				messages.add(e.getRenderedMessage());
			}

			public void close()
			{
			}

			public boolean requiresLayout()
			{
				// Only the raw message is kept, so no layout is needed.
				return false;
			}
		});
		return messages;
	}

	/** File > Save As under the name, as far as the program's answer. */
	private static void saveAs(String newName) throws Exception
	{
		TestApp.perform("menu.file.saveas");
		// Any text field matches, so the first one found in the rename dialog is taken as the name
		// field.
		JDialog d = TestApp.window(RenameGameDialog.class, x -> true);
		JTextField name = TestApp.find(d.getContentPane(), JTextField.class, f -> true);
		SwingUtilities.invokeAndWait(() -> name.setText(newName));
		// Returns as soon as the button is clicked; callers either wait for the new name or answer
		// the program's next prompt.
		TestApp.click(d, lang.get("globals.savechanges"));
	}

	/** Makes the resource through File > New and returns the document of the tab it opens in. */
	private static CalleraDoc create(String action, String name) throws Exception
	{
		TestApp.perform(action);
		CreateNewDialog d = TestApp.window(CreateNewDialog.class, x -> true);
		JTextField field = TestApp.find(d, JTextField.class, f -> true);
		SwingUtilities.invokeAndWait(() -> field.setText(name));
		TestApp.click(d, lang.get("globals.create"));
		TestApp.waitFor(() -> SW.get().getWorkspace().isDocumentOpened(name));
		// The document is looked up by the resource name typed into the dialog, which is also its
		// tab name.
		return SW.get().getWorkspace().getDocument(name);
	}

	/** Opens the game the way the welcome center does: selected in its list, then Enter. */
	private static void open(String name) throws Exception
	{
		// Everything runs in one event-thread task, so the refresh happens before the list is
		// searched. The refresh makes games written straight to disk show up in the list.
		SwingUtilities.invokeAndWait(() ->
		{
			SW.get().getApp().refreshWelcomeCenter();
			@SuppressWarnings("unchecked")
			JList<String> list = TestApp.find(SW.get().getApp().getWelcomeCenter(), JList.class, l -> l.isShowing());
			list.setSelectedValue(name, false);
			// Runs the list's "open" action, as pressing Enter would; the null event is never
			// looked at on this path.
			list.getActionMap().get("open").actionPerformed(null);
		});
		TestApp.waitFor(() -> opened(name));
	}

	@Test
	public void newGameRefusesAnEmptyNameThenWritesAndOpensTheGame() throws Exception
	{
		TestApp.perform("menu.file.new.game");
		GamePropertiesDialog d = TestApp.window(GamePropertiesDialog.class, x -> true);
		// Nothing has been typed yet, so the click must keep the dialog up and show the name
		// error.
		TestApp.click(d, lang.get("globals.create"));
		assertTrue(d.isShowing());
		assertEquals(lang.get("dg.game.new.error.name"), TestApp.find(d.getContentPane(), JLabel.class, l -> l.getText().startsWith("Enter a new name")).getText());

		// The editable field is the name; the dialog's other text fields are not editable.
		JTextField name = TestApp.find(d.getContentPane(), JTextField.class, f -> f.isEditable());
		SwingUtilities.invokeAndWait(() -> name.setText("Jumper"));
		TestApp.click(d, lang.get("globals.create"));

		TestApp.waitFor(() -> opened("Jumper"));
		// Opening finishing is not enough here: the test also checks that game.xml and the
		// resource list were written to the new folder.
		assertTrue(new File(gameFolder("Jumper"), "game.xml").exists());
		assertTrue(new File(gameFolder("Jumper"), Locations.RESOURCE_LIST).exists());
		assertFalse(Game.getGame().isKit());
		assertTrue(new GameListModel(true).contains("Jumper"));
	}

	@Test
	public void onTheKitsPageNewGameMakesAKit() throws Exception
	{
		// Picks the welcome center's second tab before File > New, which is what makes the new
		// game a kit, as the checks below show.
		SwingUtilities.invokeAndWait(() -> TestApp.find(SW.get().getApp().getWelcomeCenter(), JTabbedPane.class, t -> true).setSelectedIndex(1));
		TestApp.perform("menu.file.new.game");
		GamePropertiesDialog d = TestApp.window(GamePropertiesDialog.class, x -> true);
		JTextField name = TestApp.find(d.getContentPane(), JTextField.class, f -> f.isEditable());
		SwingUtilities.invokeAndWait(() -> name.setText("Starter"));
		TestApp.click(d, lang.get("globals.create"));

		TestApp.waitFor(() -> opened("Starter"));
		assertTrue(Game.getGame().isKit());
		// A kit gets a kit.xml beside its game files, and it is listed by the model built with
		// false.
		assertTrue(new File(gameFolder("Starter"), "kit.xml").exists());
		assertTrue(new GameListModel(false).contains("Starter"));
	}

	@Test
	public void openingAGameEndsOnItsGameCenter() throws Exception
	{
		writeGame("Opener", Launcher.GAME_FORMAT);
		open("Opener");

		// After opening, the game center tab is open and the welcome tab is gone; the 640 width
		// comes from writeGame.
		assertTrue(SW.get().getWorkspace().isDocumentOpened(lang.get("gamecenter.title")));
		assertFalse(SW.get().getWorkspace().isDocumentOpened(lang.get("welcome.tabtitle")));
		assertEquals(640, Game.getGame().getScreenWidth());
	}

	@Test
	public void anOlderFormatOffersTheUpgradeAndClosesWhenRefused() throws Exception
	{
		writeGame("Old", new Version(3, 0, 0));
		// invokeLater, not invokeAndWait, because opening an older format shows a modal prompt;
		// the test thread has to stay free to answer it.
		SwingUtilities.invokeLater(() -> SW.get().getApp().tryOpenGame("Old"));

		answer(lang.get("upgrade.format.no"));
		// Refusing the upgrade leaves no game open and brings back the welcome tab.
		TestApp.waitFor(() -> Game.noGameOpened() && SW.get().getWorkspace().isDocumentOpened(lang.get("welcome.tabtitle")));
	}

	@Test
	public void anOlderFormatIsUpgradedWhenAccepted() throws Exception
	{
		writeGame("Older", new Version(3, 0, 0));
		SwingUtilities.invokeLater(() -> SW.get().getApp().tryOpenGame("Older"));

		// Accepting is followed by two messages, each closed with OK, before the game.xml version
		// attribute matches the current format.
		answer(lang.get("upgrade.format.yes"));
		answer("OK");
		answer("OK");
		TestApp.waitFor(() -> FileHelper.readXMLFromFile(new File(gameFolder("Older"), "game.xml")).getDocumentElement().getAttribute("version").equals(Launcher.GAME_FORMAT.toString()));
		assertFalse(Game.noGameOpened());
	}

	@Test
	public void saveSaveAsUnderANewNameAndClose() throws Exception
	{
		writeGame("Saver", Launcher.GAME_FORMAT);
		open("Saver");

		// The size change runs on the event thread and is then saved, so game.xml shows the new
		// width of 320.
		SwingUtilities.invokeAndWait(() -> Game.getGame().setScreenSize(320, 200));
		TestApp.saveGame();
		assertEquals("320", FileHelper.readXMLFromFile(new File(gameFolder("Saver"), "game.xml")).getDocumentElement().getAttribute("width"));

		saveAs("Saver Two");

		TestApp.waitFor(() -> opened("Saver Two"));
		// Save As moves the game rather than copying it: the old folder is gone, while the changed
		// width carries over.
		assertFalse(gameFolder("Saver").exists());
		assertEquals(320, Game.getGame().getScreenWidth());

		TestApp.perform("menu.file.close");
		answer(lang.get("globals.nosave"));
		TestApp.waitFor(() -> Game.noGameOpened() && SW.get().getWorkspace().isDocumentOpened(lang.get("welcome.tabtitle")));
		assertTrue(new GameListModel(true).contains("Saver Two"));
		// With no game open, the HTML5 test entry under Run is disabled.
		SwingUtilities.invokeAndWait(() -> assertFalse(TestApp.menuItem("Run", "Test On", "HTML5 (Beta)").isEnabled()));
	}

	@Test
	public void saveAsOntoAKitsNameAsksFirstAndCancelKeepsTheKit() throws Exception
	{
		writeGame("Platform Kit", Launcher.GAME_FORMAT);
		// Adding kit.xml to a written game makes it a kit, so saving "Runner" onto its name has to
		// ask first.
		KitFileWriter.write(new Game(Locations.getGameLocation("Platform Kit"), "Platform Kit", 640, 480, Launcher.GAME_FORMAT));
		writeGame("Runner", Launcher.GAME_FORMAT);
		open("Runner");

		saveAs("Platform Kit");
		answer(lang.get("globals.cancel"));
		assertTrue(new GameListModel(false).contains("Platform Kit"));
		// After Cancel, the kit is still listed and Runner's folder is untouched.
		assertTrue(gameFolder("Runner").exists());
	}

	@Test
	public void reloadDocumentShowsTheSavedActorAndScene() throws Exception
	{
		writeGame("Reloader", Launcher.GAME_FORMAT);
		open("Reloader");
		CalleraDoc scene = create("menu.file.new.scene", "Level");
		CalleraDoc actor = create("menu.file.new.actor", "Hero");
		// Saved right after creation, so the reloads below go back to a known actor name and layer
		// count.
		TestApp.saveGame();

		JTextField name = TestApp.find((Container) actor.getComponent(), JTextField.class, f -> "Hero".equals(f.getText()));
		SwingUtilities.invokeAndWait(() -> name.setText("Knight"));
		// Renaming in the actor's editor renames its tab to Knight before anything is saved.
		TestApp.click((Container) actor.getComponent(), "Rename Actor");
		assertTrue(SW.get().getWorkspace().isDocumentOpened("Knight"));
		TestApp.perform("menu.file.reload");
		answer(lang.get("globals.reload.yes"));
		TestApp.waitFor(() -> SW.get().getWorkspace().isDocumentOpened("Hero"));
		assertNotNull(TestApp.find((Container) SW.get().getWorkspace().getDocument("Hero").getComponent(), JTextField.class, f -> "Hero".equals(f.getText())));
		// The actor is looked up by its ID because its name changed and changed back; the saved
		// name Hero must be in force again.
		assertEquals("Hero", Game.getGame().getResource(((Resource) actor.getResource()).getID()).getName());

		SwingUtilities.invokeAndWait(() -> SW.get().getWorkspace().setActiveDocument("Level"));
		JTable layers = TestApp.find((Container) scene.getComponent(), JTable.class, t -> true);
		int saved = layers.getRowCount();
		// Adds a tile layer, which adds one row to the layers table, so the reload has an unsaved
		// change to drop.
		TestApp.click((Container) scene.getComponent(), lang.get("scene.layer.add.tile"));
		assertEquals(saved + 1, layers.getRowCount());
		TestApp.perform("menu.file.reload");
		// No prompt is answered for this reload, so the test waits for a new document object under
		// the name Level.
		TestApp.waitFor(() -> SW.get().getWorkspace().getDocument("Level") != null && SW.get().getWorkspace().getDocument("Level") != scene);
		CalleraDoc reloaded = SW.get().getWorkspace().getDocument("Level");
		assertEquals(saved, TestApp.find((Container) reloaded.getComponent(), JTable.class, t -> true).getRowCount());
		// The reloaded editor holds the very scene object the game now has under the old scene's
		// ID.
		assertSame(reloaded.getResource(), Game.getGame().getScene(((SceneModel) scene.getResource()).getID()));
	}

	@Test
	public void aGamesHelpOpensFromTheFolderItIsCopiedTo() throws Exception
	{
		writeGame("Helped", Launcher.GAME_FORMAT);
		File help = new File(gameFolder("Helped"), "help");
		help.mkdirs();
		Files.writeString(new File(help, "0.html").toPath(), "<p>Jump</p>");
		// The log capture starts before opening, so the browser message sent while the game opens
		// is caught.
		List<String> opened = logged(LaunchBrowser.class);
		open("Helped");

		TestApp.waitFor(() -> !opened.isEmpty());
		// The message is the prefix followed by a file URI; the page it names holds the same text
		// as help/0.html.
		File page = new File(URI.create(opened.get(0).substring("Opening in browser: ".length())));
		assertEquals("<p>Jump</p>", Files.readString(page.toPath()));
		// The folder the page was copied to is removed so it does not outlive the test.
		FileHelper.delete(page.getParentFile());
	}

	@Test
	public void anOpenedKitConvertsToAGameAndBack() throws Exception
	{
		Game kit = new Game(Locations.getGameLocation("Kitty"), "Kitty", 640, 480, Launcher.GAME_FORMAT);
		kit.setKit(true);
		// A kit needs both the kit flag in game.xml and kit.xml on disk.
		assertTrue(MasterWriter.saveGame(Collections.emptySet(), false, kit, null));
		KitFileWriter.write(kit);
		TestApp.openGame("Kitty");
		File kitFile = new File(gameFolder("Kitty"), "kit.xml");

		TestApp.clickMenu("File", "Save as Game");
		answer(lang.get("globals.continue"));
		answer("OK");
		// Converting to a game takes a Continue, then an OK, and ends with kit.xml deleted and the
		// open game no longer a kit.
		TestApp.waitFor(() -> !kitFile.exists() && !Game.getGame().isKit());
		assertEquals("false", FileHelper.readXMLFromFile(new File(gameFolder("Kitty"), "game.xml")).getDocumentElement().getAttribute("kit"));

		TestApp.clickMenu("File", "Save as Kit");
		answer(lang.get("globals.continue"));
		answer("OK");
		TestApp.waitFor(() -> kitFile.exists() && Game.getGame().isKit());
		// Converting back writes kit.xml again and puts the game back in the kits list.
		assertTrue(new GameListModel(false).contains("Kitty"));
	}

	@Test
	public void aGameExportsToOneArchiveThatImportsAsASecondGame() throws Exception
	{
		writeGame("Porter", Launcher.GAME_FORMAT);
		// An extra file shows that the export carries the folder's other files, not only the
		// game's own.
		Files.writeString(new File(gameFolder("Porter"), "notes.txt").toPath(), "hi");
		// The chosen path has no extension, and the checks below look for the same path with
		// ".zip" added.
		File archive = new File(TestApp.home, "Porter");

		SwingUtilities.invokeAndWait(() -> SW.get().getApp().refreshWelcomeCenter());
		// Nothing is open, so the export works on the game selected in the welcome center's list.
		SwingUtilities.invokeAndWait(() ->
		{
			@SuppressWarnings("unchecked")
			JList<String> list = TestApp.find(SW.get().getApp().getWelcomeCenter(), JList.class, l -> l.isShowing());
			list.setSelectedValue("Porter", false);
		});
		TestApp.perform("menu.file.exportgame");
		TestApp.choose(archive);
		TestApp.waitFor(() ->
		{
			try(ZipFile zip = new ZipFile(archive.getPath() + ".zip"))
			{
				// game.xml is accepted at the archive's root or under a folder; while the archive
				// is missing or unreadable the IOException returns false, and waitFor tries again.
				return zip.getEntry("game.xml") != null || zip.stream().anyMatch(e -> e.getName().endsWith("/game.xml"));
			}
			catch(IOException e)
			{
				return false;
			}
		});

		TestApp.perform("menu.file.importgame");
		TestApp.choose(new File(archive.getPath() + ".zip"));
		answer("OK");

		// Porter still exists, so the import comes in as "Porter 2", with the name attribute in
		// its game.xml changed to match.
		File second = gameFolder("Porter 2");
		assertEquals("hi", Files.readString(new File(second, "notes.txt").toPath()));
		assertEquals("Porter 2", FileHelper.readXMLFromFile(new File(second, "game.xml")).getDocumentElement().getAttribute("name"));
		assertTrue(new GameListModel(true).contains("Porter 2"));
	}

	@Test
	public void crushDeletesTheFilesOfGoneResourcesAndRevealShowsTheGame() throws Exception
	{
		writeGame("Crusher", Launcher.GAME_FORMAT);
		// Builds a throwaway 1x1 game with the same name only to ask Locations for its resource
		// folder.
		File resources = new File(Locations.getResourceLocation(new Game(Locations.getGameLocation("Crusher"), "Crusher", 1, 1, Launcher.GAME_FORMAT), "", "", false, false));
		resources.mkdirs();
		File stray = new File(resources, "7-0@2x.png");
		File used = new File(resources, "3-0.png");
		File other = new File(resources, "04b03.ttf");
		// Only a resource with Reference 3 is added below, so the 7- file is the one crush should
		// remove; the 3- file and the font file must stay.
		for(File f : new File[] {stray, used, other})
		{
			Files.writeString(f.toPath(), "x");
		}
		open("Crusher");
		// The resource is added on the event thread after opening and is not saved before the
		// crush.
		SwingUtilities.invokeAndWait(() -> Game.getGame().addResource(new Resource("Sky", "", new Reference(3))));

		TestApp.perform("menu.file.crush");
		answer(lang.get("globals.continue"));
		answer("OK");
		assertFalse(stray.exists());
		assertTrue(used.exists());
		assertTrue(other.exists());

		List<String> revealed = logged(FileHelper.class);
		TestApp.perform("menu.file.reveal.this");
		// Reveal logs "Reveal: " followed by the game folder's absolute path; the log capture
		// starts just before the action.
		TestApp.waitFor(() -> revealed.contains("Reveal: " + gameFolder("Crusher").getAbsolutePath()));
	}
}
