package callera.core.lib;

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
import callera.core.engine.actor.ActorGroup;
import callera.core.engine.input.IControl;
import callera.core.engine.shapes.ShapeEntry;
import callera.core.engine.snippet.GameAttribute;
import callera.core.engine.snippet.ISnippet;
import callera.core.lib.scene.SceneModel;
import callera.sw.editors.game.advanced.ExtensionInstance;
import misc.Version;

/** Placeholder until [games] lands. */
public class Game
{
    protected Game() { }
    public int appType;
    public String appName;
    public Version iosTargetSDK;
    public Game.ProjectScales projectScales;
    public String cwsName;
    public String cwsDesc;
    public String cwsVersion;
    public String cwsIcon16;
    public String cwsIcon128;
    private static Game currentGame;
    public static Game getGame() { return currentGame; }
    public static boolean noGameOpened() { return currentGame == null; }
    public static void setCurrentGame(Game g) { currentGame = g; }
    public static Game create(String url) throws IOException { throw new UnsupportedOperationException("[games]"); }
    public String getName() { throw new UnsupportedOperationException("[games]"); }
    public boolean isKit() { throw new UnsupportedOperationException("[games]"); }
    public void setKit(boolean kit) { throw new UnsupportedOperationException("[games]"); }
    public void unload() { throw new UnsupportedOperationException("[games]"); }
    public void load() { throw new UnsupportedOperationException("[games]"); }
    public void eventCheck() { throw new UnsupportedOperationException("[games]"); }
    public void orphanedEventCheck() { throw new UnsupportedOperationException("[games]"); }
    public int getGameID() { throw new UnsupportedOperationException("[games]"); }
    public Version getFormatVersion() { throw new UnsupportedOperationException("[games]"); }
    public void setFormatVersion(Version v) { throw new UnsupportedOperationException("[games]"); }
    public int getScreenWidth() { throw new UnsupportedOperationException("[games]"); }
    public int getScreenHeight() { throw new UnsupportedOperationException("[games]"); }
    public Resource getResource(int id) { throw new UnsupportedOperationException("[games]"); }
    public AbstractResource getScene(int id) { throw new UnsupportedOperationException("[games]"); }
    public <T> ArrayList<T> getResourcesOfType(Class<T> c) { throw new UnsupportedOperationException("[games]"); }
    public Collection<SceneModel> getScenes() { throw new UnsupportedOperationException("[games]"); }
    public Collection<ISnippet> getSnippets() { throw new UnsupportedOperationException("[games]"); }
    public Map<Integer,ISnippet> getSnippetList() { throw new UnsupportedOperationException("[games]"); }
    public Game.Folders getFolders() { throw new UnsupportedOperationException("[games]"); }
    public Map<String,ExtensionInstance> getExtensions() { throw new UnsupportedOperationException("[games]"); }
    public Atlas getAtlas(int atlasID) { throw new UnsupportedOperationException("[games]"); }
    public Map<Integer,ShapeEntry> getShapeMap() { throw new UnsupportedOperationException("[games]"); }
    public Map<Integer,GameAttribute> getAttributes() { throw new UnsupportedOperationException("[games]"); }
    public Map<Integer,ActorGroup> getActorGroups() { throw new UnsupportedOperationException("[games]"); }
    public Map<Integer,IControl> getNewController() { throw new UnsupportedOperationException("[games]"); }
    public Map<String,Library> getLibraries() { throw new UnsupportedOperationException("[games]"); }

    /** Placeholder until [games] lands. */
    public static class Folders
    {
        protected Folders() { }
        public Collection<Folder> getAllFolders() { throw new UnsupportedOperationException("[games]"); }
    }

    /** Placeholder until [games] lands. */
    public static class ProjectScales
    {
        protected ProjectScales() { }
        public EnumSet<Game.Scale> getEnabledScales() { throw new UnsupportedOperationException("[games]"); }
    }

    /** Placeholder until [games] lands. */
    public static enum Scale
    {
        X1, X4;
        public final String name = null;
        public final double value = 0;
        public static Game.Scale fromName(String name) { throw new UnsupportedOperationException("[games]"); }
        public String getSuffix() { throw new UnsupportedOperationException("[games]"); }
    }
}
