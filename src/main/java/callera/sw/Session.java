/*
 * Keeps the application's settings as a lazily created singleton built from three key/value maps:
 * per-workspace preferences plus runtime values, global preferences that name the workspace, and
 * installation-local overrides. The first call to instance() runs init. Init seeds defaults,
 * taking Windows registry values where present, and loads the prefs and auth files over them. It
 * then sets up the log file, version numbers, proxy, a temporary folder and one-time extension
 * copies. Typed getters read the workspace map, and save() writes that map and then the global
 * prefs file. setWorkspaceDir checks a new location, copies or creates its subfolders on a
 * CalleraWorker, and only then repoints the global workspace entry.
 */
package callera.sw;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.HashMap;
import java.util.Locale;

import misc.WinRegistry;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

import callera.core.lib.Game;
import callera.sw.app.LogViewer;
import callera.sw.app.tasks.CalleraWorker;
import callera.sw.loc.LanguagePack;
import callera.sw.util.FileHelper;
import callera.sw.util.Loader;
import callera.sw.util.Locations;
import callera.sw.util.UI;
import callera.sw.util.Util;
import callera.sw.util.dg.MessageDialog;

public final class Session
{
	/**
	 * Private, so the only instance is the one made by instance().
	 */
	private Session() {}
	private static final Logger log = Logger.getLogger(Session.class);
	
	private static Session instance;
	
	/**
	 * Workspace map read by the put/fetch methods. It holds code defaults, the workspace prefs
	 * file, the auth file and runtime values such as the build number, log file and temp path.
	 * save() writes all of it back to the prefs file.
	 */
	private final ObjectMap		map = new ObjectMap();
	/**
	 * Filled from the global prefs file. Only the workspace path and the three migration flags are
	 * written back, by writeGlobalPrefsFile.
	 */
	private final ObjectMap 	globalMap = new ObjectMap();
	/**
	 * Read from prefs/LocalCalleraWorks.prefs relative to the working directory and never written
	 * here. getWorkspaceDir can take the workspace path from it.
	 */
	private final ObjectMap		installationLocalMap = new ObjectMap();
	
	/**
	 * Each constant's value is the key used in the maps, in the prefs files and, through
	 * putDefault, as the registry value name.
	 */
	public static final String EDU_KEY                      = "global.training";
	public static final String DEFAULT_USERNAME 			= "global.default.user";
	public static final String DEFAULT_PASSWORD 			= "global.default.password";
	public static final String GLOBAL_EULA 					= "global.minimized";
	public static final String GLOBAL_EULA_TIME				= "global.time";
	public static final String GLOBAL_EULA_SUBMITTED		= "global.iconified";
	public static final String GLOBAL_WORKDIR 				= "global.workdir";
	public static final String NEW_WORKDIR_STYLE			= "global.workdir.style";
	public static final String NEW_EXT_STYLE				= "global.extension.style";
	public static final String NEW_ENGINE_EXT_STYLE			= "global.engine.extension.style";
	public static final String LOCAL_WORKDIR 				= "local.workdir";
	public static final String LOCAL_WORKDIR_ENABLED 		= "local.workdir.enabled";
	public static final String USE_USERNAME					= "global.useuser";
	public static final String GLOBAL_PREFS 				= "global.prefs";
	public static final String GLOBAL_LOCALE 				= "global.locale";
	public static final String GLOBAL_GAMEDIR				= "global.gamedir";
	public static final String GLOBAL_PUBDIR 				= "global.pubdir";
	public static final String GLOBAL_LIBRARY 				= "global.library";
	
	public static final String PREFS_AUTOSAVE               = "prefs.autosave";
	public static final String PREFS_AUTOUPDATE             = "prefs.autoupdate";
	public static final String PREFS_AUTH					= "prefs.auth";
	public static final String PREFS_DESIGNER_HELP          = "prefs.design.help";
	public static final String PREFS_EXPORT_POPUP           = "prefs.exportpopup";
	public static final String PREFS_REPOSITORIES_ENABLED   = "prefs.repositories.enabled";
	public static final String EXTENSION_UPDATES_NOTIFY     = "extension.updates.notify";

