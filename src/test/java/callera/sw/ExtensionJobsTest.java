/*
 * Runs extension work in the running program, signed in to a local HTTP server. Setup writes an
 * engine extension's files into the workspace, saves a game naming a missing extension, and opens
 * it through the app. The tests share that open game and program, so state such as which
 * extensions are enabled carries from one test to the next.
 */
package callera.sw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.BeforeClass;
import org.junit.Test;

import callera.core.lib.Game;
import callera.sw.app.forge.ForgeCenter;
import callera.sw.editors.game.advanced.ExtensionInstance;
import callera.sw.editors.snippet.designer.Definitions;
import callera.sw.editors.game.GameSettingsDialog;
import callera.sw.ext.BaseExtension;
import callera.sw.ext.ExtensionCP;
import callera.sw.ext.net.ExtensionRepositoryBrowser;
import callera.sw.io.write.MasterWriter;
import callera.sw.util.Locations;
import callera.sw.util.dg.ExceptionDialog;
import standin.StandInServer;

/**
 * J26 and J27 from the program's start: an engine extension's block in the palette, a toolset
 * extension got from the repository, managed and hooked into saving, and the Forge tab.
 */
public class ExtensionJobsTest
{
	/**
	 * Writes UTF-8 text under the workspace root, creating missing parent folders first and
	 * overwriting an existing file.
	 */
	private static void write(String path, String text) throws Exception
	{
		File f = new File(Locations.getWorkspaceRoot(), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@BeforeClass
	public static void openGame() throws Exception
	{
		int port = StandInServer.start(0).getAddress().getPort();
		TestApp.startSignedIn(port);
		Session.instance().put(Session.URL_FORGE, "http://127.0.0.1:" + port + "/forge/");
		// The website given here becomes the block's help link, as the first test checks.
		write("engine-extensions/dance/info.txt", "name=Dance\nversion=1.0\nwebsite=http://127.0.0.1/dance\n");
		write("engine-extensions/dance/blocks.xml", "<blocks><block tag=\"dance\" spec=\"dance\" help=\"Dances.\" code=\"dance();\" type=\"action\" color=\"blue\"/></blocks>");

		Game g = new Game(Locations.getGameLocation("Demo"), "Demo", 640, 480, Launcher.GAME_FORMAT);
		g.getExtensions().put("gone", new ExtensionInstance(null, true));
		// The game is made current only around the save and cleared afterwards, so it becomes
		// current again only when opened through the app below.
		Game.setCurrentGame(g);
		Game.registerReadersAndWriters();
		assertTrue(MasterWriter.saveGame(new HashSet<>(), false, g, null));
		Game.setCurrentGame(null);

		SwingUtilities.invokeAndWait(() -> SW.get().getApp().tryOpenGame("Demo"));
		// A game naming an extension that is not installed warns and disables it.
		TestApp.click(TestApp.dialog("Callera"), "OK");
		// Polled because the game may become current only after tryOpenGame returns.
		TestApp.waitFor(() -> Game.getGame() != null && !Game.getGame().getExtensions().get("gone").isEnabled());
	}

	@Test
	public void engineExtensionEnabledInTheSettingsAddsItsBlockToThePalette() throws Exception
	{
		assertFalse(Game.getGame().getExtensions().get("dance").isEnabled());
		SwingUtilities.invokeLater(() -> SW.get().getApp().showGameSettings("Extensions"));
		// Clicking the "dance" entry turns the extension on before OK applies the settings.
		TestApp.click(TestApp.window(GameSettingsDialog.class, d -> true), "dance");
		TestApp.click(TestApp.window(GameSettingsDialog.class, d -> true), "OK");
		TestApp.waitFor(() -> Game.getGame().getExtensions().get("dance").isEnabled());
		assertEquals(Arrays.asList("dance"), SW.get().getBlockListRegister().getTags("extension-blocks", null));

		// Kept in game.xml, enabled, while the missing one is dropped.
		assertTrue(MasterWriter.saveGame(new HashSet<>(), false, Game.getGame(), null));
		// Reading the saved game back shows what game.xml kept: "dance" enabled with the version
		// from info.txt, and no entry for "gone".
		Game read = Game.create(Game.getGame().getLocation());
		assertTrue(read.getExtensions().get("dance").isEnabled());
		assertEquals("1.0", read.getExtensions().get("dance").getExtension().getVersion());
		assertNull(read.getExtensions().get("gone"));

		// Closing the game drops the block; reopening it adds the block again.
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().closeGame());
		// With no game open the block definition is gone; it comes back only once the reopened
		// game registers it.
		assertNull(Definitions.fetch("dance"));
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().tryOpenGame("Demo"));
		TestApp.waitFor(() -> SW.get().getBlockListRegister().getTags("extension-blocks", null).contains("dance"));
		assertEquals("http://127.0.0.1/dance", Definitions.fetch("dance").helpURL);
	}

