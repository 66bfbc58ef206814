package callera.sw.util;

import java.util.*;
import java.io.*;
import java.awt.*;
import java.awt.event.*;
import java.awt.image.*;
import javax.swing.*;
import javax.swing.event.*;
import javax.swing.border.*;
import javax.swing.table.*;
import org.w3c.dom.*;
import java.lang.reflect.*;
import java.net.*;
import callera.core.lib.Game;
import callera.core.lib.Resource;

/** Placeholder until [shell] lands. */
public class Locations
{
    protected Locations() { }
    public static final String USER_DIR = null;
    public static final String USER_HOME = null;
    public static final String GAMES_FOLDER = null;
    public static final String EXTENSIONS_FOLDER = null;
    public static final String ENGINE_EXT_FOLDER = null;
    public static final String PREFS_FOLDER = null;
    public static final String LOGS_FOLDER = null;
    public static final String BEHAVIORS_FOLDER = null;
    public static final String GLOBAL_PREFS = null;
    public static final String OLD_WIN_GLOBAL_PREFS = null;
    public static final String DEFAULT_WORKSPACE_LOC = null;
    public static final String REGISTRY_LOC = null;
    public static final String LANG_FOLDER = null;
    public static final String PLAF_FOLDER = null;
    public static final String RESOURCE_LIST = "resources.xml";
    public static String getLogfile() { throw new UnsupportedOperationException("[shell]"); }
    public static String getFolderPrefix() { throw new UnsupportedOperationException("[shell]"); }
    public static String getFolderPrefix(String workspace) { throw new UnsupportedOperationException("[shell]"); }
    public static String getPrefsLocation() { throw new UnsupportedOperationException("[shell]"); }
    public static String getAuthsLocation() { throw new UnsupportedOperationException("[shell]"); }
    public static String getGamesLocation() { throw new UnsupportedOperationException("[shell]"); }
    public static String getPath(String... parts) { throw new UnsupportedOperationException("[shell]"); }
    public static String getLanguageRoot() { throw new UnsupportedOperationException("[shell]"); }
    public static String getCurrentGameLocation() { throw new UnsupportedOperationException("[shell]"); }
    public static String getHXProjectDir(Game game) { throw new UnsupportedOperationException("[shell]"); }
    public static String getLogLocation() { throw new UnsupportedOperationException("[shell]"); }
    public static String getWorkspaceRoot() { throw new UnsupportedOperationException("[shell]"); }
    public static String getLogZipName() { throw new UnsupportedOperationException("[shell]"); }
    public static String getPrefsDirectory() { throw new UnsupportedOperationException("[shell]"); }
    public static String getSandboxLocation() { throw new UnsupportedOperationException("[shell]"); }
    public static String getTempGameLocation() { throw new UnsupportedOperationException("[shell]"); }
    public static String getUserHome() { throw new UnsupportedOperationException("[shell]"); }
    public static String getFlashSWFLocation() { throw new UnsupportedOperationException("[shell]"); }
    public static String getFlashDirectory() { throw new UnsupportedOperationException("[shell]"); }
    public static String getGameLocation(String gameName) { throw new UnsupportedOperationException("[shell]"); }
    public static String getScratchDirectory() { throw new UnsupportedOperationException("[shell]"); }
    public static String getBaseEventsLocation() { throw new UnsupportedOperationException("[shell]"); }
    public static String getChromeLocation() { throw new UnsupportedOperationException("[shell]"); }
    public static String getResourceLocation(Game game, Resource r, String suffix, boolean temp, boolean forge) { throw new UnsupportedOperationException("[shell]"); }
    public static String getResourceLocation(Game game, String name, String suffix, boolean temp, boolean forge) { throw new UnsupportedOperationException("[shell]"); }
}