	public static final String USERNAME 					= "global.user";
	public static final String PASSWORD 					= "global.password";
	public static final String USERGROUP 					= "global.group";
	public static final String CURR_PLATFORM				= "global.runplatform";
	public static final String BUILD 					= "build";
	public static final String BUILD_DATE 				= "build.date";
	public static final String VERSION 					= "version";
	public static final String DEBUG 					= "debug";
	public static final String URL_API 					= "url.api";
	public static final String URL_WIKI 					= "url.wiki";
	public static final String URL_FAQ 					= "url.faqs";
	public static final String URL_ANNOTATION 			= "url.annotation";
	public static final String URL_PUBLISH 				= "url.publish";
	public static final String URL_UPDATE 				= "url.update";
	public static final String URL_BASE 					= "url.base";	
	public static final String URL_FORGE					= "url.stencylforge";
	public static final String URL_FORGE_STATIC				= "url.stencylforge.static";
	public static final String URL_LANG						= "url.lang";
	public static final String SIGN_IN 					= "signin";
	public static final String APP_WIDTH 					= "global.width";
	public static final String APP_HEIGHT 				= "global.height";
	public static final String APP_MAX 					= "global.maximized";
	public static final String APP_TOOLBAR 				= "global.toolbar";
	public static final String SHOW_WELCOME				= "welcome.show";
	public static final String RELOAD_FIRST_TIME 			= "once.reloaddoc";
	public static final String WELCOME_FIRST_TIME 		= "once.welcome";
	public static final String DESIGN_FIRST_TIME 		= "once.design";
	public static final String CRASH_COURSE_START 		= "once.cc.start";
	public static final String CRASH_COURSE_FINISH 		= "once.cc.finish";
	public static final String ONCE_IOS_DEVICE 			= "once.ios.device";
	public static final String ONCE_ANDROID_DEVICE 		= "once.android.device";
	public static final String ONCE_LEGEND				= "once.dm.legend";
	public static final String ONCE_IOS_UPSELL 			= "once.upsell.ios";
	public static final String ONCE_PRO_UPSELL 			= "once.upsell.pro";
	public static final String ONCE_CALLERA3_UPSELL		= "once.upsell.30";
	public static final String ONCE_WELCOME 				= "once.welcome";
	public static final String ONCE_LINUX64 				= "once.linux64";
	public static final String ONCE_VISUAL_STUDIO 		= "once.visualstudio";
	public static final String ONCE_GCC					= "once.gcc";
	public static final String AUTO_LOGS 					= "ui.logs.autoshow";
	public static final String ENABLE_EFFECTS 			= "perf.effects";
	public static final String ENABLE_TINTING 			= "perf.tint";
	public static final String PREVIEW_BROWSER 			= "preview.browser";
	public static final String RUN_MONITOR 				= "preview.showfps";
	public static final String PREVIEW_DEBUG_DRAW 		= "preview.debugdraw";
	public static final String TAB_LAYOUT 				= "ui.tab.layout";
	public static final String COLORED_TABS 				= "ui.tab.colored";
	public static final String SCALE_DEFAULT 				= "ui.import.scale";
	public static final String RESIZE_DEFAULT 			= "ui.import.resize";
	public static final String IMAGE_EDITOR 				= "ext.imageeditor";
	public static final String IMAGE_EDITOR_PATH 			= "ext.imageeditor.path";
	public static final String SOUND_EDITOR 				= "ext.soundeditor";
	public static final String CODE_EDITOR 				= "ext.codeeditor";
	public static final String CODE_EDITOR_PATH 			= "ext.codeeditor.path";
	public static final String WIN8_SDK_PATH 				= "ext.win8sdk.path";
	public static final String XCODE_PATH 				= "ext.xcode.path";
	public static final String XCODE_IGNORE_SELECT 		= "ext.xcode.ignoreselect";
	public static final String PROXY_HOST 				= "proxy.host";
	public static final String PROXY_PORT 				= "proxy.port";
	public static final String PROXY_AUTH_USERNAME 		= "proxy.username";
	public static final String PROXY_AUTH_PASSWORD 		= "proxy.password";
	public static final String IOS_CACHE 					= "ios.cache";
	public static final String FLASH_CACHE 				= "flash.player.cache";
	public static final String PLANS_CACHE 				= "numbers.cache";
	public static final String PUBLISH_TYPE 				= "publish.type";
	public static final String BUILD_TYPE 				= "publish.build.type";
	public static final String CONNECTION_TIMEOUT 		= "net.timeout";
	public static final String STENCYLTALK_ENABLED		= "talk.enabled";
	public static final String STENCYLFORGE_ENABLED		= "global.sf";
	public static final String SIMPLE_PALETTE 			= "prefs.designmode.simplepalette";
	public static final String CALLERA_TEMP_PATH			= "temp.path";
	public static final String JAVA_HOME					= "java.path";

	public static final String LOGVIEWER_WIDTH = "logviewer.width";
	public static final String LOGVIEWER_HEIGHT = "logviewer.height";
	public static final String LOGVIEWER_MAXIMIZED = "logviewer.maximized";
	public static final String LOGVIEWER_ONTOP = "logviewer.ontop";
	public static final String LOGVIEWER_HIDE_STACKTRACE_COLUMN = "logviewer.col.stacktrace";
	public static final String LOGVIEWER_HIDE_LEVEL_COLUMN = "logviewer.col.level";
	public static final String LOGVIEWER_HIDE_TIME_COLUMN = "logviewer.col.time";
	public static final String LOGVIEWER_HIDE_SOURCE_COLUMN = "logviewer.col.source";

	public static final String LAST_LOGFILE = "logfile";
	public static final String LANGUAGE_DEBUG			= "lang.debug";
	
	public static final String BLOCK_FONT = "fonts.block";

	/**
	 * Synchronized, so threads that race on the first call share one instance and init runs once.
	 */
	public static synchronized Session instance()
	{
		if (instance == null)
		{
			// The field is assigned before init runs. Because the lock is reentrant, a call to
			// instance() made on the same thread while init is still running returns this partly
			// set-up object instead of building a second one.
			instance = new Session();
			instance.init();
		}
		
		return instance;
	}
	
