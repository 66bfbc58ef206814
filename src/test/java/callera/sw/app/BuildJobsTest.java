package callera.sw.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.BeforeClass;
import org.junit.Test;

import callera.core.lib.Game;
import callera.sw.Launcher;
import callera.sw.SW;
import callera.sw.Session;
import callera.sw.TestApp;
import callera.sw.app.center.GameCenter;
import callera.sw.editors.game.GameSettingsDialog;
import callera.sw.io.write.MasterWriter;
import callera.sw.util.Addresses;
import callera.sw.util.Locations;
import callera.sw.util.comp.GenericImageDialog;
import standin.StandInServer;

/**
 * J19-J21 from the program's start, in a game with a scene, an actor and a behaviour, built by the
 * toolchain stand-in of stubs/toolchain.
 */
public class BuildJobsTest
{
	/**
	 * A StringBuffer, because the appender is called on whichever thread logs while the tests read
	 * and clear it.
	 */
	private static final StringBuffer logged = new StringBuffer();
	private static String toolchain = new File("stubs/toolchain/lime").getAbsolutePath();
	private static File project;
	private static String behaviour;

	@BeforeClass
	public static void openGame() throws Exception
	{
		int port = StandInServer.start(0).getAddress().getPort();
		TestApp.startSignedIn(port, "url.publish=http://127.0.0.1:" + port + "/", "toolchain.path=" + toolchain, "ui.logs.autoshow=false");
		Logger.getRootLogger().addAppender(new AppenderSkeleton()
		{
			@Override
			protected void append(LoggingEvent e)
			{
				logged.append(e.getRenderedMessage()).append('\n');
			}

			@Override
			public boolean requiresLayout()
			{
				return false;
			}

			@Override
			public void close()
			{
			}
		});

		// The game is written to disk first, so that openGame can open it by name.
		assertTrue(MasterWriter.saveGame(Collections.emptySet(), false, new Game(Locations.getGameLocation("Demo"), "Demo", 320, 240, Launcher.GAME_FORMAT), null));
		TestApp.openGame("Demo");
		GameCenter c = SW.get().getApp().getGameCenter();
		SwingUtilities.invokeAndWait(() ->
		{
			// Each create takes a name and a null second value on one of the game center's pages,
			// run together on the event thread.
			c.create(new Object[] {"Hero", null}, c.getActorPage());
			c.create(new Object[] {"Walk", null}, c.getSnippetPage());
			c.create(new Object[] {"Level", null}, c.getScenePage());
		});
		// The game's only behaviour, whose class the generated project must name.
		behaviour = Game.getGame().getSnippets().iterator().next().getClassname();
		project = new File(Locations.getHXProjectDir(Game.getGame()));
	}

	/** Clicks a button of the message the program shows with this headline. */
	private static void answer(String headline, String button) throws Exception
	{
		// Every message box shares the Callera title, so a label containing the headline tells
		// them apart.
		Dialog d = TestApp.window(Dialog.class, x -> "Callera".equals(x.getTitle()) && TestApp.find(x, JLabel.class, l -> l.getText() != null && l.getText().contains(headline)) != null);
		TestApp.click(d, button);
	}

	private static File output(String target, String file)
	{
		return new File(project, "Export/" + target + "/bin/" + file);
	}

