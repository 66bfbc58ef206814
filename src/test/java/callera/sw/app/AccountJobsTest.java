package callera.sw.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import callera.sw.Session;
import callera.sw.TestApp;
import callera.sw.actions.Actions;
import callera.sw.loc.LanguagePack;
import callera.sw.util.Locations;
import callera.sw.util.comp.GenericImageDialog;
import standin.StandInServer;

/**
 * J22-J25: sign in and out, the logs, the help items and the language update, from the program's
 * start at the stand-in server, with French as the session's locale.
 */
public class AccountJobsTest
{
	/**
	 * Shared by every test and stopped once after them all.
	 */
	private static HttpServer server;

	@BeforeClass
	public static void start() throws Exception
	{
		server = StandInServer.start(0);
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		TestApp.startSignedIn(server.getAddress().getPort(), "url.lang=" + url + "language/", "global.locale=fr");
	}

	@AfterClass
	public static void stop()
	{
		server.stop(0);
	}

	private static void answer(String button) throws Exception
	{
		// Waits for any showing dialog that holds a button with this text, then clicks that
		// button. This serves message boxes whose titles vary.
		TestApp.click(TestApp.window(Dialog.class, x -> TestApp.find(x, AbstractButton.class, b -> button.equals(b.getText())) != null), button);
	}

	private static void signIn(String password) throws Exception
	{
		// The action runs later on the event thread, so the Sign In dialog is waited for
		// afterwards.
		TestApp.perform("menu.file.signin");
		JDialog d = (JDialog) TestApp.dialog("Sign In");
		SwingUtilities.invokeAndWait(() ->
		{
			TestApp.find(d.getContentPane(), JTextField.class, f -> true).setText("tester");
			TestApp.find(d.getContentPane(), JPasswordField.class, f -> true).setText(password);
		});
		TestApp.click(d, "OK");
	}

	private static void waitForLog(String text) throws Exception
	{
		// Rereads the whole current log file on each poll until it contains the text.
		TestApp.waitFor(() -> new String(Files.readAllBytes(new File(Session.instance().getCurrentLogfile()).toPath()), StandardCharsets.UTF_8).contains(text));
	}

	private static boolean hasRow(JTable table, String message)
	{
		// Column 3 is read from the table model, so hiding columns in the view does not shift it.
		for(int i = 0; i < table.getModel().getRowCount(); i++)
			if(message.equals(table.getModel().getValueAt(i, 3)))
				return true;

		return false;
	}

	@Test
	public void signOutQuitsThenAWrongPasswordIsRefusedAndTheRightOneSignsIn() throws Exception
	{
		// Sign-out ends in a quit, and trapExit turns that quit into Exit so the program stays
		// running.
		TestApp.trapExit();
		// This runs later because the sign-out's question must be answered from this thread, with
		// the answer helper.
		SwingUtilities.invokeLater(() ->
		{
			try
			{
				Actions.getAction("menu.file.signout").actionPerformed(null);
			}
			catch(TestApp.Exit e)
			{
				// The quit that follows the sign-out.
			}
		});
		answer("OK");
		TestApp.waitFor(() -> TestApp.exitStatus != null);
		System.setSecurityManager(null);
		assertEquals(0, (int) TestApp.exitStatus);
		// The stored sign-in file is gone, and the user preference is reset to a.
		assertFalse(new File(Locations.getAuthsLocation()).exists());
		assertTrue(TestApp.prefsText().contains("global.user=a"));
		assertFalse(Session.instance().isFlashSubscriber() || Session.instance().isIOSSubscriber());

		// A wrong password brings a message and leaves the session signed out, still as user a.
		signIn("wrong");
		answer("OK");
		TestApp.waitFor(() -> !Session.instance().isSignedIn());
		assertEquals("a", Session.instance().getUsername());

		signIn("pw");
		TestApp.waitFor(() -> Session.instance().isSignedIn());
		assertEquals("tester", Session.instance().getUsername());
		assertFalse(Session.instance().isSomeKindOfSubscriber());
	}

	@Test
	public void logViewerKeepsItsSettingsAndTheLogsAreClearedAndZipped() throws Exception
	{
		TestApp.perform("menu.file.logs.show");
		TestApp.waitFor(LogViewer::isVisible);
		JFrame frame = TestApp.window(JFrame.class, f -> "Log Viewer".equals(f.getTitle()));
		JTable table = TestApp.find(frame, JTable.class, t -> true);
		String logfile = "Logfile: " + Session.instance().getCurrentLogfile();
		// The table fills after the viewer shows, so the test waits for the row naming the current
		// log file.
		TestApp.waitFor(() -> hasRow(table, logfile));
		// Two columns show by default, and ticking Level in the header menu adds it as the second.
		assertEquals(2, table.getColumnCount());

		// The header's menu shows the level column, and the size the window was given is kept.
		SwingUtilities.invokeAndWait(() ->
		{
			TestApp.find(table.getTableHeader().getComponentPopupMenu(), JCheckBoxMenuItem.class, i -> "Level".equals(i.getText())).doClick();
			frame.setSize(700, 500);
		});
		assertEquals("Level", table.getColumnModel().getColumn(1).getHeaderValue());
		TestApp.perform("menu.file.logs.show");
		// Hiding the viewer writes its width and its level-column setting to the preferences.
		TestApp.waitFor(() -> !LogViewer.isVisible() && TestApp.prefsText().contains("logviewer.width=700"));
		assertTrue(TestApp.prefsText().contains("logviewer.col.level=false"));

		File logs = new File(Locations.getLogLocation());
		File old = new File(logs, "callera-old.log");
		// This stale log must be deleted by clearing, while the current log file remains.
		Files.write(old.toPath(), Collections.singletonList("old"));
		TestApp.perform("menu.file.logs.clear");
		answer("OK");
		assertFalse(old.exists());
		assertTrue(new File(Session.instance().getCurrentLogfile()).exists());

		TestApp.perform("menu.file.logs");
		// The chosen name has no extension, and the export writes mylogs.zip beside it.
		TestApp.choose(new File(TestApp.home, "mylogs"));
		answer("OK");
		try(ZipFile z = new ZipFile(new File(TestApp.home, "mylogs.zip")))
		{
			assertTrue(z.getEntry("SystemProperties.log") != null);
			assertTrue(z.getEntry(new File(Session.instance().getCurrentLogfile()).getName()) != null);
		}
		// The folder holding the zip is revealed, which the log records with the home's path.
		waitForLog("Reveal: " + TestApp.home.getAbsolutePath());
	}