	private void init()
	{	
		//TODO: move to DEFAULTS
        //TODO: Also cleans up this list

		put(URL_API, "http://www.studio.example/developers/api/");
		// The URL entries are plain puts that skip the registry lookup. They run before
		// initWorkspace, so a value of the same key in the workspace prefs file replaces them.
		put(URL_WIKI, "http://www.studio.example/help/");
		put(URL_FAQ, "http://www.studio.example/help/");
		put(URL_ANNOTATION, "http://www.studio.example/help/");
		put(URL_PUBLISH, "http://www.studio.example/");	
		put(URL_FORGE, "http://www.studio.example/forge/");
		put(URL_FORGE_STATIC, "http://static.studio.example/forge/");
		put(URL_LANG, "http://studio-net.example/language/");

		put(URL_BASE, "http://www.studio.example/");
		put(URL_UPDATE, "http://www.studio.example/");
		
		// Every putDefault runs before initWorkspace reads the files. A registry value beats the
		// code default, and a saved prefs value beats both.
		putDefault(CONNECTION_TIMEOUT, 8000);
		
		putDefault(APP_WIDTH, -1);
		putDefault(APP_HEIGHT, -1);
		putDefault(APP_MAX, false);
		putDefault(SHOW_WELCOME, true);
		putDefault(APP_TOOLBAR, true);
		putDefault(PREFS_AUTOUPDATE, true);

		putDefault(ENABLE_EFFECTS, false);
		putDefault(ENABLE_TINTING, true);
		putDefault(PREVIEW_BROWSER, true);
		putDefault(RUN_MONITOR, false);
		putDefault(PREVIEW_DEBUG_DRAW, false);
		putDefault(TAB_LAYOUT, false);
		putDefault(COLORED_TABS, false);
		// Stored as the scale's name string, which getDefaultScale parses back through
		// Game.Scale.fromName.
		putDefault(SCALE_DEFAULT, Game.Scale.X4.name);
		putDefault(RESIZE_DEFAULT, 2);
		
		putDefault(STENCYLTALK_ENABLED, true);
		putDefault(STENCYLFORGE_ENABLED, true);
		putDefault(EDU_KEY, false);
		putDefault(IMAGE_EDITOR, 0);
		putDefault(IMAGE_EDITOR_PATH, "");
		putDefault(SOUND_EDITOR, "");
		putDefault(CODE_EDITOR, 0);
		putDefault(CODE_EDITOR_PATH, "");
		putDefault(WIN8_SDK_PATH, "");
		putDefault(XCODE_PATH, "");
		putDefault(XCODE_IGNORE_SELECT, false);
		
		putDefault(PROXY_HOST, "");
		putDefault(PROXY_PORT, "");
		putDefault(PROXY_AUTH_USERNAME, "");
		putDefault(PROXY_AUTH_PASSWORD, "");
		
		putDefault(DEFAULT_USERNAME, "");
		putDefault(DEFAULT_PASSWORD, "");
		
		//TODO: Revisit when caching ios and flash information
		
		//TODO: this being out of sync can cause a problem on first import for user
		//but user will be offered to avoid reimporting
		putDefault(IOS_CACHE, false);
		putDefault(FLASH_CACHE, false);
		
		putDefault(SIMPLE_PALETTE, false);
		
		//Debug is separate from LANGUAGE_DEBUG
		putDefault(DEBUG, false);

		putDefault(PREFS_AUTOSAVE, true);
		putDefault(AUTO_LOGS, true);
		putDefault(PREFS_EXPORT_POPUP, true);

		// Check for updates
		putDefault(EXTENSION_UPDATES_NOTIFY, false); 

		putDefault(CURR_PLATFORM, "");
		
		putDefault(PUBLISH_TYPE, 0);
		putDefault(BUILD_TYPE, 0);	
		
		putDefault(LANGUAGE_DEBUG, false);
		
		putDefault(GLOBAL_EULA, true);
		putDefault(GLOBAL_LOCALE, Locale.ENGLISH.getLanguage());


		putDefault(RELOAD_FIRST_TIME, false);
		putDefault(WELCOME_FIRST_TIME, false);
		putDefault(DESIGN_FIRST_TIME, false);
		putDefault(CRASH_COURSE_START, false);
		putDefault(CRASH_COURSE_FINISH, false);

		putDefault(ONCE_IOS_DEVICE, true);
		putDefault(ONCE_ANDROID_DEVICE, true);
		putDefault(ONCE_LEGEND, true);
		putDefault(ONCE_IOS_UPSELL, true);
		putDefault(ONCE_PRO_UPSELL, true);
		putDefault(ONCE_CALLERA3_UPSELL, true);
		putDefault(ONCE_WELCOME, true);

		putDefault(ONCE_VISUAL_STUDIO, true);
		putDefault(ONCE_GCC, true);
		putDefault(ONCE_LINUX64, true);

		putDefault(LOGVIEWER_WIDTH, 800);
		putDefault(LOGVIEWER_HEIGHT, 600);

		putDefault(LOGVIEWER_MAXIMIZED, false);
		putDefault(LOGVIEWER_ONTOP, false);

		putDefault(LOGVIEWER_HIDE_STACKTRACE_COLUMN, true);
		putDefault(LOGVIEWER_HIDE_LEVEL_COLUMN, true);
		putDefault(LOGVIEWER_HIDE_TIME_COLUMN, false);
		putDefault(LOGVIEWER_HIDE_SOURCE_COLUMN, true);
		
		//TODO: Is any of this even used anymore?
		globalMap.put(GLOBAL_WORKDIR, "");	
		
		// Seeded before the global prefs file is read, so these act only when that file lacks the
		// key. With no global file at all, NEW_EXT_STYLE true skips the toolset extension copy,
		// and NEW_ENGINE_EXT_STYLE false makes initExtensionFolders copy the engine extensions
		// once.
		globalMap.put(NEW_WORKDIR_STYLE, true);
		globalMap.put(NEW_EXT_STYLE, true);
		globalMap.put(NEW_ENGINE_EXT_STYLE, false);
		
		// Must come after the defaults above so that loaded files override them, and before
		// anything that reads the workspace path.
		initWorkspace();
		
		String logfile = Locations.getLogfile();		
		// Put after the prefs files are loaded, so a log file name saved by an earlier run is
		// replaced with this run's.
		put(LAST_LOGFILE, logfile);
		
		// The file appender is attached before LogViewer.init and before the info lines below, so
		// those lines reach the log file.
		initRootLogger(logfile);
		
		LogViewer.init();
		
		// Runs after the files are loaded, so BUILD, BUILD_DATE and VERSION always come from the
		// installed plaf files and the launcher, never from saved prefs.
		initVersionNumbers();

		log.info("Logfile: " + logfile);
		log.info("OS Name: " + Util.OS_NAME);
		log.info("OS Version: " + Util.OS_VERSION + (Util.isWindows64Bit() ? " (64-bit)" : ""));
		log.info("Java Version: " + Util.JAVA_VERSION);
		log.info("Java Home Environment Variable (JAVA_HOME): " + (Util.JAVA_HOME_ENV_VAR == null ? "not set" : Util.JAVA_HOME_ENV_VAR));
		log.info("Callera Version: " + Launcher.CALLERA_VERSION + " (b" + map.get(BUILD) + ")");
		log.info("Callera Workspace: " + getWorkspaceDir());
		log.info("User Working Directory: " + Locations.USER_DIR);
		log.info("User Home Directory: " + Locations.USER_HOME);

		log.info("System Path: " + Util.getSystemPathVariable());
		
		// This runs after the prefs files are loaded, so a saved sign-in state is replaced on every
		// start by the default or the registry value.
		putDefault(SIGN_IN, false);

		// Run after the prefs load so that saved proxy settings, not just the empty defaults,
		// reach the system properties.
		initProxy();
		initTempFolders();
		initExtensionFolders();

		//make sure the games and extensions folders exist in the workspace
		new File(getWorkspaceDir() + Locations.getFolderPrefix(getWorkspaceDir()) + Locations.GAMES_FOLDER).mkdirs();
		new File(getWorkspaceDir() + Locations.getFolderPrefix(getWorkspaceDir()) + Locations.EXTENSIONS_FOLDER).mkdirs();

		// Loads the language pack last, once the locale and workspace settings are in place.
		LanguagePack.get();
	}

