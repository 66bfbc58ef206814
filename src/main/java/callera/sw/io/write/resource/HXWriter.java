/*
 * Builds the open game with the Haxe toolchain for one platform and build type. saveAndRun checks
 * platform prerequisites and may show dialogs first. A test build then goes straight to build,
 * while any other build saves the game and starts build from the save's callback. build runs a
 * background worker that writes the project, runs the toolchain with getArguments and, for an
 * arcade build, uploads the result. finish then chooses the follow-up from the build type and the
 * platform.
 */
package callera.sw.io.write.resource;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.log4j.Logger;

import callera.core.engine.snippet.ISnippet;
import callera.core.lib.Game;
import callera.sw.SW;
import callera.sw.Session;
import callera.sw.app.App;
import callera.sw.app.LogViewer;
import callera.sw.app.Platform;
import callera.sw.app.PublishFinishDialog;
import callera.sw.app.callbacks.AppCallback;
import callera.sw.app.filewatcher.ExternalAppLauncher;
import callera.sw.app.filewatcher.XCode;
import callera.sw.app.tasks.CalleraWorker;
import callera.sw.editors.snippet.designer.codebuilder.XMLCodeBuilder;
import callera.sw.io.write.MasterWriter;
import callera.sw.loc.LanguagePack;
import callera.sw.util.Addresses;
import callera.sw.util.FileHelper;
import callera.sw.util.Loader;
import callera.sw.util.Locations;
import callera.sw.util.dg.MessageDialog;

/**
 * Builds the open game, saved first, through the Haxe toolchain. The project goes under
 * Locations.getHXProjectDir: project.xml naming the target and the game's settings, Source/ with
 * each behaviour's class, Assets/data/ with the game's files. The toolchain then tests or builds
 * it into Export/TARGET/bin/, and what follows depends on the build type.
 */
public class HXWriter
{
	private static final Logger log = Logger.getLogger(HXWriter.class);
	private static final LanguagePack lang = LanguagePack.get();

	/**
	 * TESTING uses the "test" command and the test-only flags; ARCADE adds an upload, and STORE
	 * off Flash adds -Dappstore; each type also changes what finish does.
	 */
	public static enum BuildType
	{
		TESTING, PUBLISHING, STORE, ARCADE;
	}

	private final Game game;
	private final Platform platform;
	private final BuildType type;
	private final boolean debug;
	private final int sceneID;
	/**
	 * Added after every option this class adds, at the end of the toolchain's arguments.
	 */
	private final String[] extraArgs;

	public HXWriter(Game game, Platform platform, HXWriter.BuildType type, boolean debug)
	{
		// No start scene and no extra arguments.
		this(game, platform, type, debug, -1);
	}

	/**
	 * A scene ID of -1 starts the game at its first scene.
	 */
	public HXWriter(Game game, Platform platform, HXWriter.BuildType type, boolean debug, int sceneID, String... extraArgs)
	{
		this.game = game;
		this.platform = platform;
		this.type = type;
		this.debug = debug;
		this.sceneID = sceneID;
		this.extraArgs = extraArgs;
	}

	public void saveAndRun()
	{
		// Without Xcode, an iOS target stops here, before any save or build.
		if(platform.isIOS() && !XCode.checkXCode())
			return;

		// The Chrome app's details are asked for before the build.
		if(type == BuildType.STORE && platform.isFlash() && ChromeWriter.showDialog(game) != JOptionPane.OK_OPTION)
			return;

		if(type == BuildType.TESTING && platform.isAndroid())
			App.showAndroidTips();

		if(platform.isIOSSimulator())
		{
			// The simulator is stopped and its folder cleared before the build starts.
			XCode.killSimulator();
			XCode.cleanSimulatorFolder();
		}

		if(Session.instance().fetchBool(Session.AUTO_LOGS))
			LogViewer.setVisible(true);

		// A test build comes from App.runGenericHX, which has saved the open game; any other is
		// saved here the same way, so that it builds the open game too.
		if(type == BuildType.TESTING)
		{
			build();
			return;
		}

		// The callback ignores the status, so the build runs even when the save fails.
		MasterWriter.save(SW.get().getWorkspace().getAllOpenedDocuments(), true, game, SW.get().getWorkspace(), new AppCallback(SW.get().getApp())
		{
			@Override
			public void callWhenDone(boolean status)
			{
				build();
			}
		});
	}

	private void build()
	{
		SW.get().getTaskManager().run(new CalleraWorker()
		{
			// Carries the result from doInBackground to done.
			private boolean built;

			@Override
			public Integer doInBackground()
			{
				setMessage(lang.get("build.hx.building", platform.toString()));
				File dir = new File(Locations.getHXProjectDir(game));
				// The checks run in order: a failed project write skips the toolchain, a null
				// toolchain result counts as failure, and only an arcade build reaches the upload.
				built = writeProject(dir) && ExternalAppLauncher.runToolchain(dir, getArguments()) != null && (type != BuildType.ARCADE || publishToArcade());
				return 0;
			}

			@Override
			public void done()
			{
				super.done();
				finish(built);
			}
		});
	}

