/*
 * Exercises the game settings dialog of an opened game. A game written straight to disk with
 * MasterWriter is opened through the app once for the class, and the settings dialog it shows is
 * kept in a static field that the tests reuse. Pages are switched by their localized titles, edits
 * go through each page's own components, and results are checked by reading the saved game back
 * with Game.create. The last test writes and rereads a separate game without the dialog.
 */
package callera.sw.editors.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import callera.core.engine.actor.ActorGroup;
import callera.core.engine.snippet.GameAttribute;
import callera.core.lib.Game;
import callera.core.lib.io.read.ActorTypeReader;
import callera.sw.Launcher;
import callera.sw.SW;
import callera.sw.TestApp;
import callera.sw.editors.game.controls.ControlItem;
import callera.sw.editors.game.controls.ControlsPage;
import callera.sw.editors.snippet.designer.AttributeType;
import callera.sw.io.write.MasterWriter;
import callera.sw.loc.LanguagePack;
import callera.sw.util.Locations;
import standin.StandInServer;

/**
 * J17: the game settings of an opened game, edited page by page, kept by the game's save.
 */
public class GameSettingsTest
{
	/**
	 * Used to find pages and buttons by their localized text.
	 */
	private static LanguagePack lang;
	private static GameSettingsDialog dialog;