	/**
	 * Reads files in a fixed order: global prefs, then installation-local prefs, then workspace
	 * prefs, then auth. The global file is read first because it fixes the workspace dir that the
	 * later paths depend on.
	 */
	private void initWorkspace()
	{	
		// Copy old windows prefs location
		copyOldWinPrefs();

		// read global prefs file if it exists
		if (new File(Locations.GLOBAL_PREFS).exists())
		{
			Loader.readLocalDictionary(Locations.GLOBAL_PREFS, globalMap);
		}

		//read installation-local prefs file if it exists
		if (new File("prefs/LocalCalleraWorks.prefs").exists())
		{
			Loader.readLocalDictionary("prefs/LocalCalleraWorks.prefs", installationLocalMap);
		}
		
		if (new File(Locations.getPrefsLocation()).exists())
		{
			// When the workspace prefs file is missing, save() creates it and writes the current
			// defaults. It may first merge prefs/install.txt into the map.
			Loader.readLocalDictionary(Locations.getPrefsLocation(), map);
		}
		else
		{
			//will write the prefs file
			save();
		}
		
		// username/password are kept in a separate auth file
		if(!new File(Locations.getAuthsLocation()).exists())
		{
			// With no auth file, credentials found in the workspace prefs are copied into a new
			// one. With neither the file nor both keys, nothing is written. An existing auth file
			// overrides the same keys loaded from prefs.
			if(containsKey(USERNAME) && containsKey(PASSWORD))
				writeAuthFile();
		}
		else
			Loader.readLocalDictionary(Locations.getAuthsLocation(), map);
	}
	
	/**
	 * Adds a UTF-8 file appender to the root logger. Each line holds an ISO-8601 timestamp, the
	 * level padded to five characters, the thread name in brackets, the logger name and the
	 * message.
	 */
	private void initRootLogger(String logfile)
	{
		try
		{
			PatternLayout layout = new PatternLayout("%d{ISO8601} %-5p [%t] %c: %m%n");
			FileAppender appender = new FileAppender(layout, logfile);
			appender.setEncoding("UTF-8");	
			Logger.getRootLogger().addAppender(appender);
		}
		catch(IOException e)
		{				
			// A failure to open the log file is only logged, and startup carries on without the
			// file appender.
			log.error(e.getMessage(),e);
		}
	}
	
	private void initVersionNumbers()
	{
		File versionFile = new File("plaf/version.txt");
		File builddateFile = new File("plaf/builddate.txt");
		
		String buildNumber;
		try
		{
			// trim drops a trailing newline from the file. A missing or unreadable file becomes
			// "Unknown" instead of stopping startup.
			buildNumber = FileUtils.readFileToString(versionFile).trim();
		}
		catch(IOException e)
		{
			log.error(e.getMessage(), e);
			
			buildNumber = "Unknown";
		}
		
		String buildDate;
		try
		{
			buildDate = FileUtils.readFileToString(builddateFile).trim();
		}
		catch(IOException e)
		{
			log.error(e.getMessage(), e);
			
			buildDate = "Unknown";
		}
		
		put(BUILD, buildNumber);
		put(BUILD_DATE, buildDate);
		// VERSION comes from the launcher constant rather than a file.
		put(VERSION, Launcher.CALLERA_VERSION);
	}
	
	private void initProxy()
	{
		if(!fetchString(PROXY_AUTH_USERNAME).isEmpty())
		{
			// The authenticator is JVM-wide and rereads the username and password from the map on
			// every challenge, so later changes to those keys are seen. The system properties
			// below are set only once, here.
			Authenticator.setDefault(
			    new Authenticator() {
			        protected PasswordAuthentication getPasswordAuthentication() {
			            return new PasswordAuthentication(fetchString(PROXY_AUTH_USERNAME), fetchString(PROXY_AUTH_PASSWORD).toCharArray());
			        }
			    }
			);
			
			//must also set this above
			System.setProperty("http.proxyUser", fetchString(PROXY_AUTH_USERNAME));
			System.setProperty("http.proxyPassword", fetchString(PROXY_AUTH_PASSWORD));
		}
		
		// Host and port are set independently. An empty value leaves the matching system property
		// as it was.
		if(!fetchString(Session.PROXY_HOST).isEmpty())
		{
			System.setProperty("http.proxyHost", fetchString(Session.PROXY_HOST));
		}

		if(!fetchString(Session.PROXY_PORT).isEmpty())
		{
			System.setProperty("http.proxyPort", fetchString(Session.PROXY_PORT));
		}
	}
	
	/**
	 * createTempFile is used only to reserve a unique name. The file is deleted and a directory is
	 * made at the same path. On failure CALLERA_TEMP_PATH stays unset.
	 */
	private void initTempFolders()
	{
		try
		{
			File tempFolder = File.createTempFile("callera", "");
			FileHelper.delete(tempFolder);
			
			tempFolder.mkdir();
			tempFolder.deleteOnExit();
		
			put(CALLERA_TEMP_PATH, tempFolder.getCanonicalPath());
		}
		catch(IOException e)
		{
			log.error("Could not create temporary sandbox locations.", e);
		}
	}

