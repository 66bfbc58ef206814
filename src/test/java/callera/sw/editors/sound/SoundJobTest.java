package callera.sw.editors.sound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import callera.core.engine.sound.ISoundClip;
import callera.core.engine.sound.ISoundClip.SoundFormat;
import callera.core.lib.Game;
import callera.sw.Launcher;
import callera.sw.SW;
import callera.sw.TestApp;
import callera.sw.app.doc.Workspace;
import callera.sw.io.write.MasterWriter;
import callera.sw.util.Locations;
import standin.StandInServer;

/**
 * J11 from the program's start: in an open game, sounds made in the game center get MP3 files
 * imported in their tabs (with the checks), play, and are saved and read back. Playback goes to
 * ALSA's null device, set up in the tests' home (ALSA reads HOME, which the build points at a
 * scratch folder).
 */
public class SoundJobTest
{
	private static final File DATA = new File("src/test/resources/callera/sw/editors/sound");

	@BeforeClass
	public static void openGame() throws Exception
	{
		File asoundrc = new File(System.getenv("HOME"), ".asoundrc");

		if(!asoundrc.exists())
			FileUtils.writeStringToFile(asoundrc, "pcm.!default { type null }\n", StandardCharsets.UTF_8);

		int port = StandInServer.start(0).getAddress().getPort();
		TestApp.startSignedIn(port);

		Game g = new Game(Locations.getGameLocation("Tunes"), "Tunes", 640, 480, Launcher.GAME_FORMAT);
		Game.registerReadersAndWriters();
		assertTrue(MasterWriter.saveGame(new HashSet<>(), false, g, null));
		TestApp.openGame("Tunes");
	}

