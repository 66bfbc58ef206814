/*
 * Drives the preferences dialog end to end against a local HTTP server. It signs in with coloured
 * tabs on and auto-update off, picks new preview, tab width and tab colour choices, and moves the
 * workspace into a new folder. After OK and the confirmation, it waits for the global prefs to
 * name that folder, then reads the moved prefs file and the live workspace tabs.
 */
package callera.sw.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.jidesoft.swing.JideTabbedPane;
import com.sun.net.httpserver.HttpServer;

import callera.sw.SW;
import callera.sw.Session;
import callera.sw.TestApp;
import callera.sw.app.App;
import callera.sw.app.doc.Workspace;
import callera.sw.loc.LanguagePack;
import callera.sw.util.Locations;
import standin.StandInServer;

/**
 * J18: tab and preview choices and a moved workspace, stored where the next start reads them;
 * the workspace's tabs follow the tab choices.
 */
public class PreferencesTest
{
	@Test
	public void okStoresTheChoicesAndMovesTheWorkspace() throws Exception
	{
		// Port 0 lets the server pick any free port; the next line reads that port back from the
		// server's address.
		HttpServer server = StandInServer.start(0);
		TestApp.startSignedIn(server.getAddress().getPort(), Session.COLORED_TABS + "=true", Session.PREFS_AUTOUPDATE + "=false");
		// Confirms that the start-up setting took effect before the dialog is opened.
		assertFalse(Session.instance().canAutoUpdate());
		Workspace workspaceTabs = TestApp.find(SW.get(), Workspace.class, w -> true);
		// The coloured-tab baseline, which the final assertion expects to have changed.
		assertEquals(JideTabbedPane.ONENOTE_COLOR_PROVIDER, workspaceTabs.getTabColorProvider());
		LanguagePack lang = LanguagePack.get();
		File moved = new File(TestApp.home, "moved");
		// A folder of the user's own named temp stays, and the folder counts as writable.
		File own = new File(moved, "temp/own.txt");
		own.getParentFile().mkdirs();
		// This file exists in the target folder before the move; the test later checks that it is
		// still there.
		own.createNewFile();

		// The dialog is opened with invokeLater rather than awaited, so this thread can go on to
		// look for the window.
		SwingUtilities.invokeLater(App::showPrefs);
		PreferencesDialog prefs = TestApp.window(PreferencesDialog.class, d -> true);
		// Waits until the dialog has built its choosers; the searches below would find nothing
		// earlier.
		TestApp.waitFor(() -> TestApp.find(prefs, JComboBox.class, c -> true) != null);

		// The general page's choosers: preview, tab width, tab colour, workspace.
		JComboBox<?> preview = TestApp.find(prefs, JComboBox.class, c -> c.getItemAt(0).equals(lang.get("prefs.gen.where.browser")));
		JComboBox<?> tabs = TestApp.find(prefs, JComboBox.class, c -> c.getItemAt(0).equals(lang.get("prefs.gen.tab.var")));
		JComboBox<?> colored = TestApp.find(prefs, JComboBox.class, c -> c.getItemAt(0).equals(lang.get("prefs.gen.tab.uncolored")));
		// The workspace chooser is the only one found by its last item, the entry that opens a
		// folder chooser.
		JComboBox<?> workspace = TestApp.find(prefs, JComboBox.class, c -> c.getItemAt(c.getItemCount() - 1).equals(lang.get("globals.choosef")));
		SwingUtilities.invokeAndWait(() ->
		{
			// Index 1 of the preview chooser is the item after the browser one, which the saved
			// PREVIEW_BROWSER=false below reflects.
			preview.setSelectedIndex(1);
			tabs.setSelectedIndex(1);
			// Index 0 is the uncoloured choice, so the ONENOTE colour provider should be dropped.
			colored.setSelectedIndex(0);
		});

		// Picking the last item opens a folder chooser, which would block the event thread, so the
		// selection is queued and TestApp.choose answers the chooser.
		SwingUtilities.invokeLater(() -> workspace.setSelectedIndex(workspace.getItemCount() - 1));
		TestApp.choose(moved);

		SwingUtilities.invokeLater(() -> prefs.getOkButton().doClick());
		// Answers the modal confirmation that OK raises, which must be a showing modal dialog
		// other than prefs.
		TestApp.click(TestApp.window(Dialog.class, d -> d != prefs && d.isModal() && d.isShowing()), lang.get("globals.yes"));
		// The move ends by writing the global prefs, which name the workspace the next start uses.
		File global = new File(Locations.GLOBAL_PREFS);
		// Polls until the file exists and contains the new path, because the move finishes off the
		// test thread.
		TestApp.waitFor(() -> global.exists() && new String(Files.readAllBytes(global.toPath())).contains(moved.getPath()));

		assertTrue(own.exists());
		String kept = new String(Files.readAllBytes(new File(Locations.getPrefsLocation()).toPath()));
		// The prefs file now sits under the moved folder.
		assertTrue(Locations.getPrefsLocation().startsWith(moved.getPath()));
		assertTrue(kept.contains(Session.TAB_LAYOUT + "=true"));
		assertTrue(kept.contains(Session.PREVIEW_BROWSER + "=false"));
		assertEquals(1, tabs.getSelectedIndex());
		// Tab choice 1 is stored as TAB_LAYOUT=true and shows as fixed-width tabs.
		assertEquals(JideTabbedPane.RESIZE_MODE_FIXED, workspaceTabs.getTabResizeMode());
		assertNotSame(JideTabbedPane.ONENOTE_COLOR_PROVIDER, workspaceTabs.getTabColorProvider());
	}
}
