/*
 * Checks that quitting with an unsaved change asks to save, writes the change, and then exits with
 * status 0. The program starts in a fresh home with the game written straight to disk.
 * TestApp.trapExit captures the exit into TestApp.exitStatus, so the test can read the status.
 */
package callera.sw.app;

import static org.junit.Assert.assertEquals;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import callera.core.lib.Game;
import callera.sw.Launcher;
import callera.sw.SW;
import callera.sw.TestApp;
import callera.sw.actions.Actions;
import callera.sw.io.write.MasterWriter;
import callera.sw.loc.LanguagePack;
import callera.sw.util.FileHelper;
import callera.sw.util.Locations;

/**
 * J6: quitting with a game open asks to save, saves, then exits.
 */
public class GameQuitTest
{
	/**
	 * The removal warning comes from System.setSecurityManager, which is deprecated for removal.
	 */
	@SuppressWarnings("removal")
	@Test
	public void quitSavesTheGameFirst() throws Exception
	{
		TestApp.freshHome("global.minimized=false", "url.base=http://127.0.0.1:1/");
		TestApp.start();
		String save = LanguagePack.get().get("globals.save");
		MasterWriter.saveGame(Collections.emptySet(), false, new Game(Locations.getGameLocation("Quitter"), "Quitter", 640, 480, Launcher.GAME_FORMAT), null);
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().tryOpenGame("Quitter"));
		TestApp.waitFor(() -> SW.get().getGameSettingsDialog() != null);
		SwingUtilities.invokeAndWait(() -> Game.getGame().setScreenSize(300, 200));

		TestApp.trapExit();
		// invokeLater so the modal save prompt does not block the test thread that has to click
		// it.
		SwingUtilities.invokeLater(() -> Actions.getAction("menu.file.exit").actionPerformed(new ActionEvent(SW.get(), ActionEvent.ACTION_PERFORMED, "")));
		// The prompt is found by having a button with the Save text, not by its title.
		Dialog prompt = TestApp.window(Dialog.class, d -> TestApp.find(d, AbstractButton.class, b -> save.equals(b.getText())) != null);
		TestApp.click(prompt, save);
		TestApp.waitFor(() -> TestApp.exitStatus != null);
		// Cleared once the exit status has been recorded, so later code in the same JVM runs
		// without a security manager.
		System.setSecurityManager(null);

		// Status 0 after clicking Save, and the width of 300 in game.xml shows the save finished
		// before the exit.
		assertEquals(0, (int) TestApp.exitStatus);
		assertEquals("300", FileHelper.readXMLFromFile(new File(Locations.getGameLocation("Quitter"), "game.xml")).getDocumentElement().getAttribute("width"));
	}
}