	/**
	 * One-time copies of bundled extension folders into the workspace, each guarded by a flag in
	 * globalMap. The flags change only in memory here and are stored on disk when
	 * writeGlobalPrefsFile next runs.
	 */
	private void initExtensionFolders()
	{
		if(!globalMap.fetchBool(NEW_EXT_STYLE))
		{
			copyToolsetExtensionFolder();
			globalMap.put(NEW_EXT_STYLE, true);
		}

		if(!globalMap.fetchBool(NEW_ENGINE_EXT_STYLE))
		{
			copyEngineExtensionFolder();
			globalMap.put(NEW_ENGINE_EXT_STYLE, true);
		}
	}

	/**
	 * The source path is relative to the working directory. If it is not a directory, nothing is
	 * copied, yet the caller still sets the flag.
	 */
	private void copyToolsetExtensionFolder()
	{
		String workspace = getWorkspaceDir();
		File oldExts = new File("plaf" + File.separator + "sw" + File.separator);
		File newExts = new File(workspace + Locations.getFolderPrefix(workspace) + Locations.EXTENSIONS_FOLDER);

		if(oldExts.isDirectory())
		{
			log.info("Copying toolset extensions to workspace.");
			FileHelper.copyDirectory(oldExts, newExts);
		}
	}

	private void copyEngineExtensionFolder()
	{
		String workspace = getWorkspaceDir();
		File oldEngineExts = new File("plaf" + File.separator + "haxe" + File.separator + "extensions");
		// Destination is the engine extensions folder of the active workspace, local override
		// included.
		File newEngineExts = new File(workspace + Locations.getFolderPrefix(workspace) + Locations.ENGINE_EXT_FOLDER);

		if(oldEngineExts.isDirectory())
		{
			log.info("Copying engine extensions to workspace.");
			FileHelper.copyDirectory(oldEngineExts, newEngineExts);
		}
	}

	/**
	 * Returns the live map, not a copy. Of its keys, only the four written by writeGlobalPrefsFile
	 * reach the global prefs file.
	 */
	public HashMap<String, Object> getGlobalMap()
	{
		return globalMap;
	}
	
	/**
	 * Rewrites the auth file with just the current username and password from the workspace map.
	 * Other keys in the file are not kept.
	 */
	public void writeAuthFile()
	{
		try
		{
			new File(Locations.getAuthsLocation()).createNewFile();

			// This local map shadows the field of the same name.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(USERNAME, getUsername());
			map.put(PASSWORD, getPassword());

			Loader.writeLocalDictionary(Locations.getAuthsLocation(), map);
		}
		catch(IOException e)
		{
			log.error(e.getMessage(),e);
		}		
	}
	
	/**
	 * Persists the whole workspace map and then the global prefs file. IO errors are only logged.
	 */
	public void save()
	{
		try
		{
			File prefs = new File(Locations.getPrefsLocation());
			if (!prefs.exists())
			{
				log.info("No workspace preferences found. " + Locations.getPrefsLocation() + " does not exist. Creating new one.");
				prefs.getParentFile().mkdirs();
				prefs.createNewFile();
			
				// Load the installation defaults if present
				File defaultPrefs = new File("prefs/install.txt");
				// Installation defaults are merged only when the workspace prefs file is first
				// created. Their values replace in-memory defaults just before the first write.
				if(defaultPrefs.exists())
				{
					log.info("Reading defaults from: " + defaultPrefs.getAbsolutePath() + ".");
					Loader.readLocalDictionary("prefs/install.txt", map);
				}
			}
			
			Loader.writeLocalDictionary(Locations.getPrefsLocation(), map);
			
			//this will be more accurate because the user may change both in the 
			//same prefs panel
			writeGlobalPrefsFile();
		}
		catch(IOException e)
		{
			log.error(e.getMessage(),e);
		}		
	}
	
	/**
	 * Writes the global prefs file from scratch with four entries. getWorkspaceDir(true) makes
	 * sure the installation-local workspace override is never stored as the global path.
	 */
	private void writeGlobalPrefsFile()
	{
		try
		{
			new File(Locations.GLOBAL_PREFS).getParentFile().mkdirs();
			new File(Locations.GLOBAL_PREFS).createNewFile();

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put(Session.GLOBAL_WORKDIR, getWorkspaceDir(true));
			map.put(NEW_WORKDIR_STYLE, globalMap.fetchBool(NEW_WORKDIR_STYLE));
			map.put(NEW_EXT_STYLE, globalMap.fetchBool(NEW_EXT_STYLE));
			map.put(NEW_ENGINE_EXT_STYLE, globalMap.fetchBool(NEW_ENGINE_EXT_STYLE));
			Loader.writeLocalDictionary(Locations.GLOBAL_PREFS, map);
		}
		catch(IOException e)
		{
			log.error(e.getMessage(),e);
		}
	}

