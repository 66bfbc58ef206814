/*
 * Drives the running program into its error dialogs: a fault thrown on the event thread, errors
 * passed straight to the main window's uncaught exception handler, and a background task that
 * throws. Each dialog is found by a label equal to its headline. The steps share one test because
 * hiding the dialog changes what the next fault shows.
 */
package callera.sw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.Collections;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import callera.sw.app.ExtensionException;
import callera.sw.app.callbacks.AppCallback;
import callera.sw.app.tasks.CalleraWorker;
import callera.sw.ext.BaseExtension;
import callera.sw.util.dg.ExceptionDialog;
import standin.StandInServer;

/**
 * J2: uncaught errors reach the error dialogs; Generate Logs, Details and Don't Show Again.
 */
public class ErrorDialogTest
{
	/**
	 * Posting this with invokeLater raises an uncaught error on the event thread.
	 */
	private static final Runnable FAULT = () -> { throw new IllegalStateException("fault"); };

	private static ExceptionDialog dialog(String title) throws Exception
	{
		// Waits for an ExceptionDialog with a label whose text equals the headline, which tells
		// the error kinds apart.
		return TestApp.window(ExceptionDialog.class, d -> TestApp.find(d, JLabel.class, l -> title.equals(l.getText())) != null);
	}

	@Test
	public void uncaughtErrorsShowTheirDialogUntilHidden() throws Exception
	{
		HttpServer server = StandInServer.start(0);
		TestApp.startSignedIn(server.getAddress().getPort());

		SwingUtilities.invokeLater(FAULT);
		ExceptionDialog d = dialog("Unexpected Problem");

		TestApp.click(d, "Generate Logs");
		JFileChooser chooser = TestApp.find(TestApp.dialog("Save"), JFileChooser.class, c -> true);
		File zip = new File(TestApp.home, "logs.zip");
		// The chooser is driven on the event thread, as a Swing component; the zip it saves is
		// then opened to look for a log entry.
		SwingUtilities.invokeAndWait(() -> { chooser.setSelectedFile(zip); chooser.approveSelection(); });
		TestApp.click(TestApp.dialog("Callera"), "OK");
		try(ZipFile z = new ZipFile(zip))
		{
			assertTrue(Collections.list(z.entries()).stream().anyMatch(e -> e.getName().endsWith(".log")));
		}

		int hidden = d.getHeight();
		TestApp.click(d, "Details");
		assertEquals(hidden + 170, d.getHeight());

		TestApp.click(d, "Don't Show Again");
		assertFalse(d.isShowing());
		SwingUtilities.invokeLater(FAULT);
		// Waits a fixed second for a dialog that should not appear, then checks that no
		// ExceptionDialog is showing.
		Thread.sleep(1000);
		for(Window w : Window.getWindows())
			assertFalse(w instanceof ExceptionDialog && w.isShowing());
		server.stop(0);

		// Memory and extension errors, also as causes, get dialogs of their own.
		UncaughtExceptionHandler handler = SW.get().getUncaughtExceptionHandler();
		assertNotNull(handler);

		// Called from a fresh thread so the test thread stays free to click the dialog; the
		// wrapped OutOfMemoryError shows that causes are looked at too.
		new Thread(() -> handler.uncaughtException(Thread.currentThread(), new RuntimeException(new OutOfMemoryError()))).start();
		TestApp.click(dialog("Out-of-Memory Error"), "OK");

		Throwable ext = new RuntimeException(new ExtensionException(new BaseExtension() {}, new NullPointerException()));
		new Thread(() -> handler.uncaughtException(Thread.currentThread(), ext)).start();
		TestApp.click(dialog("Toolset Extension Error"), "OK");

		// A task's error reaches the dialog after its callback ran.
		boolean[] called = {false};
		CalleraWorker failing = new CalleraWorker()
		{
			@Override
			public Integer doInBackground()
			{
				throw new IllegalStateException("task");
			}
		};
		failing.setCallback(new AppCallback(SW.get().getApp())
		{
			@Override
			public void callWhenDone(boolean status)
			{
				called[0] = true;
			}
		});
		SW.get().getTaskManager().run(failing);
		TestApp.click(dialog("Unexpected Problem"), "OK");
		// The one-element array lets the anonymous callback record its call; it is read once the
		// dialog is closed.
		assertTrue(called[0]);
	}
}
