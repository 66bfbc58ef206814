package callera.sw;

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
import callera.sw.actions.Actions;
import callera.sw.app.App;
import callera.sw.app.Platform;
import callera.sw.app.TaskManager;
import callera.sw.app.doc.Workspace;
import callera.sw.editors.game.GameSettingsDialog;
import callera.sw.editors.game.advanced.EngineExtension;
import callera.sw.editors.snippet.designer.EventListingRegister;
import callera.sw.ext.BaseExtension;

/** Placeholder until [shell] lands. */
public class SW extends JFrame
{
    protected SW() { }
    public static void main(Splash splash) { throw new UnsupportedOperationException("[shell]"); }
    public static SW get() { throw new UnsupportedOperationException("[shell]"); }
    public App getApp() { throw new UnsupportedOperationException("[shell]"); }
    public TaskManager getTaskManager() { throw new UnsupportedOperationException("[shell]"); }
    public Workspace getWorkspace() { throw new UnsupportedOperationException("[shell]"); }
    public Actions getActions() { throw new UnsupportedOperationException("[shell]"); }
    public SW.Fonts getFonts() { throw new UnsupportedOperationException("[shell]"); }
    public SW.Menu getMenu() { throw new UnsupportedOperationException("[shell]"); }
    public SW.Toolbar getToolbar() { throw new UnsupportedOperationException("[shell]"); }
    public SW.ExtensionManager getExtensionManager() { throw new UnsupportedOperationException("[shell]"); }
    public SW.BlockListRegister getBlockListRegister() { throw new UnsupportedOperationException("[shell]"); }
    public SW.EngineExtensionManager getEngineExtensionManager() { throw new UnsupportedOperationException("[shell]"); }
    public SW.ExtensionRepositoryManager getExtensionRepositoryManager() { throw new UnsupportedOperationException("[shell]"); }
    public EventListingRegister getEventListingRegister() { throw new UnsupportedOperationException("[shell]"); }
    public UncaughtExceptionHandler getUncaughtExceptionHandler() { throw new UnsupportedOperationException("[shell]"); }
    public GameSettingsDialog getGameSettingsDialog() { throw new UnsupportedOperationException("[shell]"); }
    public void setGameSettingsDialog(GameSettingsDialog d) { throw new UnsupportedOperationException("[shell]"); }
    public void importResource() { throw new UnsupportedOperationException("[shell]"); }
    public void closeFavorites() { throw new UnsupportedOperationException("[shell]"); }
    public void setAppTitle(String title) { throw new UnsupportedOperationException("[shell]"); }
    public void handleDrop(JComponent target, File[] files) { throw new UnsupportedOperationException("[shell]"); }

    /** Placeholder until [behaviours] lands. */
    public static class BlockListRegister
    {
        protected BlockListRegister() { }
        public void registerAttributeProviders() { throw new UnsupportedOperationException("[behaviours]"); }
        public void registerGameAttributeProviders() { throw new UnsupportedOperationException("[behaviours]"); }
        public void registerCustomExtensionProviders() { throw new UnsupportedOperationException("[behaviours]"); }
        public void unregisterAllProviders() { throw new UnsupportedOperationException("[behaviours]"); }
    }

    /** Placeholder until [extensions] lands. */
    public static class EngineExtensionManager
    {
        protected EngineExtensionManager() { }
        public Collection<Object> getExtensionBlocks() { throw new UnsupportedOperationException("[extensions]"); }
        public void addDefinitionsForExtension(EngineExtension ext) { throw new UnsupportedOperationException("[extensions]"); }
        public void removeDefinitionsForExtensions() { throw new UnsupportedOperationException("[extensions]"); }
    }

    /** Placeholder until [extensions] lands. */
    public static class ExtensionManager
    {
        protected ExtensionManager() { }
        public Map<String,BaseExtension> getActiveExtensions() { throw new UnsupportedOperationException("[extensions]"); }
    }

    /** Placeholder until [extensions] lands. */
    public static class ExtensionRepositoryManager
    {
        protected ExtensionRepositoryManager() { }
        public void cleanup() { throw new UnsupportedOperationException("[extensions]"); }
    }

    /** Placeholder until [shell] lands. */
    public static class Fonts
    {
        protected Fonts() { }
        public Font getNormalFont() { throw new UnsupportedOperationException("[shell]"); }
        public Font getMonospaceFont() { throw new UnsupportedOperationException("[shell]"); }
        public Font getTitleBoldFont() { throw new UnsupportedOperationException("[shell]"); }
        public Font getToolbarFont() { throw new UnsupportedOperationException("[shell]"); }
        public Font getNeutonFont() { throw new UnsupportedOperationException("[shell]"); }
        public Font getVeraFont() { throw new UnsupportedOperationException("[shell]"); }
        public Font getVeraMonoFont() { throw new UnsupportedOperationException("[shell]"); }
    }

    /** Placeholder until [shell] lands. */
    public static class Menu
    {
        protected Menu() { }
        public JMenu getEditMenu() { throw new UnsupportedOperationException("[shell]"); }
        public void populateEditMenu(JMenu menu) { throw new UnsupportedOperationException("[shell]"); }
        public JMenu getViewMenu() { throw new UnsupportedOperationException("[shell]"); }
        public void populateViewMenu(JMenu menu) { throw new UnsupportedOperationException("[shell]"); }
        public void convertKitText(String text) { throw new UnsupportedOperationException("[shell]"); }
        public void refreshRunPublishMenus() { throw new UnsupportedOperationException("[shell]"); }
    }

    /** Placeholder until [shell] lands. */
    public static class Toolbar extends JComponent
    {
        protected Toolbar() { }
        public void showSignIn() { throw new UnsupportedOperationException("[shell]"); }
        public Platform getPreviewPlatform() { throw new UnsupportedOperationException("[shell]"); }
        public void refreshTestGame() { throw new UnsupportedOperationException("[shell]"); }
    }
}