	private static SoundPage create(String name) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().getGameCenter().getSoundPage().create(new Object[] { name, null }));
		return page(name);
	}

	private static SoundPage page(String name) throws Exception
	{
		Workspace ws = SW.get().getWorkspace();
		TestApp.waitFor(() -> ws.isDocumentOpened(name));
		return ((SoundTab) ws.getDocument(name).getResourceEditor().getEditorComponent()).getSoundPage();
	}

	private static ISoundClip sound(String name)
	{
		return Game.getGame().getResourcesOfType(ISoundClip.class).stream().filter(s -> s.getName().equals(name)).findFirst().get();
	}

	private static void importFile(SoundPage page, File f) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> page.getPlaybackPanel().loadNewSoundFromDisk(f, SoundFormat.MP3));
	}

	private static AbstractButton button(SoundPage page, String icon)
	{
		return TestApp.find(page, AbstractButton.class, b -> b.getIcon() != null && ((ImageIcon) b.getIcon()).getDescription().endsWith(icon));
	}

	private static void click(AbstractButton b) throws Exception
	{
		SwingUtilities.invokeAndWait(b::doClick);
	}

	/**
	 * Plays the sound to its end, when the player turns the buttons back to stopped.
	 */
	private static void playToEnd(SoundPage page) throws Exception
	{
		AbstractButton play = button(page, "start.png");
		AbstractButton stop = button(page, "stop.png");
		click(play);
		TestApp.waitFor(() -> play.isSelected() && stop.isEnabled());
		TestApp.waitFor(() -> !play.isSelected() && !stop.isEnabled());
	}

	@Test
	public void importedSoundIsSavedAndPlaysAfterReopeningTheGame() throws Exception
	{
		byte[] mp3 = FileUtils.readFileToByteArray(new File(DATA, "cbr44.mp3"));
		SoundPage page = create("Beep");
		importFile(page, new File(DATA, "cbr44.mp3"));
		TestApp.waitFor(() -> sound("Beep").getBytesMP3() != null);
		assertArrayEquals(mp3, sound("Beep").getBytesMP3());

		Workspace ws = SW.get().getWorkspace();
		assertTrue(MasterWriter.saveGame(ws.getAllOpenedDocuments(), false, Game.getGame(), ws));
		int id = sound("Beep").getID();
		assertArrayEquals(mp3, FileUtils.readFileToByteArray(new File(Locations.getGameLocation("Tunes"), "resources/" + id + ".mp3")));

		SwingUtilities.invokeAndWait(() -> SW.get().getApp().closeGame());
		// The pan and volume in the game's files are kept through opening and saving.
		File list = new File(Locations.getGameLocation("Tunes"), Locations.RESOURCE_LIST);
		FileUtils.writeStringToFile(list, FileUtils.readFileToString(list, StandardCharsets.UTF_8).replaceAll(" (pan|volume)=\"[^\"]*\"", "").replace("<sound ", "<sound pan=\"-0.5\" volume=\"0.25\" "), StandardCharsets.UTF_8);
		TestApp.openGame("Tunes");
		assertNull(sound("Beep").getBytesMP3());
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().tryOpenResource(sound("Beep"), false));
		SoundPage reopened = page("Beep");
		assertArrayEquals(mp3, sound("Beep").getBytesMP3());
		playToEnd(reopened);
		assertTrue(MasterWriter.saveGame(ws.getAllOpenedDocuments(), false, Game.getGame(), ws));
		String saved = FileUtils.readFileToString(list, StandardCharsets.UTF_8);
		assertTrue(saved, saved.contains(" pan=\"-0.5\"") && saved.contains(" volume=\"0.25\""));
	}

	@Test
	public void playbackPausesResumesGoesBackAndStops() throws Exception
	{
		SoundPage page = create("Tone");
		// About 30 seconds of sound, so it is still playing when paused even on a device that plays
		// faster than real time.
		byte[] frames = FileUtils.readFileToByteArray(new File(DATA, "cbr44.mp3"));
		File longer = new File(Locations.getScratchDirectory(), "long.mp3");
		for(int i = 0; i < 200; i++)
			FileUtils.writeByteArrayToFile(longer, frames, true);
		importFile(page, longer);
		TestApp.waitFor(() -> sound("Tone").getBytesMP3() != null);
		JToggleButton play = (JToggleButton) button(page, "start.png");
		AbstractButton stop = button(page, "stop.png");
		AbstractButton back = button(page, "backward.png");
		assertFalse(stop.isEnabled());

		click(play);
		TestApp.waitFor(() -> stop.isEnabled() && back.isEnabled());
		// The player starts on a thread of its own and then shows itself as playing.
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(() -> { });
		click(play);
		assertFalse(play.isSelected());
		assertTrue(stop.isEnabled());
		// Back plays from the start, and the player shows it as playing.
		click(back);
		TestApp.waitFor(play::isSelected);
		click(stop);
		assertFalse(play.isSelected());
		assertFalse(stop.isEnabled());
		assertFalse(back.isEnabled());

		playToEnd(page);
	}

	@Test
	public void soundsWithNoFrameVariableBitrateOrOddSampleRatesAreRefusedAndALongTagIsOnlyWarned() throws Exception
	{
		SoundPage page = create("Checked");
		// A file with no MP3 frame in it is refused with an error and leaves nothing to play.
		File none = new File(TestApp.home, "notsound.mp3");
		FileUtils.writeStringToFile(none, "no sound", StandardCharsets.UTF_8);
		importFile(page, none);
		TestApp.click(TestApp.dialog("Callera"), "OK");
		assertNull(sound("Checked").getBytesMP3());
		click(button(page, "start.png"));
		assertFalse(button(page, "stop.png").isEnabled());

		for(String refused : new String[] { "vbr.mp3", "rate48.mp3" })
		{
			importFile(page, new File(DATA, refused));
			TestApp.click(TestApp.dialog("Callera"), "OK");
			assertNull(refused, sound("Checked").getBytesMP3());
		}

		// An ID3v2 tag with one long title frame ahead of the sound.
		byte[] title = "A title well over thirty characters long".getBytes(StandardCharsets.ISO_8859_1);
		ByteArrayOutputStream tagged = new ByteArrayOutputStream();
		tagged.write(new byte[] { 'I', 'D', '3', 3, 0, 0, 0, 0, 0, (byte) (title.length + 11), 'T', 'I', 'T', '2', 0, 0, 0, (byte) (title.length + 1), 0, 0, 0 });
		tagged.write(title);
		tagged.write(FileUtils.readFileToByteArray(new File(DATA, "cbr44.mp3")));
		File f = new File(TestApp.home, "tagged.mp3");
		FileUtils.writeByteArrayToFile(f, tagged.toByteArray());

		importFile(page, f);
		TestApp.click(TestApp.dialog("Callera"), "OK");
		TestApp.waitFor(() -> sound("Checked").getBytesMP3() != null);
		assertArrayEquals(tagged.toByteArray(), sound("Checked").getBytesMP3());
	}
}