	@Test
	public void helpItemsHandTheirAddressesOnAndTheUpsellKeepsDontShowAgain() throws Exception
	{
		// Each help job is checked by the log line that names the address handed to the browser.
		TestApp.perform("sb.help.faq");
		waitForLog("Opening in browser: http://www.vendor.example/help/");
		TestApp.perform("sb.help.crashcourse");
		TestApp.click(TestApp.window(IntroDialog.class, d -> true), "Crash Course");
		waitForLog("Opening in browser: http://www.vendor.example/help/view/crash-course/");
		TestApp.perform("sb.help.call");
		TestApp.click(TestApp.window(CallDialog.class, d -> true), "Book a Call");
		waitForLog("Opening in browser: http://www.vendor.example/contact/");
		TestApp.perform("menu.file.update");
		// The update check's message is confirmed before the download page is opened.
		answer("OK");
		waitForLog("Opening in browser: http://www.vendor.example/download/");

		TestApp.perform("menu.upgrade.pro");
		GenericImageDialog upsell = TestApp.window(GenericImageDialog.class, d -> true);
		// Ticking the box before Upgrade is what stores once.upsell.pro as false.
		SwingUtilities.invokeAndWait(() -> TestApp.find(upsell, JCheckBox.class, b -> true).setSelected(true));
		TestApp.click(upsell, "Upgrade");
		waitForLog("Opening in browser: http://www.vendor.example/pricing/");
		assertFalse(upsell.isShowing());
		assertTrue(TestApp.prefsText().contains("once.upsell.pro=false"));

		// The Android tips show until "don't show again" is ticked, then no more.
		SwingUtilities.invokeLater(App::showAndroidTips);
		// The first Close leaves ONCE_ANDROID_DEVICE true. Ticking the box before the second Close
		// turns it false. The third call is waited for on the event thread, as no dialog is
		// expected to hold it up.
		GenericImageDialog tips = TestApp.window(GenericImageDialog.class, d -> true);
		TestApp.click(tips, "Close");
		assertTrue(Session.instance().fetchBool(Session.ONCE_ANDROID_DEVICE));
		SwingUtilities.invokeLater(App::showAndroidTips);
		GenericImageDialog again = TestApp.window(GenericImageDialog.class, d -> true);
		SwingUtilities.invokeAndWait(() -> TestApp.find(again, JCheckBox.class, b -> true).doClick());
		TestApp.click(again, "Close");
		SwingUtilities.invokeAndWait(App::showAndroidTips);
		assertFalse(Session.instance().fetchBool(Session.ONCE_ANDROID_DEVICE));
	}

	@Test
	public void theSessionsLanguageIsDownloadedAndAMissingOneIsRefused() throws Exception
	{
		TestApp.perform("menu.file.updatel");
		// No declines the restart offered after the update. The French pack is then on disk, as
		// the only file in its folder.
		answer("No");
		File menu = new File(Locations.getLanguageRoot() + "fr", "global-menu.lang");
		assertTrue(new String(Files.readAllBytes(menu.toPath()), StandardCharsets.UTF_8).contains("menu.file.exit=Quitter"));
		assertEquals(1, new File(Locations.getLanguageRoot() + "fr").list().length);

		Session.instance().put(Session.GLOBAL_LOCALE, "de");
		TestApp.perform("menu.file.updatel");
		answer("OK");
		assertFalse(new File(Locations.getLanguageRoot() + "de").exists());
		Session.instance().put(Session.GLOBAL_LOCALE, "fr");
	}

	@Test
	public void aPhrasesOneLetterTagsStayWhileItsPlaceholderIsFilled()
	{
		// The <0> placeholder takes the first argument, while the <b> tags are kept as written.
		LanguagePack.get().addPhrase("test.bold", "<b><0></b>");
		assertEquals("<b>Demo</b>", LanguagePack.get().get("test.bold", "Demo"));
	}

	@SuppressWarnings("removal")
	@Test
	public void yesAfterTheLanguageUpdateStartsTheProgramAgain() throws Exception
	{
		// Yes restarts the program. trapExit records the restart command and fails it, as it does
		// for a missing program.
		TestApp.trapExit();
		TestApp.perform("menu.file.updatel");
		answer("Yes");
		TestApp.waitFor(() -> TestApp.started != null);
		System.setSecurityManager(null);
		assertEquals("java", TestApp.started);
	}
}
