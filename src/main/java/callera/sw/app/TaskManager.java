/*
 * Keeps one overlay window, built once and then hidden, and a cached thread pool. run submits a
 * SwingWorker to the pool and shows the overlay with an empty message. The overlay is not hidden
 * here, so the caller must call hideProgress when the work ends. showProgress and hideProgress
 * post their work to the Swing event thread, so any thread can call them. The static pre and post
 * hooks pause and resume running animations around a dialog.
 */
package callera.sw.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Window;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import callera.sw.SW;
import callera.sw.actions.AnimationManager;

/**
 * Runs long-running tasks on a background thread pool while showing
 * a progress overlay window.
 */
public final class TaskManager
{
	private final JWindow progressWindow;
	private final ProgressOverlay progressPanel;
	private final ExecutorService service;
	
	public TaskManager(Window parentFrame, Font progressFont)
	{
		// A cached pool adds threads as needed, so concurrent tasks do not queue behind each
		// other.
		this.service = Executors.newCachedThreadPool();
		
		progressWindow = new JWindow(parentFrame);
		progressPanel = new ProgressOverlay(progressFont);			
		progressWindow.getContentPane().setLayout(new BorderLayout());
		progressWindow.getContentPane().add(progressPanel);
		progressWindow.getContentPane().setBackground(Color.DARK_GRAY);
		progressWindow.pack();
		
		// Posted via invokeLater, so the window actually hides later, on the event thread.
		hideProgress();
	}
	
	public static void preShowDialog()
	{
		AnimationManager.instance().pauseIfRunning();
	}
	
	public static void postShowDialog()
	{
		AnimationManager.instance().resumeIfRunning();
	}
	
	public void showProgress(final String message)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				progressPanel.setMessage(message);
				// Recentred on every call, so it stays over the main window if that window has
				// moved.
				progressWindow.setLocationRelativeTo(SW.get());
				
				if(!progressWindow.isVisible())
				{
					progressWindow.setVisible(true);
				}
			}
		});
	}
	
	public void hideProgress()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				progressPanel.setMessage("");
				progressWindow.setLocationRelativeTo(SW.get());
				progressWindow.setVisible(false);
			}
		});
	}
	
	public void run(SwingWorker<Integer, Void> worker)
	{
		// The pool calls SwingWorker.run, which still delivers done() on the event thread.
		service.execute(worker);
		showProgress("");
	}
}
