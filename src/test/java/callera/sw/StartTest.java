package callera.sw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;

import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.varia.LevelRangeFilter;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import callera.sw.actions.Actions;
import callera.sw.app.EULADialog;
import standin.StandInServer;

/**
 * J1: first start with a fresh home, from Launcher to the main window, through the EULA and the
 * prompted sign-in at the stand-in server.
 */
public class StartTest
{
	@Test
	public void firstStartShowsEulaSignsInAndOpensTheMainWindow() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back from the server's address.
		HttpServer server = StandInServer.start(0);
		TestApp.freshHome("url.base=http://127.0.0.1:" + server.getAddress().getPort() + "/");

		TestApp.start("-debug", "-info");

		// -info shows up as INFO, the lowest level the sysout appender's filter passes. -debug
		// shows up as the debug pattern on the syserr appender.
		LevelRangeFilter filter = (LevelRangeFilter) Logger.getRootLogger().getAppender("sysout").getFilter();
		assertEquals(Level.INFO, filter.getLevelMin());
		assertEquals(Launcher.DEBUG_LOG_FORMAT, ((PatternLayout) Logger.getRootLogger().getAppender("syserr").getLayout()).getConversionPattern());

		TestApp.click(TestApp.window(EULADialog.class, d -> true), "Accept");

		Dialog signIn = TestApp.dialog("Sign In");
		JTextField user = TestApp.find(((JDialog) signIn).getContentPane(), JTextField.class, f -> true);
		// The fields are set on the event thread and waited for, so the OK click that follows
		// reads the entered values.
		SwingUtilities.invokeAndWait(() -> user.setText("tester"));
		SwingUtilities.invokeAndWait(() -> TestApp.find(((JDialog) signIn).getContentPane(), JPasswordField.class, f -> true).setText("pw"));
		TestApp.click(signIn, "OK");

		// Sign-in finishes after the click returns, so the session is polled rather than read
		// once.
		TestApp.waitFor(() -> Session.instance().isSignedIn() && Session.instance().getUsername().equals("tester"));
		assertFalse(Session.instance().isFlashSubscriber());
		assertFalse(Session.instance().isIOSSubscriber());
		assertFalse(Session.instance().isExpiredSubscriber());
		assertTrue(TestApp.prefsText().contains("global.minimized=false"));

		SW sw = SW.get();
		// Nine top-level menus, an open Welcome document and a registered HTML5 preview action
		// show that the main window was fully built.
		assertEquals(9, sw.getJMenuBar().getMenuCount());
		assertTrue(sw.getWorkspace().isDocumentOpened("Welcome"));
		assertNotNull(Actions.getAction("menu.file.preview.html5"));
		// The toolbar's preview platform can still be unset when the window first shows, so it is
		// awaited.
		TestApp.waitFor(() -> sw.getToolbar().getPreviewPlatform() != null);
		server.stop(0);
	}
}