	/**
	 * Writes project.xml, Source/ and Assets/ anew; false if a behaviour's code could not be made.
	 */
	private boolean writeProject(File dir)
	{
		try
		{
			File source = new File(dir, "Source");
			// Source/ and Assets/ are deleted first, so classes or files removed from the game do
			// not stay in the build; Export and other folders under dir are kept.
			FileUtils.deleteDirectory(source);
			FileUtils.deleteDirectory(new File(dir, "Assets"));
			StringBuilder classes = new StringBuilder();

			for(ISnippet s : game.getSnippets())
			{
				XMLCodeBuilder builder = new XMLCodeBuilder();
				String code = builder.writeToString(s);

				// One behaviour whose code cannot be made stops the whole write, and Source/ is
				// left partly written.
				if(!builder.wasSuccess())
				{
					log.error("The code of behaviour " + s.getName() + " could not be made.");
					return false;
				}

				// The dots of the class name become folders: a class a.b.C goes to
				// Source/a/b/C.hx.
				FileHelper.writeStringToFile(new File(source, s.getClassname().replace('.', File.separatorChar) + ".hx"), code);
				classes.append("\t<haxeflag name=\"").append(s.getClassname()).append("\" />\n");
			}

			// The behaviours' code folder of the saved game is left out: Source/ holds it.
			FileUtils.copyDirectory(new File(game.getLocation()), new File(dir, "Assets" + File.separator + "data"),
				new FileFilter()
				{
					@Override
					public boolean accept(File f)
					{
						// Rejects only an entry named "code" that sits directly in the game
						// folder; a "code" entry deeper down is still copied.
						return !f.getParentFile().equals(new File(game.getLocation())) || !f.getName().equals("code");
					}
				});

			// Escaped because the name goes into attribute values below; "A & B" becomes "A &amp;
			// B".
			String name = StringEscapeUtils.escapeXml10(game.getName());
			FileHelper.writeStringToFile(new File(dir, "project.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<project>\n"
				+ "\t<set name=\"target\" value=\"" + platform.getBuildString() + "\" />\n"
				+ "\t<meta title=\"" + name + "\" version=\"1.0.0\" />\n"
				+ "\t<app file=\"" + name + "\" main=\"com.callera.Engine\" path=\"Export\" />\n"
				+ "\t<window width=\"" + game.getScreenWidth() + "\" height=\"" + game.getScreenHeight() + "\" />\n"
				+ "\t<source path=\"Source\" />\n\t<assets path=\"Assets\" rename=\"assets\" />\n" + classes + "</project>\n");
			return true;
		}
		catch(IOException e)
		{
			log.error(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * The toolchain's command line: the command, the project, the target and the build's options.
	 */
	private String[] getArguments()
	{
		// The first three arguments are the command, project.xml and the target; a debug test
		// build from scene 3 gives test, project.xml, the target, -debug, -DsceneID=3.
		List<String> args = new ArrayList<String>(Arrays.asList(type == BuildType.TESTING ? "test" : platform.isXcode() ? "update" : "build", "project.xml", platform.getBuildString()));

		if(debug)
			args.add("-debug");
		if(platform == Platform.FLASH_BROWSER)
			args.add("-web");
		// The default of -1 adds nothing.
		if(sceneID >= 0)
			args.add("-DsceneID=" + sceneID);
		if(type == BuildType.TESTING && Session.instance().fetchBool(Session.RUN_MONITOR))
			args.add("-Dshowfps");
		if(type == BuildType.TESTING && Session.instance().fetchBool(Session.PREVIEW_DEBUG_DRAW))
			args.add("-Ddebugdraw");
		if(type == BuildType.STORE && !platform.isFlash())
			args.add("-Dappstore");

		args.addAll(Arrays.asList(extraArgs));
		return args.toArray(new String[0]);
	}

	/**
	 * Sends the built SWF to the "url.publish" address, which answers the game's ID.
	 */
	private boolean publishToArcade()
	{
		try
		{
			// The name is URL-encoded into the query, so "My Game" becomes "My+Game".
			HttpURLConnection c = (HttpURLConnection) new URL(Session.instance().fetchString(Session.URL_PUBLISH) + "publish?name=" + URLEncoder.encode(game.getName(), "UTF-8")).openConnection();
			c.setConnectTimeout(Session.instance().getTimeout());
			c.setReadTimeout(Session.instance().getTimeout());
			c.setRequestMethod("POST");
			c.setDoOutput(true);

			try(OutputStream out = c.getOutputStream())
			{
				// The request body is the raw SWF file, and closing the stream ends it before the
				// answer is read.
				Files.copy(new File(Locations.getFlashSWFLocation()).toPath(), out);
			}

			HashMap<String, String> answer = new HashMap<String, String>();
			// The answer's lines go into a map, and its "id" entry becomes the game's ID; a
			// missing or non-numeric id throws NumberFormatException, which is caught below as a
			// failure.
			Loader.putLinesInMap(IOUtils.readLines(c.getInputStream(), StandardCharsets.UTF_8), answer);
			game.setGameID(Integer.parseInt(answer.get("id")));
			log.info("Published as game " + game.getGameID() + ": " + Addresses.getGameURL(game.getGameID()));
			return true;
		}
		catch(IOException | NumberFormatException e)
		{
			log.error("Publishing failed: " + e.getMessage(), e);
			return false;
		}
	}

	private void finish(boolean built)
	{
		// A failed build shows the error dialog whatever its type. Otherwise the first matching
		// branch wins, so an arcade build never reaches the folder reveal.
		if(!built)
		{
			MessageDialog.showErrorDialog(lang.get("build.hx.fail"), lang.get("build.log"));
		}
		else if(type == BuildType.ARCADE)
		{
			new PublishFinishDialog();
		}
		else if(type == BuildType.STORE && platform.isFlash())
		{
			ChromeWriter.createChromeApp(game, new File(Locations.getFlashSWFLocation()));
		}
		else if(type == BuildType.PUBLISHING && platform.isFlash())
		{
			PublishFinishDialog.exportSWF();
		}
		else if(type != BuildType.TESTING)
		{
			// Any other non-test build opens Export/<build string>/bin under the project folder; a
			// test build does nothing more.
			FileHelper.revealInExplorer(Locations.getPath(Locations.getHXProjectDir(game), "Export", platform.getBuildString(), "bin"));
		}
	}
}
