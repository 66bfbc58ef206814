package callera.sw.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import callera.core.lib.Game;
import callera.core.lib.Resource;
import callera.sw.Session;

/**
 * Where the program keeps its files. The install folder (the working directory) holds prefs/,
 * plaf/ and res/. Everything the user makes lives in the workspace's "calleraworks" folder, by
 * default in the user's home; folder paths end with a separator.
 */
public final class Locations
{
	private Locations()
	{
	}

	public static final String USER_DIR = System.getProperty("user.dir");
	public static final String USER_HOME = System.getProperty("user.home");

	public static final String GAMES_FOLDER = "games";
	public static final String EXTENSIONS_FOLDER = "extensions";
	public static final String ENGINE_EXT_FOLDER = "engine-extensions";
	public static final String PREFS_FOLDER = "prefs";
	public static final String LOGS_FOLDER = "logs";
	public static final String BEHAVIORS_FOLDER = "behaviors";

	public static final String GLOBAL_PREFS = getPath(USER_HOME, ".callera") + "global.prefs";
	public static final String OLD_WIN_GLOBAL_PREFS = getPath(USER_DIR, "prefs") + "global.prefs";
	public static final String DEFAULT_WORKSPACE_LOC = getPath(USER_HOME);
	public static final String REGISTRY_LOC = "SOFTWARE\\Callera";

	public static final String LANG_FOLDER = getPath("res", "lang");
	public static final String PLAF_FOLDER = getPath("plaf");
	public static final String RESOURCE_LIST = "resources.xml";

	private static final String FOLDER_PREFIX = getPath("calleraworks");

	/**
	 * Joins the parts into a folder path that ends with a separator.
	 */
	public static String getPath(String... parts)
	{
		StringBuilder sb = new StringBuilder();

		for(String part : parts)
		{
			sb.append(part);

			if(!part.endsWith("/") && !part.endsWith("\\"))
				sb.append(File.separator);
		}

		return sb.toString();
	}

	public static String getFolderPrefix()
	{
		return getFolderPrefix(getWorkspace());
	}

	/**
	 * For the empty workspace of a first start, the prefix leads to the default workspace.
	 */
	public static String getFolderPrefix(String workspace)
	{
		return workspace.isEmpty() ? DEFAULT_WORKSPACE_LOC + FOLDER_PREFIX : FOLDER_PREFIX;
	}

	/**
	 * Until a workspace is set, the default workspace is used.
	 */
	private static String getWorkspace()
	{
		String workspace = Session.instance().getWorkspaceDir();
		return workspace.isEmpty() ? DEFAULT_WORKSPACE_LOC : workspace;
	}

	public static String getWorkspaceRoot()
	{
		return getWorkspace() + getFolderPrefix();
	}

	public static String getPrefsDirectory()
	{
		return getPath(getWorkspaceRoot() + PREFS_FOLDER);
	}

	public static String getPrefsLocation()
	{
		return getPrefsDirectory() + "callera.prefs";
	}

	public static String getAuthsLocation()
	{
		return getPrefsDirectory() + "auth.txt";
	}

	public static String getGamesLocation()
	{
		return getWorkspaceRoot() + GAMES_FOLDER;
	}

	public static String getGameLocation(String gameName)
	{
		return getPath(getGamesLocation(), gameName);
	}

	public static String getCurrentGameLocation()
	{
		return getGameLocation(Game.getGame().getName());
	}

	public static String getLogLocation()
	{
		return getWorkspaceRoot() + LOGS_FOLDER;
	}

	public static String getLogfile()
	{
		return getPath(getLogLocation()) + "callera-" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()) + ".log";
	}

	public static String getLogZipName()
	{
		return "callera-logs-" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".zip";
	}

	/**
	 * Downloaded language packs; the English files ship in LANG_FOLDER.
	 */
	public static String getLanguageRoot()
	{
		return getPath(getWorkspaceRoot() + "lang");
	}

	public static String getUserHome()
	{
		return USER_HOME;
	}

	/**
	 * The temporary sandbox of this run, removed on exit.
	 */
	public static String getSandboxLocation()
	{
		return getPath(Session.instance().getTempPath());
	}

	public static String getTempGameLocation()
	{
		return getPath(getSandboxLocation(), "game");
	}

	public static String getFlashDirectory()
	{
		return getPath(getSandboxLocation(), "flash");
	}

	public static String getScratchDirectory()
	{
		String scratch = getPath(getSandboxLocation(), "scratch");
		new File(scratch).mkdirs();
		return scratch;
	}

	public static String getHXProjectDir(Game game)
	{
		return getPath(getWorkspaceRoot() + "games-generated", game.getName());
	}

	public static String getFlashSWFLocation()
	{
		Game game = Game.getGame();
		return getPath(getHXProjectDir(game), "Export", "flash", "bin") + game.getName() + ".swf";
	}

	/**
	 * The Chrome web store package that the staging folder preview/webapp is zipped into.
	 */
	public static String getChromeLocation()
	{
		return getPath(getWorkspaceRoot() + "preview") + "webapp.zip";
	}

	/**
	 * A base events file in the workspace replaces the bundled one.
	 */
	public static String getBaseEventsLocation()
	{
		return getWorkspaceRoot() + "events.xml";
	}

	public static String getResourceLocation(Game game, Resource r, String suffix, boolean temp, boolean forge)
	{
		return getResourceLocation(game, String.valueOf(r.getID()), suffix, temp, forge);
	}

	/**
	 * A resource's file in the game's resources folder: in the saved game, in the temporary copy
	 * of the game, or in the temporary Forge upload folder.
	 */
	public static String getResourceLocation(Game game, String name, String suffix, boolean temp, boolean forge)
	{
		String root = forge ? getPath(getSandboxLocation(), "forge") : temp ? getTempGameLocation() : getGameLocation(game.getName());
		return getPath(root, "resources") + name + suffix;
	}
}