	@Test
	public void toolsetExtensionFromTheRepositoryIsLoadedManagedAndHooked() throws Exception
	{
		TestApp.perform("menu.extensions.get");
		ExtensionRepositoryBrowser browser = TestApp.window(ExtensionRepositoryBrowser.class, d -> true);
		SwingUtilities.invokeAndWait(() -> TestApp.find(browser, JList.class, l -> true).setSelectedIndex(0));
		// invokeLater is used here because Install shows a modal notice that the next line
		// dismisses; invokeAndWait would block on it.
		SwingUtilities.invokeLater(() -> TestApp.find(browser, AbstractButton.class, b -> b.getText().equals("Install")).doClick());
		TestApp.click(TestApp.dialog("Callera"), "OK");
		TestApp.click(browser, "OK");
		assertTrue(new File(SW.ExtensionManager.getFolder(), "SaveNotice.jar").isFile());
		assertTrue(SW.get().getExtensionRepositoryManager().fetchList(true).isEmpty());
		SW.get().getExtensionRepositoryManager().cleanup();

		// As at the next start, the jar's extension is loaded.
		assertTrue(new SW.ExtensionManager().getActiveExtensions().get("SaveNotice") instanceof standin.SaveNotice);

		// Disabled and enabled again in the control panel, it loads here and hooks the save.
		TestApp.perform("menu.extensions.main");
		TestApp.click(TestApp.window(ExtensionCP.class, d -> true), "SaveNotice");
		assertFalse(SW.get().getExtensionManager().isEnabled("SaveNotice"));
		// A second click enables it again, and OK applies the change, so the save below reaches
		// the extension's hook.
		TestApp.click(TestApp.window(ExtensionCP.class, d -> true), "SaveNotice");
		TestApp.click(TestApp.window(ExtensionCP.class, d -> true), "OK");
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().saveGame(null));
		// The hook's effect shows only in the log files, so the test polls them for its line.
		TestApp.waitFor(() -> logText().contains("SaveNotice: Demo saved"));

		// A hook that throws shows the extension error dialog.
		SW.get().getExtensionManager().getActiveExtensions().put("Broken", new BaseExtension()
		{
			@Override
			public void onGameSave(Game game)
			{
				throw new IllegalStateException("broken");
			}
		});
		// Putting an extension straight into the active map makes this save call its throwing
		// onGameSave; it is removed afterwards so later saves are not affected.
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().saveGame(null));
		TestApp.click(TestApp.window(ExceptionDialog.class, d -> TestApp.find(d, JLabel.class, l -> "Toolset Extension Error".equals(l.getText())) != null), "OK");
		SW.get().getExtensionManager().getActiveExtensions().remove("Broken");

		TestApp.perform("menu.extensions.main");
		TestApp.click(TestApp.window(ExtensionCP.class, d -> true), "SaveNotice");
		TestApp.click(TestApp.window(ExtensionCP.class, d -> true), "OK");
		assertFalse(SW.get().getExtensionManager().getActiveExtensions().containsKey("SaveNotice"));
		// Nor is it loaded at the next start.
		assertFalse(new SW.ExtensionManager().getActiveExtensions().containsKey("SaveNotice"));
	}

	/**
	 * Joins every file in the log folder into one UTF-8 string, so a search covers all logs.
	 */
	private static String logText() throws Exception
	{
		StringBuilder text = new StringBuilder();

		for(File f : new File(Locations.getLogLocation()).listFiles())
			text.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));

		return text.toString();
	}

	@Test
	public void forgeTabFollowsLinksAndRefreshes() throws Exception
	{
		// The tab opens asynchronously, so the test waits for its document and then for the page
		// text.
		TestApp.perform("menu.window.show.forgecenter");
		TestApp.waitFor(() -> SW.get().getWorkspace().isDocumentOpened("Forge"));
		ForgeCenter forge = SW.get().getApp().getForgeCenter();
		JEditorPane page = TestApp.find(forge, JEditorPane.class, p -> true);
		TestApp.waitFor(() -> page.getText().contains("Shared games"));
		assertEquals("text/html", page.getContentType());

		// Firing an activated hyperlink event stands for a click on a link relative to the current
		// page.
		String link = forge.getCurrentURL() + "extensions.html";
		URL url = new URL(link);
		SwingUtilities.invokeAndWait(() -> page.fireHyperlinkUpdate(new HyperlinkEvent(page, HyperlinkEvent.EventType.ACTIVATED, url)));
		TestApp.waitFor(() -> page.getText().contains("Get toolset extensions"));

		TestApp.click(forge, "Refresh");
		ForgeCenter refreshed = SW.get().getApp().getForgeCenter();
		// Refresh builds a new ForgeCenter that keeps the followed URL and stays the selected
		// workspace tab.
		assertFalse(refreshed == forge);
		assertEquals(link, refreshed.getCurrentURL());
		assertTrue(SW.get().getWorkspace().getSelectedComponent() == SW.get().getWorkspace().getDocument("Forge").getComponent());
		JEditorPane again = TestApp.find(refreshed, JEditorPane.class, p -> true);
		TestApp.waitFor(() -> again.getText().contains("Get toolset extensions"));
	}
}
