/*
 * The program's main window, held as a single instance that SW.get returns. main builds it on the
 * event thread, where the constructor loads the actions first and then builds the menu bar and
 * toolbar from them by id. Nested managers handle extensions: ExtensionManager loads enabled
 * toolset extension jars, EngineExtensionManager tracks the blocks of engine extensions, and
 * ExtensionRepositoryManager lists and downloads extensions from the repository. The Session
 * stores what must outlast a run: toolbar visibility, extension enable flags and installed
 * versions, the chosen test platform and the update-notify toggle.
 */
package callera.sw;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import callera.sw.actions.Actions;
import callera.sw.app.App;
import callera.sw.app.Platform;
import callera.sw.app.TaskManager;
import callera.sw.app.doc.Workspace;
import callera.sw.editors.actor.ActorTab;
import callera.sw.editors.game.GameSettingsDialog;
import callera.sw.editors.game.advanced.EngineExtension;
import callera.sw.editors.snippet.designer.DefinitionParser;
import callera.sw.editors.snippet.designer.Definitions;
import callera.sw.editors.snippet.designer.Definitions.DefinitionMap;
import callera.sw.editors.snippet.designer.EventListingRegister;
import callera.sw.editors.snippet.designer.palette.BlockListRegister;
import callera.sw.ext.BaseExtension;
import callera.sw.ext.net.ExtensionRepositoryBrowser;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.FileHelper;
import callera.sw.util.Locations;
import callera.sw.util.UI;

/**
 * The main window: menu bar, toolbar and the tabbed workspace.
 */
public class SW extends JFrame
{
	private static final Logger log = Logger.getLogger(SW.class);
	/**
	 * Set by the constructor; SW.get returns null until a window has been built.
	 */
	private static SW instance;

	private final Fonts fonts = new Fonts();
	private final Actions actions = new Actions();
	private final Menu menu;
	private final Toolbar toolbar;
	private final Workspace workspace;
	private final TaskManager taskManager;
	private final App app;
	/**
	 * Field initializers run before the constructor body, so enabled toolset extensions are loaded
	 * while the window is being built.
	 */
	private final ExtensionManager extensionManager = new ExtensionManager();
	private final BlockListRegister blockListRegister = new BlockListRegister();
	private final EngineExtensionManager engineExtensionManager = new EngineExtensionManager();
	private final ExtensionRepositoryManager extensionRepositoryManager = new ExtensionRepositoryManager();
	/**
	 * Created on first use by getEventListingRegister.
	 */
	private EventListingRegister eventListingRegister;
	/**
	 * Null until setGameSettingsDialog is called.
	 */
	private GameSettingsDialog gameSettingsDialog;

