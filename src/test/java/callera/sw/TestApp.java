package callera.sw;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import callera.core.lib.Game;
import callera.sw.actions.Actions;
import callera.sw.app.callbacks.AppCallback;

/**
 * Starts the program the way Launcher does, in a scratch home of the test's own, and works its
 * windows. Each test class runs in a JVM of its own, so the home must be set before any of the
 * program's classes is loaded.
 */
public final class TestApp
{
	public static File home;
	public static volatile Integer exitStatus;
	public static volatile String started;

	private TestApp()
	{
	}

	/**
	 * A fresh home whose workspace preferences hold the given "key=value" lines.
	 */
	public static File freshHome(String... prefs) throws Exception
	{
		home = Files.createTempDirectory("callera-home").toFile();
		System.setProperty("user.home", home.getPath());
		File prefsFile = new File(home, "calleraworks/prefs/callera.prefs");
		prefsFile.getParentFile().mkdirs();
		Files.write(prefsFile.toPath(), String.join("\n", prefs).getBytes(StandardCharsets.UTF_8));
		return home;
	}

	public static String prefsText() throws Exception
	{
		return new String(Files.readAllBytes(new File(home, "calleraworks/prefs/callera.prefs").toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Runs Launcher.main and waits for the main window.
	 */
	public static void start(String... args) throws Exception
	{
		Launcher.main(args);
		waitFor(() -> SW.get() != null && SW.get().isShowing());
	}

	public static void waitFor(Check check) throws Exception
	{
		for(int i = 0; i < 1200; i++)
		{
			if(check.ok())
				return;

			Thread.sleep(50);
		}

		throw new AssertionError("Timed out");
	}

	public static <T extends Window> T window(Class<T> type, Predicate<T> test) throws Exception
	{
		Object[] found = new Object[1];
		waitFor(() ->
		{
			for(Window w : Window.getWindows())
				if(type.isInstance(w) && w.isShowing() && test.test(type.cast(w)))
					found[0] = w;

			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	public static Dialog dialog(String title) throws Exception
	{
		return window(Dialog.class, d -> title.equals(d.getTitle()));
	}

	public static void click(Container c, String text) throws Exception
	{
		AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText()));
		SwingUtilities.invokeAndWait(b::doClick);
	}

	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test)
	{
		for(Component child : c.getComponents())
		{
			if(type.isInstance(child) && test.test(type.cast(child)))
				return type.cast(child);

			if(child instanceof Container)
			{
				T found = find((Container) child, type, test);

				if(found != null)
					return found;
			}
		}

		return null;
	}

	/**
	 * Starts with the EULA accepted and a stored user, so the sign-in is silent, at the given
	 * stand-in server; morePrefs are "key=value" lines added after the helper's own.
	 */
	public static void startSignedIn(int port, String... morePrefs) throws Exception
	{
		List<String> prefs = new ArrayList<>(Arrays.asList("global.minimized=false", "global.user=tester", "global.password=pw", "url.base=http://127.0.0.1:" + port + "/"));
		prefs.addAll(Arrays.asList(morePrefs));
		freshHome(prefs.toArray(new String[0]));
		start();
		waitFor(() -> Session.instance().isSignedIn());
	}

	/**
	 * Performs the menu action later on the event thread, as a menu click does; SAction makes its
	 * own event, so none is handed in.
	 */
	public static void perform(String id)
	{
		SwingUtilities.invokeLater(() -> Actions.getAction(id).actionPerformed(null));
	}

	/**
	 * The main window's menu item at this path of texts, such as "Run", "Test On", "HTML5 (Beta)";
	 * read it on the event thread.
	 */
	public static JMenuItem menuItem(String... path)
	{
		MenuElement e = SW.get().getJMenuBar();

		for(String text : path)
		{
			MenuElement next = null;

			for(MenuElement c : (e instanceof JMenu ? ((JMenu) e).getPopupMenu() : e).getSubElements())
				if(c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
					next = c;

			if(next == null)
				return null;

			e = next;
		}

		return (JMenuItem) e;
	}

	/**
	 * Waits until the menu item is there and enabled, then clicks it later on the event thread.
	 */
	public static void clickMenu(String... path) throws Exception
	{
		JMenuItem[] item = new JMenuItem[1];
		waitFor(() ->
		{
			SwingUtilities.invokeAndWait(() -> item[0] = menuItem(path));
			return item[0] != null && item[0].isEnabled();
		});
		SwingUtilities.invokeLater(() -> menuItem(path).doClick());
	}

	/**
	 * Picks the file in the file chooser dialog the program shows.
	 */
	public static void choose(File file) throws Exception
	{
		JDialog d = window(JDialog.class, x -> find(x.getContentPane(), JFileChooser.class, c -> true) != null);
		JFileChooser chooser = find(d.getContentPane(), JFileChooser.class, c -> true);
		SwingUtilities.invokeAndWait(() ->
		{
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/**
	 * Saves the open game and waits until the save reports success.
	 */
	public static void saveGame() throws Exception
	{
		boolean[] saved = new boolean[1];
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().saveGame(new AppCallback(SW.get().getApp())
		{
			@Override
			public void callWhenDone(boolean status)
			{
				saved[0] = status;
			}
		}));
		waitFor(() -> saved[0]);
	}

	/**
	 * Opens the named game and waits for its game center.
	 */
	public static void openGame(String name) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().tryOpenGame(name));
		waitFor(() -> !Game.noGameOpened() && Game.getGame().getName().equals(name) && SW.get().getApp().getGameCenter() != null);
	}

	/**
	 * From now on System.exit throws Exit instead of ending the JVM, and a program to be started
	 * is kept in started and fails to start, as a missing one does.
	 */
	@SuppressWarnings("removal")
	public static void trapExit()
	{
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(java.security.Permission perm)
			{
			}

			@Override
			public void checkExit(int status)
			{
				exitStatus = status;
				throw new Exit(status);
			}

			@Override
			public void checkExec(String cmd)
			{
				started = cmd;
				TestApp.<RuntimeException>sneak(new IOException("Not started in a test: " + cmd));
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static <E extends Exception> void sneak(Exception e) throws E
	{
		throw (E) e;
	}

	public static final class Exit extends SecurityException
	{
		public final int status;

		Exit(int status)
		{
			this.status = status;
		}
	}

	public interface Check
	{
		boolean ok() throws Exception;
	}
}