	/**
	 * Copies the old Windows global prefs file to its new location.
	 */
	private static void copyOldWinPrefs()
	{
		// Has an effect only on Windows. Elsewhere the old prefs location is ignored.
		if (Util.isWindows())
		{
			try
			{
				File winPref = new File(Locations.OLD_WIN_GLOBAL_PREFS);
				if (winPref.exists())
				{
					log.info("Moving prefs file to new location.");
					FileUtils.copyFile(new File(Locations.OLD_WIN_GLOBAL_PREFS), new File(Locations.GLOBAL_PREFS));

					// The old file is deleted only when the copy is found at the new path. If the
					// copy fails, the old file is kept.
					if(new File(Locations.GLOBAL_PREFS).exists())
					{
						FileHelper.delete(winPref);
					}
				}
			}
			catch(IOException e)
			{
				log.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Picks one of four cases: an empty path, a workspace folder that is missing with no prefs
	 * files, an older-style workspace, or a missing games folder. Only the first case that matches
	 * runs, and every case ends in setWorkspaceDir without a prompt.
	 */
	public void checkWorkspace()
	{
		if (getWorkspaceDir().isEmpty())
		{
			setWorkspaceDir(Locations.DEFAULT_WORKSPACE_LOC, false);
		}
		else if(!new File(getWorkspaceDir() + Locations.getFolderPrefix()).exists() && !new File(Locations.OLD_WIN_GLOBAL_PREFS).exists() && !new File(Locations.GLOBAL_PREFS).exists())
		{
			//need this for default before install
			globalMap.put(GLOBAL_WORKDIR, "");
			// The workspace folder is missing and no old or new global prefs file exists. The
			// entry is cleared first, so the default location is applied from an empty starting
			// path.
			setWorkspaceDir(Locations.DEFAULT_WORKSPACE_LOC, false);
		}
		else if (!Boolean.parseBoolean(globalMap.get(NEW_WORKDIR_STYLE).toString()))
		{
			//Migrate older workspace, this will fix it
			setWorkspaceDir(getWorkspaceDir(), false);
		}
		else if(!new File(Locations.getGamesLocation()).exists())
		{
			//Catch all - as long as the default workspace isn't empty if the games folders is missing
			globalMap.put(GLOBAL_WORKDIR, "");
			// Last case: the games folder is missing. The path is cleared and the workspace reset
			// to the default location.
			setWorkspaceDir(Locations.DEFAULT_WORKSPACE_LOC, false);
		}
	}

	/**
	 * This should NOT be called until a workspace is set, that way nothing tries to read from the workspace before one is created
	 */
	public String getWorkspaceDir()
	{
		return getWorkspaceDir(false);
	}
	
	/**
	 * @param global Ignores the local user preference
	 */
	public String getWorkspaceDir(boolean global)
	{
		// The global workspace path is used unless global is false and LOCAL_WORKDIR_ENABLED
		// parses to true. A missing flag gives String.valueOf(null), which is "null", and
		// Boolean.parseBoolean("null") is false, so the global path is used.
		String folder;
		
		if(global || !Boolean.parseBoolean(String.valueOf(installationLocalMap.get(Session.LOCAL_WORKDIR_ENABLED))))
		{	
			folder = (String) globalMap.get(GLOBAL_WORKDIR);
		}
		else
		{
			folder = installationLocalMap.fetchString(LOCAL_WORKDIR);
		}
		
		// A null or blank path is returned as an empty string. checkWorkspace treats that as "no
		// workspace".
		if(folder == null || folder.trim().isEmpty())
		{
			folder = "";
		}
		
		//fix entry swatted from older version
		else if(folder.endsWith("\\/"))
		{
			// A path ending in a backslash followed by a slash loses those two characters and goes
			// through Locations.getPath. The result is stored in globalMap even when it was read
			// from the local map.
			folder = Locations.getPath(folder.substring(0, folder.length() - 2));
			globalMap.put(GLOBAL_WORKDIR, folder);
		}
		else if(!folder.endsWith("/") && !folder.endsWith("\\"))
		{
			// Paths that already end in either separator are returned as stored. Others go through
			// Locations.getPath.
			folder = Locations.getPath(folder);
		}
		
		return folder;
	}
	
	//Doesn't care if local or global
	public void setWorkspaceDir(String location, boolean prompt)
	{
		// Moves the workspace. The target must not lie inside one of the old workspace's own
		// subfolders, and work runs only when no game is open and the folder really changes.
		LanguagePack lang = LanguagePack.get();
		//should never be null but this may be better
		if(location == null)
			return;
		
		final String oldLoc = getWorkspaceDir();
		// oldLoc is read before any change, so the worker below copies from the current workspace
		// while GLOBAL_WORKDIR still points at it.
		final String newLoc = Locations.getPath(location);

		File oldFolder = new File(oldLoc).getAbsoluteFile();
		File newFolder = new File(newLoc).getAbsoluteFile();

		// With a game open, or when old and new resolve to the same absolute folder, the method
		// does nothing and shows no message.
		if(Game.getGame() == null && !oldFolder.equals(newFolder))
		{
			final File games = new File(oldLoc + Locations.getFolderPrefix(oldLoc) + Locations.GAMES_FOLDER).getAbsoluteFile();
			final File prefs = new File(oldLoc + Locations.getFolderPrefix(oldLoc) + Locations.PREFS_FOLDER).getAbsoluteFile();
			final File exts = new File(oldLoc + Locations.getFolderPrefix(oldLoc) + Locations.EXTENSIONS_FOLDER).getAbsoluteFile();
			final File engineExts = new File(oldLoc + Locations.getFolderPrefix(oldLoc) + Locations.ENGINE_EXT_FOLDER).getAbsoluteFile();
			final File logs = new File(oldLoc + Locations.getFolderPrefix(oldLoc) + Locations.LOGS_FOLDER).getAbsoluteFile();

			// Walks from the new folder up through its parents and stops at the old workspace
			// folder or the filesystem root. For example, old folder /ws with new folder
			// /ws/<prefix>games/x checks x, then games, matches the games folder and shows an
			// error. A target outside /ws climbs to the root and matches nothing.
			for(File temp = newFolder; temp != null && !temp.equals(oldFolder); temp = temp.getParentFile())
			{
				if(temp.equals(games))
				{
					MessageDialog.showErrorDialog("", lang.get("work.error.loc.games"));
					return;
				}

				if(temp.equals(prefs))
				{
					MessageDialog.showErrorDialog("", lang.get("work.error.loc.prefs"));
					return;
				}

				if(temp.equals(logs))
				{
					MessageDialog.showErrorDialog("", lang.get("work.error.loc.logs"));
					return;
				}

				if(temp.equals(exts))
				{
					MessageDialog.showErrorDialog("", lang.get("work.error.loc.exts"));
					return;
				}

				if(temp.equals(engineExts))
				{
					MessageDialog.showErrorDialog("", lang.get("work.error.loc.engineexts"));
					return;
				}
			}

			final UI.Choice result;

			if(prompt)
			{
				// CANCEL aborts. Any other answer goes ahead, and only YES copies the full
				// contents.
				result = UI.showYesNoCancelPrompt(lang.get("prefs.work.folder.copy"), lang.get("prefs.work.folder.copy.i"));

				if(result == UI.Choice.CANCEL)
					return;
			}
			else
			{
				//default to yes
				result = UI.Choice.YES;
			}

			// Logs the global entry, which can differ from oldLoc when the installation-local
			// workspace is in use.
			log.info("The Callera workspace is: " + globalMap.get(GLOBAL_WORKDIR));
			log.info("The Callera workspace is being set to: " + newLoc);

			new CalleraWorker()
			{
				@Override
				public Integer doInBackground()
				{
					File oldGames = new File(oldLoc + Locations.getFolderPrefix(oldLoc) + Locations.GAMES_FOLDER);
					File oldPrefs = new File(oldLoc + Locations.getFolderPrefix(oldLoc) + Locations.PREFS_FOLDER);
					File oldLogs = new File(oldLoc + Locations.getFolderPrefix(oldLoc) + Locations.LOGS_FOLDER);
					File oldExts = new File(oldLoc + Locations.getFolderPrefix(oldLoc) + Locations.EXTENSIONS_FOLDER);
					File oldEngineExts = new File(oldLoc + Locations.getFolderPrefix(oldLoc) + Locations.ENGINE_EXT_FOLDER);
					File oldBeha = new File(oldLoc + Locations.getFolderPrefix(oldLoc) + Locations.BEHAVIORS_FOLDER);
					
					// The style flag is set before copying, so a later checkWorkspace no longer
					// sees this workspace as old-style.
					globalMap.put(NEW_WORKDIR_STYLE, true);

					File newSWWork = new File(newLoc + Locations.getFolderPrefix(newLoc));
					File newGames = new File(newLoc + Locations.getFolderPrefix(newLoc) + Locations.GAMES_FOLDER);
					File newPrefs = new File(newLoc + Locations.getFolderPrefix(newLoc) + Locations.PREFS_FOLDER);
					File newLogs = new File(newLoc + Locations.getFolderPrefix(newLoc) + Locations.LOGS_FOLDER);
					File newExts = new File(newLoc + Locations.getFolderPrefix(newLoc) + Locations.EXTENSIONS_FOLDER);
					File newEngineExts = new File(newLoc + Locations.getFolderPrefix(newLoc) + Locations.ENGINE_EXT_FOLDER);
					File newBeha = new File(newLoc + Locations.getFolderPrefix(newLoc) + Locations.BEHAVIORS_FOLDER);

					newSWWork.mkdirs();

					// Preferences are always copied, with the override flag on, even when the user
					// declined copying the rest.
					copyWorkspaceSubFolder(oldPrefs, newPrefs, "Copying preferences...", true);

					if (result == UI.Choice.YES)
					{
						copyWorkspaceSubFolder(oldGames, newGames, "Copying games and kits...", false);
						copyWorkspaceSubFolder(oldLogs, newLogs, "Copying log files...", true);
						copyWorkspaceSubFolder(oldExts, newExts, "Copying extensions...", false);
						copyWorkspaceSubFolder(oldEngineExts, newEngineExts, "Copying engine extensions...", false);
						copyWorkspaceSubFolder(oldBeha, newBeha, "Copying behaviors...", false);
					}
					else
					{
						// When copying is declined, the new workspace gets empty subfolders, and
						// only prefs carry over.
						createWorkspaceSubFolder(newGames);
						createWorkspaceSubFolder(newLogs);
						createWorkspaceSubFolder(newExts);
						createWorkspaceSubFolder(newEngineExts);
						createWorkspaceSubFolder(newBeha);
					}

					// The workspace is switched only after all copies finish. Until then
					// getWorkspaceDir still returns the old location.
					globalMap.put(GLOBAL_WORKDIR, newLoc);

					SW.get().getApp().getTaskManager().hideProgress();
					
					//this should just happen anyways, but just in case (reset but not set)
					writeGlobalPrefsFile();
					
					//to refresh any displaying prefs menu
					SW.get().getApp().getPreferencesDialog().refresh();
					SW.get().getApp().refreshWelcomeCenter();

					// The return value is a constant. Failed copies are not reported through it.
					return 1;
				}

				// Shows progress text and then copies. A missing source folder is only logged as a
				// warning, so one absent folder does not stop the others.
				private void copyWorkspaceSubFolder(File src, File dest, String msg, boolean override)
				{
					SW.get().getApp().getTaskManager().showProgress(msg);

					if(src.exists())
					{
						FileHelper.copyDirectory(src, dest, override);
					}
					else
					{
						log.warn("'" + src.getName() + "' does not exist in old workspace. Skip.");
					}
				}

				private void createWorkspaceSubFolder(File dest)
				{
					// mkdir creates only the last level. The parent workspace folder already
					// exists from the earlier mkdirs call.
					if(!dest.exists())
					{
						dest.mkdir();
					}
				}
			}.execute();
		}
	}
	
	public String getCurrentLogfile()
	{
		return fetchString(Session.LAST_LOGFILE);
	}
	
	/**
	 * An empty stored code is replaced by English ("en") and written back to the map, so later
	 * reads and the next save() see "en".
	 */
	public Locale getLocale()
	{
		String languageCode = fetchString(GLOBAL_LOCALE);
		
		if(languageCode.isEmpty())
		{
			languageCode = Locale.ENGLISH.getLanguage();
			put(GLOBAL_LOCALE, languageCode);
		}
		
		return new Locale(languageCode);
	}
	
	public int getWidth()
	{
		return fetchInt(APP_WIDTH);
	}
	
	public int getHeight()
	{
		return fetchInt(APP_HEIGHT);
	}

	public boolean isMaximized()
	{
		return fetchBool(APP_MAX);
	}
	
	public String getUsername()
	{
	    return fetchString(Session.USERNAME);
	}
	
	public int getUsergroup()
	{
	    return fetchInt(Session.USERGROUP);
	}
	public String getPassword()
	{
	    return fetchString(Session.PASSWORD);
	}
	
	public String getDefaultUsername()
	{
		return fetchString(DEFAULT_USERNAME);
	}
	public String getDefaultPassword()
	{
		return fetchString(DEFAULT_PASSWORD);
	}
	
	/**
	 * Only user group 2 counts as admin.
	 */
	public boolean isAdmin()
	{
		return (getUsergroup()==2);
	}
	
	/**
	 * The name is compared ignoring case, so "Bob" matches user "bob". An admin may edit any
	 * resource.
	 */
	public boolean canEditResource(String name)
	{
		return (getUsername().equalsIgnoreCase(name) || isAdmin());
	}
	
	public int getTimeout()
	{
	    return fetchInt(Session.CONNECTION_TIMEOUT);
	}
	
	public String getTempPath()
	{
		return fetchString(CALLERA_TEMP_PATH);
	}

	public String getJavaHome()
	{
		return fetchString(JAVA_HOME);
	}

	/**
	 * Falls back to X1 when fromName rejects the stored value with IllegalArgumentException, even
	 * though the code default seeded in init is X4.
	 */
	public Game.Scale getDefaultScale()
	{
		try
		{
			return Game.Scale.fromName(fetchString(Session.SCALE_DEFAULT));
		}
		catch(IllegalArgumentException e)
		{
			//if the preference was borked (ie. numerical instead of string)
			//default to x1
			return Game.Scale.X1;
		}
	}
	public void setDefaultScale(Game.Scale scale)
	{
		put(Session.SCALE_DEFAULT, scale.name);
	}
	
	public int getResizeMethod()
	{
		return fetchInt(Session.RESIZE_DEFAULT);
	}
	
	public boolean isSignedIn()
	{
		// SIGN_IN is reset by putDefault on every start, so this true fallback passed to fetchBool
		// applies only when the key has been removed from the map.
		return fetchBool(Session.SIGN_IN, true);
	}

	public boolean canAuthenticate()
	{
		return fetchBool(Session.PREFS_AUTH, true);
	}

	public boolean canAutoUpdate()
	{
		return fetchBool(Session.PREFS_AUTOUPDATE, false);
	}
	
	public boolean previewFromBrowser()
	{
		return fetchBool(Session.PREVIEW_BROWSER, false);
	}
	
	public boolean coloredTabs()
	{
		return fetchBool(Session.COLORED_TABS, false);
	}
	
	public boolean fixedWidthTabs()
	{
		return fetchBool(Session.TAB_LAYOUT, false);
	}
	
	public boolean extensionRepositoriesEnabled()
	{
		return fetchBool(Session.PREFS_REPOSITORIES_ENABLED, false);
	}
	
	public boolean showEULA()
	{
		return fetchBool(Session.GLOBAL_EULA, true);
	}
	
	public boolean sentEULA()
	{
		return fetchBool(Session.GLOBAL_EULA_SUBMITTED, true);
	}

	public boolean isExpiredSubscriber()
	{
		// True only when neither the iOS nor the Flash cache flag is set and the plans cache is
		// true (fallback true). For example, with iOS false, Flash false and plans true the result
		// is true. With iOS true it is false whatever the plans value.
		return !isSomeKindOfSubscriber() && fetchBool(Session.PLANS_CACHE, true);
	}

	public boolean isSomeKindOfSubscriber()
	{
		return isIOSSubscriber() || isFlashSubscriber();
	}

	public boolean isIOSSubscriber()
	{
		return fetchBool(Session.IOS_CACHE, true);
	}

	public boolean isFlashSubscriber()
	{
		return fetchBool(Session.FLASH_CACHE, true);
	}

    public boolean isLanguageDebugMode()
    {
        return fetchBool(Session.LANGUAGE_DEBUG, false);
    }

	public boolean isEducationMode()
	{
		return fetchBool(EDU_KEY);
	}

	public boolean isCalleraForgeEnabled()
	{
		return fetchBool(STENCYLFORGE_ENABLED);
	}

	/**
	 * Changes only the in-memory workspace map. Nothing reaches disk until save().
	 */
	public Object put(String key, Object value)
	{
		return map.put(key, value);
	}
	
	public boolean containsKey(String key)
	{
		return map.containsKey(key);
	}
	
	public String fetchString(String key)
	{
		return map.fetchString(key);
	}
	
	public int fetchInt(String key)
	{
		return map.fetchInt(key);
	}
	
	/**
	 * Uses false as the fallback. The two-argument overload lets callers choose a different one.
	 */
	public boolean fetchBool(String key)
	{
		return map.fetchBool(key, false);
	}
	
	public boolean fetchBool(String key, boolean defaultValue)
	{
		return map.fetchBool(key, defaultValue);
	}
	
	/**
	 * Stores a value under key. On Windows the value comes from the same-named HKEY_LOCAL_MACHINE
	 * value under Locations.REGISTRY_LOC when one exists and is non-empty. Otherwise, and on every
	 * other OS, the given default is used. The type of the default decides how the registry string
	 * is parsed.
	 */
	public void putDefault(String key, Object value)
	{
		try
		{
			if (Util.isWindows())
			{
				String vstr = WinRegistry.readString(WinRegistry.HKEY_LOCAL_MACHINE, Locations.REGISTRY_LOC, key);
				if (vstr == null || vstr.isEmpty())
				{
					map.put(key, value);
				}
				else
				{
					//Hardcode to allow Registry to work
					if(value instanceof Integer)
					{
						// A non-numeric registry string such as "abc" throws
						// NumberFormatException. That is a subclass of IllegalArgumentException,
						// so the catch below stores the default instead.
						map.put(key, Integer.valueOf(vstr));	
					}
					else if(value instanceof Boolean)
					{
						// Boolean.valueOf is true only for "true" in any case. A registry value of
						// "yes" or "1" therefore stores false.
						map.put(key, Boolean.valueOf(vstr));	
					}
					else
					{
						// Any other default type is replaced by the raw registry string.
						map.put(key, vstr);
					}
				}
			}
			else
			{
				map.put(key, value);
			}
		}
		catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e)
		{
			// Registry access failures fall back to the given default, so startup is not stopped
			// by a registry read error.
			map.put(key, value);
		}
	}
}