	/**
	 * Builds the window on the event thread, starts the application and disposes the splash.
	 */
	public static void main(final Splash splash)
	{
		splash.setMessage("Session");
		// The session is touched before the window is built; the constructor and Menu read
		// settings from it.
		Session.instance();

		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				splash.setMessage("Window");
				new SW();
				// App initialization runs before the window is sized and shown; appStarting runs
				// only after the window is visible and the splash is gone.
				instance.app.appIniting();
				instance.restoreSize();
				instance.setVisible(true);
				splash.disposeSplash();
				instance.app.appStarting();
				// Returns at once; any update check runs on its own thread.
				instance.extensionRepositoryManager.notifyUpdates();
			}
		});
	}

	protected SW()
	{
		// Set first, so code reached from the steps below that calls SW.get() gets this window.
		instance = this;
		setAppTitle("");
		getContentPane().setBackground(Theme.BG_COLOR);

		// Must run before Menu and Toolbar, which look up their actions by id.
		Actions.loadActions();
		menu = new Menu();
		setJMenuBar(menu.bar);
		toolbar = new Toolbar();
		// A session without the toggle shows the toolbar.
		toolbar.setVisible(Session.instance().fetchBool(Session.APP_TOOLBAR, true));
		workspace = new Workspace();
		taskManager = new TaskManager(this, fonts.getNormalFont());
		app = new App();
		// The App is registered as a listener of the actions.
		Actions.addListener(app);

		add(toolbar, BorderLayout.NORTH);
		add(workspace, BorderLayout.CENTER);

		// Closing the window is left to app.appClosing; without this setting Swing would hide the
		// frame at once.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				app.appClosing();
			}
		});
	}

	/**
	 * The size stored by App.appClosed; -1 (never stored) gives a default size.
	 */
	private void restoreSize()
	{
		Session s = Session.instance();
		// A stored width of 0 or -1 gives 1100 and a stored height of 0 or -1 gives 720; positive
		// values are used as stored.
		setSize(s.getWidth() > 0 ? s.getWidth() : 1100, s.getHeight() > 0 ? s.getHeight() : 720);
		// Null centers the window on the screen.
		setLocationRelativeTo(null);

		// Maximizing after setSize keeps the restored size as the size to return to when
		// un-maximized.
		if(s.isMaximized())
			setExtendedState(MAXIMIZED_BOTH);
	}

	public static SW get()
	{
		return instance;
	}

	public App getApp()
	{
		return app;
	}

	public TaskManager getTaskManager()
	{
		return taskManager;
	}

	public Workspace getWorkspace()
	{
		return workspace;
	}

	public Actions getActions()
	{
		return actions;
	}

	public Fonts getFonts()
	{
		return fonts;
	}

	public Menu getMenu()
	{
		return menu;
	}

	public Toolbar getToolbar()
	{
		return toolbar;
	}

	public ExtensionManager getExtensionManager()
	{
		return extensionManager;
	}

	public BlockListRegister getBlockListRegister()
	{
		return blockListRegister;
	}

	public EngineExtensionManager getEngineExtensionManager()
	{
		return engineExtensionManager;
	}

	public ExtensionRepositoryManager getExtensionRepositoryManager()
	{
		return extensionRepositoryManager;
	}

	public EventListingRegister getEventListingRegister()
	{
		// Created lazily on first call and then reused.
		if(eventListingRegister == null)
			eventListingRegister = new EventListingRegister();

		return eventListingRegister;
	}

	/**
	 * The handler Launcher registered for uncaught exceptions.
	 */
	public UncaughtExceptionHandler getUncaughtExceptionHandler()
	{
		// The handler is read from the default set on Thread and cast to this program's handler
		// type.
		return (UncaughtExceptionHandler) Thread.getDefaultUncaughtExceptionHandler();
	}

	public GameSettingsDialog getGameSettingsDialog()
	{
		return gameSettingsDialog;
	}

	public void setGameSettingsDialog(GameSettingsDialog d)
	{
		gameSettingsDialog = d;
	}

	/**
	 * An image file becomes a background and a sound file a sound of the open game.
	 */
	public void importResource()
	{
		File file = UI.showOpenFileChooser(LanguagePack.get().get("gamecenter.import"));

		// The chooser gives null when the user cancels, and then nothing is imported.
		if(file != null)
		{
			app.getGameCenter().importResource(file);
		}
	}

	/**
	 * No favorites window is ever opened in this program, so closing a game has none to close.
	 */
	public void closeFavorites()
	{
	}

	public void setAppTitle(String title)
	{
		// Null or "" gives "Callera"; "Demo" gives "Callera - Demo".
		setTitle(title == null || title.isEmpty() ? "Callera" : "Callera - " + title);
	}

	/**
	 * Files dropped on an actor's animation list go to its actor tab, which makes frames of them.
	 */
	public void handleDrop(JComponent target, File[] files)
	{
		// Walks up the target's parents; a drop outside any ActorTab finds none and is ignored.
		ActorTab tab = (ActorTab) SwingUtilities.getAncestorOfClass(ActorTab.class, target);

		if(tab != null)
			tab.filesDropped(files);
	}

	/**
	 * The engine extensions installed in the workspace's engine extensions folder, and the blocks
	 * of those the open game enables.
	 */
	public static class EngineExtensionManager
	{
		/**
		 * Keyed by extension id; each map holds the blocks that extension added to the global
		 * definitions.
		 */
		private final HashMap<String, DefinitionMap> blocks = new HashMap<String, DefinitionMap>();

		protected EngineExtensionManager()
		{
		}

		/**
		 * Each folder of the engine extensions folder, by name; one without a readable info.txt
		 * is left out.
		 */
		public static Map<String, EngineExtension> readExtensions()
		{
			// A TreeMap, so extensions come back sorted by folder name.
			TreeMap<String, EngineExtension> exts = new TreeMap<String, EngineExtension>();

			for(File dir : FileHelper.listDirs(new File(Locations.getWorkspaceRoot() + Locations.ENGINE_EXT_FOLDER)))
			{
				try
				{
					// The folder name is the key.
					exts.put(dir.getName(), new EngineExtension(dir));
				}
				catch(IOException e)
				{
					log.warn("Not an engine extension: " + dir, e);
				}
			}

			return exts;
		}

		/**
		 * The blocks of each added extension; clearing it forgets them.
		 */
		public Collection<DefinitionMap> getExtensionBlocks()
		{
			return blocks.values();
		}

		public void addDefinitionsForExtension(EngineExtension ext)
		{
			try
			{
				// Arguments evaluate left to right, so when readBlocks throws, computeIfAbsent is
				// never reached and no map is created; a second call for the same id adds to the
				// existing map.
				DefinitionParser.readEngineExtensionDefinitions(ext, ext.readBlocks(),
					blocks.computeIfAbsent(ext.getID(), new Function<String, DefinitionMap>()
					{
						@Override
						public DefinitionMap apply(String id)
						{
							return new DefinitionMap();
						}
					}));
			}
			catch(IOException e)
			{
				log.error("Blocks of " + ext.getName() + " unreadable", e);
			}
		}

		public void removeDefinitionsForExtensions()
		{
			// The global definitions lose these tags before the maps are cleared; in the other
			// order the tags to remove would be gone.
			for(DefinitionMap m : blocks.values())
				Definitions.get().keySet().removeAll(m.keySet());

			blocks.clear();
		}

		/**
		 * The tags of the added extensions' blocks, which the palette lists.
		 */
		public List<String> getBlockTags()
		{
			ArrayList<String> tags = new ArrayList<String>();

			// Tags are appended map by map, with no merging across extensions.
			for(DefinitionMap m : blocks.values())
				tags.addAll(m.keySet());

			return tags;
		}
	}

	/**
	 * The toolset extensions: each jar of the workspace's extensions folder holding a class that
	 * extends BaseExtension. Those not disabled are loaded when the program starts.
	 */
	public static class ExtensionManager
	{
		/**
		 * Keyed by jar name, so active extensions iterate in name order.
		 */
		private final TreeMap<String, BaseExtension> active = new TreeMap<String, BaseExtension>();

		protected ExtensionManager()
		{
			// Names come sorted, so enabled extensions load in alphabetical order.
			for(String name : getInstalledExtensions())
				if(isEnabled(name))
					load(name);
		}

		public Map<String, BaseExtension> getActiveExtensions()
		{
			return active;
		}

		public static File getFolder()
		{
			return new File(Locations.getWorkspaceRoot() + Locations.EXTENSIONS_FOLDER);
		}

		/**
		 * The names of the jars in the extensions folder, without ".jar".
		 */
		public List<String> getInstalledExtensions()
		{
			ArrayList<String> names = new ArrayList<String>();

			for(File f : FileHelper.listFiles(getFolder(), "jar"))
				names.add(f.getName().substring(0, f.getName().length() - 4));

			Collections.sort(names);
			return names;
		}

		public boolean isEnabled(String name)
		{
			// Stored as "extension.<name>.enabled"; a jar never switched off counts as enabled.
			return Session.instance().fetchBool("extension." + name + ".enabled", true);
		}

		/**
		 * A disabled extension is destroyed and no longer loaded at start; an enabled one is
		 * loaded now.
		 */
		public void setEnabled(String name, boolean enabled)
		{
			// The choice is saved before loading or destroying, so it persists even when loading
			// fails.
			Session.instance().put("extension." + name + ".enabled", enabled);
			Session.instance().save();

			// The containsKey checks make a repeated call do nothing: no second load, and no
			// destroy of an extension that is not active.
			if(enabled && !active.containsKey(name))
				load(name);
			else if(!enabled && active.containsKey(name))
				active.remove(name).onDestroy();
		}

		private void load(String name)
		{
			File jar = new File(getFolder(), name + ".jar");

			try(JarFile jf = new JarFile(jar))
			{
				// The jar's loader delegates to the one that loaded BaseExtension, so the
				// extension's class and the cast below share the same BaseExtension type.
				URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, BaseExtension.class.getClassLoader());

				for(JarEntry e : Collections.list(jf.entries()))
				{
					// Nested and anonymous classes, whose names contain "$", and non-class entries
					// are skipped.
					if(!e.getName().endsWith(".class") || e.getName().contains("$"))
						continue;

					// The entry path becomes a class name: "com/x/MyExt.class" gives
					// "com.x.MyExt".
					Class<?> c = loader.loadClass(e.getName().substring(0, e.getName().length() - 6).replace('/', '.'));

					// The first concrete BaseExtension subclass in the jar's entry order is
					// created with its no-argument constructor, and the search stops there.
					if(BaseExtension.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers()))
					{
						active.put(name, (BaseExtension) c.getDeclaredConstructor().newInstance());
						log.info("Loaded extension " + name);
						return;
					}
				}

				log.warn("No extension class in " + jar);
			}
			catch(Exception | LinkageError e)
			{
				log.error("Extension " + name + " not loaded", e);
			}
		}
	}

	/**
	 * The extension repository at the session's base address: its list (repository/extensions.xml,
	 * an "extension" element by extension, with name, version, description and file) and the
	 * download of an extension into the extensions folder, through a downloads folder that
	 * cleanup() removes at exit.
	 */
	public static class ExtensionRepositoryManager
	{
		/**
		 * The process id in the name gives each running instance its own downloads folder under
		 * the temp directory.
		 */
		private final File downloads = new File(System.getProperty("java.io.tmpdir"), "callera-downloads-" + ProcessHandle.current().pid());

		protected ExtensionRepositoryManager()
		{
		}

		public String getRepositoryURL()
		{
			// The list and the extension files are all fetched relative to this address.
			return Session.instance().fetchString(Session.URL_BASE) + "repository/";
		}

		/**
		 * With updatesOnly, only the installed extensions listed at another version.
		 */
		public List<Element> fetchList(boolean updatesOnly) throws IOException
		{
			ArrayList<Element> list = new ArrayList<Element>();
			NodeList nodes;

			// The stream is closed once parsed; the element list belongs to the parsed document
			// and stays usable.
			try(InputStream in = new URL(getRepositoryURL() + "extensions.xml").openStream())
			{
				nodes = FileHelper.readXMLFromStream(in).getElementsByTagName("extension");
			}

			for(int i = 0; i < nodes.getLength(); i++)
			{
				Element e = (Element) nodes.item(i);
				String installed = getInstalledVersion(e);

				// The && binds tighter than ||: with updatesOnly, installed "1.0" and listed "1.1"
				// is kept, while installed "" or installed "1.1" is dropped.
				if(!updatesOnly || !installed.isEmpty() && !installed.equals(e.getAttribute("version")))
					list.add(e);
			}

			return list;
		}

		/**
		 * The version the listed extension was installed at; empty when it was not installed.
		 */
		public String getInstalledVersion(Element entry)
		{
			// Stored as "extension.<name>.version" by install; a missing key reads as "".
			return Session.instance().fetchString("extension." + entry.getAttribute("name") + ".version");
		}

		/**
		 * When the notify toggle is on, the updates found at start are shown.
		 */
		public void notifyUpdates()
		{
			// Read without a default, so the check is off until the toggle has been stored as
			// true.
			if(Session.instance().fetchBool(Session.EXTENSION_UPDATES_NOTIFY))
			{
				// The network fetch runs on a new thread so startup does not wait on it.
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							List<Element> updates = fetchList(true);

							// The browser opens only when there are updates, and is built on the
							// event thread.
							if(!updates.isEmpty())
								SwingUtilities.invokeLater(new Runnable()
								{
									@Override
									public void run()
									{
										new ExtensionRepositoryBrowser(updates);
									}
								});
						}
						catch(IOException e)
						{
							// A failed fetch is only logged as a warning.
							log.warn("No extension updates: " + e.getMessage());
						}
					}
				}).start();
			}
		}

		/**
		 * The listed extension's file is downloaded, then moved into the extensions folder.
		 */
		public File install(Element entry) throws IOException
		{
			String file = entry.getAttribute("file");
			File temp = new File(downloads, file);
			// Commons IO creates the downloads folder as needed; the two 8000 values are the
			// connect and read timeouts in milliseconds.
			FileUtils.copyURLToFile(new URL(getRepositoryURL() + file), temp, 8000, 8000);
			File installed = new File(ExtensionManager.getFolder(), file);
			// The jar reaches the extensions folder only after a complete download, replacing any
			// jar of the same name.
			Files.move(temp.toPath(), installed.toPath(), StandardCopyOption.REPLACE_EXISTING);
			// The version is recorded only after the move succeeds; installing does not load the
			// jar.
			Session.instance().put("extension." + entry.getAttribute("name") + ".version", entry.getAttribute("version"));
			Session.instance().save();
			return installed;
		}

		public void cleanup()
		{
			// Deletes the process's downloads folder and whatever it still holds.
			FileHelper.delete(downloads);
		}
	}

	/**
	 * The program's fonts. The font faces a game may use stand in as Java's logical fonts.
	 */
	public static class Fonts
	{
		private final Font normal = new Font(Font.SANS_SERIF, Font.PLAIN, 12);

		public Font getNormalFont()
		{
			return normal;
		}

		public Font getMonospaceFont()
		{
			// A new Font on every call, unlike the shared normal font.
			return new Font(Font.MONOSPACED, Font.PLAIN, 12);
		}

		public Font getTitleBoldFont()
		{
			return normal.deriveFont(Font.BOLD, 14f);
		}

		public Font getToolbarFont()
		{
			return normal.deriveFont(11f);
		}

		public Font getNeutonFont()
		{
			return new Font(Font.SERIF, Font.PLAIN, 12);
		}

		public Font getVeraFont()
		{
			return normal;
		}

		public Font getVeraMonoFont()
		{
			return getMonospaceFont();
		}
	}

	/**
	 * The menu bar, made of the actions by id; "-" is a separator.
	 */
	public static class Menu
	{
		/**
		 * Fetched when the class loads, so menu titles use the language pack active at that time.
		 */
		private static final LanguagePack lang = LanguagePack.get();

		private final JMenuBar bar = new JMenuBar();
		private final JMenu editMenu = menu("menubar.edit");
		private final JMenu viewMenu = menu("menubar.view");
		/**
		 * Empty until refreshRunPublishMenus fills it with the platforms' test actions.
		 */
		private final JMenu testMenu = menu("menubar.run.teston");

		protected Menu()
		{
			// Submenus built by menu() are passed as items and added as they are, since JMenu is a
			// JMenuItem.
			bar.add(menu("menubar.file", "menu.file.new.game",
				menu("menubar.file.new", "menu.file.new.scene", "menu.file.new.actor", "menu.file.new.bg", "menu.file.new.font",
					"menu.file.new.snippet", "menu.file.new.sound", "menu.file.new.tset", "menu.file.new.rpack"),
				"menu.file.open", "menu.file.import", "-", "menu.file.importgame", "menu.file.exportgame", "-",
				"menu.file.savegame", "menu.file.saveas", "menu.file.saveaskit", "menu.file.reload", "menu.file.close",
				"menu.file.closemap", "-", "menu.file.crush",
				menu("menubar.file.reveal", "menu.file.reveal.workspace", "menu.file.reveal.games", "menu.file.reveal.this"),
				menu("menubar.file.logs", "menu.file.logs.show", "menu.file.logs.clear", "menu.file.logs"), "-",
				"menu.file.signin", "menu.file.signout", "menu.file.update", "menu.file.updatel", "-", "menu.file.exit"));
			populateEditMenu(editMenu);
			bar.add(editMenu);
			populateViewMenu(viewMenu);
			bar.add(viewMenu);
			bar.add(menu("menubar.game", "library.settings"));
			bar.add(menu("menubar.run", "menu.file.preview", testMenu, "menu.file.preview.monitor", "menu.file.preview.debugdraw", "-",
				"menu.file.debug.standalone", "menu.file.debug.android", "menu.file.clean", "-",
				menu("menubar.run.android", "menu.file.android.ddms", "menu.file.android.reinstall", "menu.file.android.jdk"),
				"menu.file.windows.reinstallvs", "menu.file.cppia.rebuild"));
			bar.add(menu("menubar.publish", "menu.file.export.flash", "menu.file.export.html5", "menu.file.export.chrome",
				"menu.file.export.arcade", "-", "menu.file.export.windows", "menu.file.export.linux", "menu.file.export.mac",
				"menu.file.export.mac.store", "-", "menu.file.export.ios", "menu.file.export.xcode", "menu.file.export.droid"));
			// Its check mark starts from the session toggle that notifyUpdates reads.
			JCheckBoxMenuItem notify = new JCheckBoxMenuItem(Actions.getAction("menu.extensions.notify"));
			notify.setSelected(Session.instance().fetchBool(Session.EXTENSION_UPDATES_NOTIFY));
			bar.add(menu("menubar.extensions", "menu.extensions.main", "menu.extensions.get", notify));
			bar.add(menu("menubar.window", "menu.window.show.forgecenter", "menu.window.toolbar"));
			bar.add(menu("menubar.help", "menu.help.about", "sb.help.toggle", "sb.help.crashcourse", "sb.help.faq", "sb.help.wiki",
				"sb.help.faq.mobile", "sb.help.javadoc", "sb.help.call", "sb.chat.toggle", "-", "menu.upgrade.pro", "menu.upgrade.ios"));
		}

		private static JMenu menu(String titleKey, Object... items)
		{
			JMenu menu = new JMenu(lang.get(titleKey));
			add(menu, items);
			return menu;
		}

		private static void add(JMenu menu, Object... items)
		{
			for(Object item : items)
			{
				// A ready menu item is added as is, "-" adds a separator, and any other item is
				// cast to String and looked up as an action id.
				if(item instanceof JMenuItem)
					menu.add((JMenuItem) item);
				else if("-".equals(item))
					menu.addSeparator();
				else
					menu.add(Actions.getAction((String) item));
			}
		}

		public JMenu getEditMenu()
		{
			return editMenu;
		}

		/**
		 * The edit menu shown when no editor has mounted its own.
		 */
		public void populateEditMenu(JMenu menu)
		{
			add(menu, "menu.file.prefs");
		}

		public JMenu getViewMenu()
		{
			return viewMenu;
		}

		public void populateViewMenu(JMenu menu)
		{
			add(menu, "menu.view.nexttab", "menu.view.prevtab", "-", "menu.window.toolbar");
		}

		/**
		 * Names the game/kit conversion after the direction it would go.
		 */
		public void convertKitText(String text)
		{
			// Only the action's name changes; every menu item and button showing that action
			// follows it.
			Actions.getAction("menu.file.saveaskit").putValue(Action.NAME, text);
		}

		/**
		 * Lists the registered platforms' test actions under Run.
		 */
		public void refreshRunPublishMenus()
		{
			// Cleared first, so repeated refreshes do not add the platforms twice.
			testMenu.removeAll();
			addPlatforms(testMenu, Platform.platforms);
			// With no registered platforms the menu is disabled instead of shown empty.
			testMenu.setEnabled(testMenu.getItemCount() > 0);
		}

		private static void addPlatforms(JMenu menu, Platform.PlatformBranch branch)
		{
			for(Map.Entry<String, Object> e : branch.getPlatforms().entrySet())
			{
				// A Platform adds its test action; any other value is taken as a branch, which
				// becomes a submenu titled by its key and filled recursively.
				if(e.getValue() instanceof Platform)
				{
					menu.add(((Platform) e.getValue()).getTestAction());
				}
				else
				{
					JMenu sub = new JMenu(e.getKey());
					addPlatforms(sub, (Platform.PlatformBranch) e.getValue());
					menu.add(sub);
				}
			}
		}
	}

	/**
	 * The toolbar: game buttons, the platform to test on, help, and the account.
	 */
	public static class Toolbar extends JComponent
	{
		private static final LanguagePack lang = LanguagePack.get();

		private final JComboBox<Platform> platforms = new JComboBox<Platform>();
		private final JLabel account = new JLabel();
		/**
		 * True while the combo box is being refilled, so the selection events that refilling fires
		 * do not overwrite the stored platform.
		 */
		private boolean refreshing;

		protected Toolbar()
		{
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			setOpaque(true);
			setBackground(Theme.COMMAND_BAR_END);
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Theme.BORDER_COLOR), BorderFactory.createEmptyBorder(4, 6, 4, 6)));

			for(String id : new String[] {"menu.file.new.game", "menu.file.savegame", "sb.settings.toggle", "menu.file.preview"})
				add(button(id));

			// Capping the width at the preferred size keeps BoxLayout from stretching the combo
			// box across the toolbar.
			platforms.setMaximumSize(platforms.getPreferredSize());
			platforms.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// A user's choice is stored by its key, which refreshTestGame uses to select
					// it again.
					if(!refreshing && platforms.getSelectedItem() != null)
						Session.instance().put(Session.CURR_PLATFORM, ((Platform) platforms.getSelectedItem()).getKey());
				}
			});
			add(platforms);
			// The glue pushes the account label and help button to the right end.
			add(Box.createHorizontalGlue());
			account.setForeground(Theme.TEXT_COLOR);
			add(account);
			add(Box.createHorizontalStrut(8));
			add(button("sb.help.toggle"));
		}

		/**
		 * A plain JComponent paints no background of its own.
		 */
		@Override
		protected void paintComponent(Graphics g)
		{
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}

		private static JButton button(String id)
		{
			JButton b = new JButton(Actions.getAction(id));
			// Not focusable, so clicking a button leaves keyboard focus where it was.
			b.setFocusable(false);
			b.setFont(b.getFont().deriveFont(11f));
			return b;
		}

		/**
		 * Shows who is signed in, or that nobody is.
		 */
		public void showSignIn()
		{
			Session s = Session.instance();
			// The username shows only when signed in and the name is neither empty nor "a";
			// otherwise the sign-in text shows.
			account.setText(s.isSignedIn() && !s.getUsername().isEmpty() && !s.getUsername().equals("a") ? s.getUsername() : lang.get("toolbar.signin"));
		}

		public Platform getPreviewPlatform()
		{
			return (Platform) platforms.getSelectedItem();
		}

		/**
		 * Lists the registered platforms and selects the one last chosen.
		 */
		public void refreshTestGame()
		{
			String chosen = Session.instance().fetchString(Session.CURR_PLATFORM);
			// Stays true for the whole refill, including the selection of the last chosen
			// platform.
			refreshing = true;
			platforms.removeAllItems();
			addPlatforms(Platform.platforms, chosen);
			refreshing = false;
			// The preferred width changes with the items, so the cap is set again.
			platforms.setMaximumSize(platforms.getPreferredSize());
		}

		private void addPlatforms(Platform.PlatformBranch branch, String chosen)
		{
			for(Object o : branch.getPlatforms().values())
			{
				if(o instanceof Platform)
				{
					platforms.addItem((Platform) o);

					// When no key matches, the first item added stays selected but is not stored,
					// since the listener is muted.
					if(((Platform) o).getKey().equals(chosen))
						platforms.setSelectedItem(o);
				}
				else
				{
					addPlatforms((Platform.PlatformBranch) o, chosen);
				}
			}
		}
	}
}
