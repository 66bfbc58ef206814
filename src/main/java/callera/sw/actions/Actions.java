/*
 * Holds every menu and toolbar action in one static registry keyed by id, built from TYPES by
 * loadActions. loadActions must run before getAction returns anything, and before gameOpened or
 * gameClosed touch an action. Each action takes its name from the language pack and its type from
 * the first entry of its TYPES row. Performing an action calls fire, which passes the event to
 * each listener whose accepts returns true, so one event may reach several listeners or none.
 */
package callera.sw.actions;

import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Action;

import callera.sw.loc.LanguagePack;

/**
 * Every menu and toolbar action by id. An action's name is the phrase of its id; its type tells
 * which listener takes it.
 */
public final class Actions
{
	/**
	 * Each row starts with the type shared by its actions, then lists their ids; the row starting
	 * with menu.game yields two actions, library.settings and sb.settings.toggle, both of type
	 * menu.game. If an id were listed twice, only its last action would be kept.
	 */
	private static final String[][] TYPES = {
		{"menu.file",
			"menu.file.new.game", "menu.file.new.scene", "menu.file.new.actor", "menu.file.new.bg", "menu.file.new.font",
			"menu.file.new.snippet", "menu.file.new.sound", "menu.file.new.tset", "menu.file.new.rpack",
			"menu.file.open", "menu.file.import", "menu.file.importgame", "menu.file.exportgame",
			"menu.file.savegame", "menu.file.saveas", "menu.file.saveaskit", "menu.file.reload",
			"menu.file.close", "menu.file.closemap", "menu.file.crush",
			"menu.file.reveal.workspace", "menu.file.reveal.games", "menu.file.reveal.this",
			"menu.file.logs.show", "menu.file.logs.clear", "menu.file.logs",
			"menu.file.prefs", "menu.file.signin", "menu.file.signout", "menu.file.update", "menu.file.updatel", "menu.file.exit",
			"menu.file.preview", "menu.file.preview.monitor", "menu.file.preview.debugdraw",
			"menu.file.debug.standalone", "menu.file.debug.android", "menu.file.clean",
			"menu.file.android.ddms", "menu.file.android.reinstall", "menu.file.android.jdk",
			"menu.file.windows.reinstallvs", "menu.file.cppia.rebuild",
			"menu.file.export.flash", "menu.file.export.html5", "menu.file.export.chrome", "menu.file.export.arcade",
			"menu.file.export.windows", "menu.file.export.linux", "menu.file.export.mac", "menu.file.export.mac.store",
			"menu.file.export.ios", "menu.file.export.xcode", "menu.file.export.droid",
			"menu.extensions.main", "menu.extensions.get", "menu.extensions.notify"},
		{"menu.game", "library.settings", "sb.settings.toggle"},
		{"menu.window", "menu.window.show.forgecenter", "menu.window.toolbar", "menu.view.nexttab", "menu.view.prevtab"},
		{"menu.help", "menu.help.about", "sb.help.toggle", "sb.help.crashcourse", "sb.help.faq", "sb.help.wiki",
			"sb.help.faq.mobile", "sb.help.javadoc", "sb.help.call", "sb.chat.toggle", "menu.upgrade.pro", "menu.upgrade.ios"},
		{"input", "input.apply"},
		{"gamecenter", "gamecenter.actorgroups"}
	};

	/**
	 * Actions that need an open game.
	 */
	private static final String[] GAME_ACTIONS = {
		"menu.file.new.scene", "menu.file.new.actor", "menu.file.new.bg", "menu.file.new.font", "menu.file.new.snippet",
		"menu.file.new.sound", "menu.file.new.tset", "menu.file.new.rpack", "menu.file.open", "menu.file.import",
		"menu.file.savegame", "menu.file.saveas", "menu.file.saveaskit", "menu.file.reload", "menu.file.close",
		"menu.file.crush", "menu.file.reveal.this", "menu.file.preview", "menu.file.debug.standalone",
		"menu.file.debug.android", "menu.file.clean", "menu.file.export.flash", "menu.file.export.html5",
		"menu.file.export.chrome", "menu.file.export.arcade", "menu.file.export.windows", "menu.file.export.linux",
		"menu.file.export.mac", "menu.file.export.mac.store", "menu.file.export.ios", "menu.file.export.xcode",
		"menu.file.export.droid", "library.settings", "sb.settings.toggle"
	};

	/**
	 * Keeps ids in the order they were put: the TYPES order first, then any later register calls.
	 */
	private static final Map<String, SAction> actions = new LinkedHashMap<String, SAction>();
	/**
	 * A copy-on-write list lets a listener be added while fire is iterating; the running loop
	 * keeps seeing the old list.
	 */
	private static final CopyOnWriteArrayList<SListener> listeners = new CopyOnWriteArrayList<SListener>();

	/**
	 * Creates the actions once; later calls change nothing.
	 */
	public static synchronized void loadActions()
	{
		// A non-empty map means the actions already exist, so a repeat call returns before
		// rebuilding them or resetting their enabled state.
		if(!actions.isEmpty())
			return;

		LanguagePack lang = LanguagePack.get();

		// Index 0 of each row is the type, so the ids start at index 1.
		for(String[] type : TYPES)
			for(int i = 1; i < type.length; i++)
				put(type[i], new SAction(type[0], lang.get(type[i])));

		// The application starts with no game open, so every GAME_ACTIONS id stays disabled until
		// gameOpened.
		gameClosed(false);
	}

	private static void put(String id, SAction action)
	{
		// The id becomes the action command, which SAction puts into each event it fires so that
		// listeners can tell the actions apart.
		action.putValue(Action.ACTION_COMMAND_KEY, id);
		actions.put(id, action);
	}

	public static SAction getAction(String id)
	{
		return actions.get(id);
	}

	public static void addListener(SListener listener)
	{
		listeners.add(listener);
	}

	static void fire(ActionEvent e)
	{
		for(SListener l : listeners)
			if(l.accepts(e))
				l.actionPerformed(e);
	}

	public static void gameOpened()
	{
		setGameActionsEnabled(true);
	}

	public static void gameClosed(boolean closed)
	{
		setGameActionsEnabled(false);
	}

	private static void setGameActionsEnabled(boolean enabled)
	{
		// Every id here must already be in the map, so loadActions has to have run first or get
		// returns null.
		for(String id : GAME_ACTIONS)
			actions.get(id).setEnabled(enabled);
	}

	public void register(String key, SAction action)
	{
		put(key, action);
	}

	public void unregister(String key)
	{
		actions.remove(key);
	}
}
