package callera.sw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import callera.sw.actions.Actions;
import callera.sw.app.LogViewer;
import callera.sw.app.doc.Workspace;
import standin.StandInServer;

/**
 * J3: the window's menu jobs - toolbar, tabs, About and Exit.
 */
public class WindowJobsTest
{
	private static void perform(String id) throws Exception
	{
		// Waits for the action on the event thread, with an event sourced from the main window, so
		// its effects are visible when this returns.
		SwingUtilities.invokeAndWait(() -> Actions.getAction(id).actionPerformed(new ActionEvent(SW.get(), ActionEvent.ACTION_PERFORMED, id)));
	}

	@SuppressWarnings("removal")
	@Test
	public void toolbarTabsAboutAndExit() throws Exception
	{
		HttpServer server = StandInServer.start(0);
		TestApp.startSignedIn(server.getAddress().getPort());
		SW sw = SW.get();

		// Pressed twice, the toggle hides the toolbar and then shows it again. The hidden state is
		// also stored as APP_TOOLBAR false.
		perform("menu.window.toolbar");
		assertFalse(sw.getToolbar().isVisible());
		assertFalse(Session.instance().fetchBool(Session.APP_TOOLBAR));
		perform("menu.window.toolbar");
		assertTrue(sw.getToolbar().isVisible());

		perform("menu.file.logs.show");
		assertTrue(LogViewer.isVisible());
		perform("menu.file.logs.show");
		assertFalse(LogViewer.isVisible());

		Workspace w = sw.getWorkspace();
		SwingUtilities.invokeAndWait(() ->
		{
			w.addNormalTab(new JPanel(), "A", -1);
			w.addNormalTab(new JPanel(), "B", -1);
			// The tabs are Welcome, A and B, with B active. So next wraps round to Welcome, and
			// previous goes back to B.
			w.setActiveDocument("B");
		});
		perform("menu.view.nexttab");
		assertEquals("Welcome", w.getTitleAt(w.getSelectedIndex()));
		perform("menu.view.prevtab");
		assertEquals("B", w.getTitleAt(w.getSelectedIndex()));
		// closemap closes the active tab B. Run again with Welcome active, it leaves that tab
		// open.
		perform("menu.file.closemap");
		assertFalse(w.isDocumentOpened("B"));
		SwingUtilities.invokeAndWait(() -> w.setActiveDocument("Welcome"));
		perform("menu.file.closemap");
		assertTrue("the welcome tab can't be closed", w.isDocumentOpened("Welcome"));

		// This runs later rather than being waited for, so the test thread can go on to find the
		// splash window the action shows.
		SwingUtilities.invokeLater(() -> Actions.getAction("menu.help.about").actionPerformed(null));
		Splash about = TestApp.window(Splash.class, s -> true);
		assertEquals("3.4.0-beta4", Session.instance().fetchString(Session.VERSION));
		// A mouse click dispatched at (5,5) on the splash dismisses it.
		SwingUtilities.invokeAndWait(() -> about.dispatchEvent(new MouseEvent(about, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
		assertFalse(about.isShowing());

		// From here on System.exit throws TestApp.Exit. It is caught inside the event-thread
		// block, so invokeAndWait returns normally.
		TestApp.trapExit();
		SwingUtilities.invokeAndWait(() ->
		{
			try
			{
				Actions.getAction("menu.file.exit").actionPerformed(null);
			}
			catch(TestApp.Exit e)
			{
				// The exit, whose status trapExit keeps.
			}
		});
		// The security manager is removed straight after the exit, so it traps nothing else.
		System.setSecurityManager(null);
		assertEquals(0, (int) TestApp.exitStatus);
		// The exit stored the window's current width in the preferences file.
		assertTrue(TestApp.prefsText().contains("global.width=" + sw.getWidth()));
		server.stop(0);
	}
}