	private static String read(File f) throws Exception
	{
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void testsOnFlashAndHtml5BuildTheProjectTheProgramWroteThenCleaningDeletesIt() throws Exception
	{
		// Turns the monitor on, which adds -Dshowfps to the Flash test command checked below.
		TestApp.perform("menu.file.preview.monitor");
		TestApp.clickMenu("Run", "Test On", "Flash", "Flash (Player)");
		TestApp.waitFor(() -> logged.indexOf("The game would run now") >= 0);

		String xml = read(new File(project, "project.xml"));
		assertTrue(xml, xml.contains("<set name=\"target\" value=\"flash\" />") && xml.contains("<haxeflag name=\"" + behaviour + "\" />")
			&& xml.contains("<window width=\"320\" height=\"240\" />"));
		assertTrue(read(new File(project, "Source/" + behaviour.replace('.', '/') + ".hx")).contains("class " + behaviour.substring(8) + " extends ActorScript"));
		assertTrue(new File(project, "Assets/data/game.xml").isFile());
		assertTrue(logged.indexOf("test project.xml flash -debug -Dshowfps") >= 0);
		assertTrue(logged.indexOf("Class " + behaviour + ": Source/") >= 0);
		assertTrue(output("flash", "Demo.swf").isFile());

		// With the monitor off again.
		TestApp.perform("menu.file.preview.monitor");
		// The log is cleared before each build, so each check reads only that build's lines.
		logged.setLength(0);
		TestApp.clickMenu("Run", "Test On", "HTML5 (Beta)");
		TestApp.waitFor(() -> logged.indexOf("exited with") >= 0);
		// The trailing newline shows nothing follows -debug, now that the monitor is off again.
		assertTrue(logged.indexOf("test project.xml html5 -debug\n") >= 0);
		assertTrue(read(output("html5", "index.html")).contains("<canvas id=\"game\" width=\"320\" height=\"240\">"));

		// Android shows its tips before the build.
		logged.setLength(0);
		TestApp.clickMenu("Run", "Test On", "Android");
		TestApp.click(TestApp.window(GenericImageDialog.class, d -> true), "Close");
		TestApp.waitFor(() -> logged.indexOf("exited with") >= 0);
		// The Android test command carries no -debug.
		assertTrue(logged.indexOf("test project.xml android\n") >= 0);

		// A debug run of the desktop target gets its program folder.
		logged.setLength(0);
		TestApp.perform("menu.file.debug.standalone");
		TestApp.waitFor(() -> logged.indexOf("exited with") >= 0);
		assertTrue(logged.indexOf("test project.xml linux -debug\n") >= 0);
		// The desktop debug build puts its assets inside a Demo program folder under bin.
		assertTrue(output("linux", "Demo/Assets/data/game.xml").isFile());

		TestApp.perform("menu.file.clean");
		answer("Project Cleaned", "OK");
		// Cleaning removes the whole generated project folder.
		assertFalse(project.exists());
	}

	/**
	 * Creates a behaviour and sets the game's size in Game Settings, saving neither; gives the
	 * behaviour's class.
	 */
	private static String changeUnsaved(String name, int width, int height) throws Exception
	{
		GameCenter c = SW.get().getApp().getGameCenter();
		SwingUtilities.invokeAndWait(() -> c.create(new Object[] {name, null}, c.getSnippetPage()));
		TestApp.perform("library.settings");
		GameSettingsDialog settings = TestApp.window(GameSettingsDialog.class, d -> true);
		// The width's spinner, then the height's.
		int[] n = {0};
		SwingUtilities.invokeAndWait(() ->
		{
			// The counter carries over between the two finds. The first find returns spinner one
			// and leaves n at 1. The second tests spinner one at 1, then spinner two at 2, so it
			// returns the second spinner.
			TestApp.find(settings, JSpinner.class, s -> n[0]++ == 0).setValue(width);
			TestApp.find(settings, JSpinner.class, s -> n[0]++ == 2).setValue(height);
		});
		TestApp.click(settings, "OK");
		// The new behaviour is picked out by its name, since by now the game holds several.
		return Game.getGame().getSnippets().stream().filter(s -> s.getName().equals(name)).findFirst().get().getClassname();
	}

	/** The generated project builds the behaviour's class, at the size, with the game's files at that size. */
	private static void assertBuilt(String behaviour, int width, int height) throws Exception
	{
		String xml = read(new File(project, "project.xml"));
		assertTrue(xml, xml.contains("<haxeflag name=\"" + behaviour + "\" />") && xml.contains("<window width=\"" + width + "\" height=\"" + height + "\" />"));
		assertTrue(new File(project, "Source/" + behaviour.replace('.', '/') + ".hx").isFile());
		String game = read(new File(project, "Assets/data/game.xml"));
		assertTrue(game, game.contains(" width=\"" + width + "\"") && game.contains(" height=\"" + height + "\""));
	}

	@Test
	public void publishesToFlashArcadeChromeAndHtml5() throws Exception
	{
		// Each publish follows an unsaved change, so the checks show the export uses the game as
		// it stands in memory, not as last saved.
		String jump = changeUnsaved("Jump", 600, 450);
		TestApp.perform("menu.file.export.flash");
		File swf = new File(TestApp.home, "Demo.swf");
		TestApp.choose(swf);
		answer("SWF Exported", "OK");
		// An uncompressed SWF file begins with the signature FWS.
		assertTrue(read(swf).startsWith("FWS"));
		assertBuilt(jump, 600, 450);

		String run = changeUnsaved("Run", 640, 480);
		TestApp.perform("menu.file.export.arcade");
		PublishFinishDialog published = TestApp.window(PublishFinishDialog.class, d -> true);
		assertBuilt(run, 640, 480);
		assertTrue(TestApp.find(published, JLabel.class, l -> String.valueOf(l.getText()).startsWith("<html><font size=\"+1\"><b>Published</b></font><br>")) != null);
		int id = Game.getGame().getGameID();
		assertTrue(id > 0);
		// The file served at the new game's address must match the built SWF byte for byte.
		assertArrayEquals(Files.readAllBytes(output("flash", "Demo.swf").toPath()), new URL(Addresses.getGameURL(id)).openStream().readAllBytes());
		TestApp.click(published, "Continue");

		String fly = changeUnsaved("Fly", 800, 600);
		Game g = Game.getGame();
		// The quoted name checks that the manifest escapes the quotes, as asserted on the zip
		// below.
		g.cwsName = "Demo \"Quest\"";
		g.cwsDesc = "A demo";
		g.cwsVersion = "1.0";
		g.cwsIcon16 = icon(16);
		g.cwsIcon128 = icon(128);
		TestApp.perform("menu.file.export.chrome");
		// The Chrome dialog is matched by its class's simple name.
		TestApp.click(TestApp.window(Dialog.class, d -> d.getClass().getSimpleName().equals("ChromeDialog")), "Continue");
		File zip = new File(TestApp.home, "Demo.zip");
		TestApp.choose(zip);
		answer("Chrome App Created", "OK");

		try(ZipFile z = new ZipFile(zip))
		{
			assertTrue(new String(z.getInputStream(z.getEntry("manifest.json")).readAllBytes(), StandardCharsets.UTF_8).contains("\"name\": \"Demo \\\"Quest\\\"\""));
			assertTrue(z.getEntry("game.swf") != null && z.getEntry("icon_128.png") != null);
		}
		assertBuilt(fly, 800, 600);

		String swim = changeUnsaved("Swim", 480, 320);
		// The old HTML5 output is deleted, so the wait below sees the file this export writes.
		FileUtils.deleteDirectory(output("html5", ""));
		TestApp.perform("menu.file.export.html5");
		TestApp.waitFor(() -> output("html5", "index.html").isFile());
		assertBuilt(swim, 480, 320);
	}

	private static String icon(int size) throws Exception
	{
		File f = new File(TestApp.home, "icon" + size + ".png");
		// A blank image of the given size stands in as the icon file.
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB), "png", f);
		return f.getPath();
	}

	@Test
	public void desktopAndAndroidPublishingShowTheUpsellWhenUnpaid() throws Exception
	{
		logged.setLength(0);

		// Without a paid plan each export shows the upsell, and after Close no toolchain command
		// runs, so logged must hold no Running: line.
		for(String id : new String[] {"menu.file.export.linux", "menu.file.export.droid"})
		{
			TestApp.perform(id);
			TestApp.click(TestApp.window(GenericImageDialog.class, d -> true), "Close");
			// Waits until the upsell has closed before the next export opens its own.
			TestApp.waitFor(() -> Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof GenericImageDialog && w.isShowing()));
		}

		assertTrue(logged.indexOf("Running:") < 0);
	}

	@Test
	public void aToolchainThatFailsOrIsMissingIsReported() throws Exception
	{
		TestApp.perform("menu.file.cppia.rebuild");
		answer("Rebuild Cppia Host failed.", "OK");

		// With toolchain.path at a missing file, the build fails with this message. The path is
		// restored for the other tests.
		Session.instance().put("toolchain.path", new File(TestApp.home, "missing").getPath());
		TestApp.clickMenu("Run", "Test On", "HTML5 (Beta)");
		answer("The game could not be built.", "OK");
		Session.instance().put("toolchain.path", toolchain);
	}

	@Test
	public void androidAndDesktopToolsRunTheToolchainAndWhatFailsIsReported() throws Exception
	{
		// The JDK is handed to the toolchain, which takes it.
		logged.setLength(0);
		TestApp.clickMenu("Run", "Android", "Reinstall Java JDK");
		// The JDK step hands this JVM's java.home to the toolchain, and the line confirming it
		// appears in the log.
		TestApp.waitFor(() -> logged.indexOf("JAVA_HOME set to " + System.getProperty("java.home") + "\n") >= 0);

		// The device monitor needs an Android SDK, and the setups need hosts, that are not here.
		String[][] tools = {{"config ANDROID_SDK", "Run", "Android", "Device Monitor"},
			{"setup android", "Run", "Android", "Reinstall Android SDK"},
			{"setup windows", "Run", "Reinstall Visual Studio"}};

		for(String[] tool : tools)
		{
			TestApp.clickMenu(Arrays.copyOfRange(tool, 1, tool.length));
			answer(tool[tool.length - 1] + " failed.", "OK");
			// Each tool's command line, the toolchain path followed by tool[0], is logged before
			// the step fails.
			assertTrue(logged.indexOf("Running: " + toolchain + " " + tool[0] + "\n") >= 0);
		}

		// The JDK step, unlike the three tools, left no failure message showing.
		assertTrue(Arrays.stream(Window.getWindows()).noneMatch(w -> w.isShowing() && TestApp.find(w, JLabel.class, l -> String.valueOf(l.getText()).contains("Reinstall Java JDK failed.")) != null));
	}
}