	@BeforeClass
	public static void openGameAndSettings() throws Exception
	{
		HttpServer server = StandInServer.start(0);
		TestApp.startSignedIn(server.getAddress().getPort());
		lang = LanguagePack.get();
		// A new 640×480 game named Quest is written to disk first, so tryOpenGame has a game to
		// open.
		MasterWriter.saveGame(Collections.emptySet(), false, new Game(Locations.getGameLocation("Quest"), "Quest", 640, 480, Launcher.GAME_FORMAT), null);
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().tryOpenGame("Quest"));
		TestApp.waitFor(() -> SW.get().getGameSettingsDialog() != null);
		// The settings dialog object must exist before showGameSettings is asked to show it;
		// invokeLater keeps the test thread free to find the window.
		SwingUtilities.invokeLater(() -> SW.get().getApp().showGameSettings(null));
		dialog = TestApp.window(GameSettingsDialog.class, d -> true);
	}

	private static <T extends Component> T find(Container c, Class<T> type)
	{
		return TestApp.find(c, type, x -> true);
	}

	private static void page(String key) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> dialog.switchToPage(lang.get(key)));
	}

	/**
	 * Clicks a button that opens a modal window, and hands back that window.
	 */
	private static Dialog clickForDialog(String text) throws Exception
	{
		AbstractButton b = TestApp.find(dialog, AbstractButton.class, x -> text.equals(x.getText()));
		SwingUtilities.invokeLater(b::doClick);
		// The window sought must be modal and not the settings dialog, which is itself a Dialog.
		return TestApp.window(Dialog.class, d -> d != dialog && d.isModal());
	}

	@Test
	public void everyPageSavesIntoTheGameAndTheSaveKeepsIt() throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			// The first spinner found is expected to hold the screen width, checked as 800 after
			// the save.
			find(dialog, JSpinner.class).setValue(800);
			dialog.switchToPage(GameSettingsDialog.ADD_ADDON);
		});

		page("library.controls");
		SwingUtilities.invokeAndWait(() -> find(dialog, ControlsPage.class).addAddon(""));

		page("library.groups");
		Dialog ask = clickForDialog(lang.get("groups.create"));
		SwingUtilities.invokeAndWait(() -> find(ask, JTextField.class).setText("Enemies"));
		TestApp.click(ask, "OK");

		File logo = new File(TestApp.home, "logo-made.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", logo);
		page("library.preloader");
		clickForDialog(lang.get("sprite.frame.filechooser.select"));
		TestApp.choose(logo);

		// The remaining pages are only visited, so every page has been shown before OK is pressed.
		for(String key : Arrays.asList("library.web", "library.mobile", "library.desktop", "library.atlas", "library.addons", "library.settings"))
		{
			page(key);
		}

		TestApp.click(dialog, lang.get("globals.ok"));
		assertFalse(dialog.isVisible());
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().saveGame(null));
		String location = Locations.getGameLocation("Quest");
		// Two actor groups, the shared one at index 0 plus Enemies, mark the save as finished.
		TestApp.waitFor(() ->
		{
			try
			{
				return Game.create(location).getActorGroups().size() == 2;
			}
			catch(IOException e)
			{
				return false; // still being written
			}
		});

		Game saved = Game.create(location);
		assertEquals(800, saved.getScreenWidth());
		assertEquals(lang.get("attributes.newname", "0"), saved.getAttributes().get(0).getName());
		assertEquals("Enemies", saved.getActorGroups().get(1).getName());
		assertEquals(Arrays.asList(65), saved.getNewController().get(0).getKeys());
		// The logo picked through the file chooser is saved as logo.png in the game folder and
		// keeps its 40-pixel width.
		assertEquals(40, ImageIO.read(new File(location, "logo.png")).getWidth());
	}

	@Test
	public void aControlNameAlreadyTakenIsRefused() throws Exception
	{
		page("library.controls");
		SwingUtilities.invokeAndWait(() ->
		{
			ControlsPage controls = find(dialog, ControlsPage.class);
			controls.addAddon("");
			controls.addAddon("");
		});

		// The second control is the one whose default name carries 1.
		ControlItem second = TestApp.find(dialog, ControlItem.class, c -> c.getKeyName().equals(lang.get("input.newname", "1")));
		AbstractButton ok = TestApp.find(dialog, AbstractButton.class, b -> lang.get("globals.ok").equals(b.getText()));
		AbstractButton apply = TestApp.find(find(dialog, ControlsPage.class), AbstractButton.class, b -> lang.get("input.apply").equals(b.getText()));
		JTextField name = find(second, JTextField.class);

		SwingUtilities.invokeAndWait(() -> name.setText(lang.get("input.newname", "0")));
		// Taking the first control's name turns off both OK and Apply, and the control keeps its
		// old key name.
		assertFalse(ok.isEnabled() || apply.isEnabled());
		assertEquals(lang.get("input.newname", "1"), second.getKeyName());

		SwingUtilities.invokeAndWait(() -> name.setText("jump"));
		assertTrue(ok.isEnabled() && apply.isEnabled());
		// A free name takes effect at once, without Apply, as toControl shows.
		assertEquals("jump", second.toControl().getName());
	}

	/**
	 * What game.xml gives back by rule rather than as written: the shared actors group, a first
	 * atlas, and a list attribute's items.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void gameXmlGivesTheSharedActorsGroupAFirstAtlasAndListItems() throws Exception
	{
		// Lists is built in memory and written directly; the app never opens it.
		Game g = new Game(Locations.getGameLocation("Lists"), "Lists", 640, 480, Launcher.GAME_FORMAT);
		ArrayList<ActorTypeReader.ListElement> list = new ArrayList<ActorTypeReader.ListElement>();
		list.add(new ActorTypeReader.ListElement(AttributeType.NUMBER, "4"));
		g.getAttributes().put(1, new GameAttribute(1, "scores", 0, AttributeType.LIST, list));
		MasterWriter.saveGame(Collections.emptySet(), false, g, null);

		Game h = Game.create(g.getLocation());
		// assertSame: group 0 read back is the one shared ACTOR_GROUP object, and a Default atlas
		// appears although none was added.
		assertSame(ActorGroup.ACTOR_GROUP, h.getActorGroups().get(0));
		assertEquals("Default", h.getAtlases().get(0).getName());
		ActorTypeReader.ListElement read = ((ArrayList<ActorTypeReader.ListElement>) h.getAttributes().get(1).getValue()).get(0);
		assertEquals(AttributeType.NUMBER, read.type);
		assertEquals("4", read.value);
	}
}
