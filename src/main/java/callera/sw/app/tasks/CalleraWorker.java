package callera.sw.app.tasks;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import callera.sw.SW;
import callera.sw.app.callbacks.AppCallback;
import callera.sw.loc.LanguagePack;

/**
 * A background task run by the TaskManager. When it is done, the progress overlay is hidden,
 * the callback runs, and an error thrown by doInBackground is rethrown on the event thread, where
 * the uncaught exception handler shows it.
 */
public abstract class CalleraWorker extends SwingWorker<Integer, Void>
{
	protected static LanguagePack lang = LanguagePack.get();

	private AppCallback callback;

	public CalleraWorker()
	{
	}

	public void setMessage(String message)
	{
		SW.get().getTaskManager().showProgress(message);
	}

	public void setCallback(AppCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void done()
	{
		done(true);
	}

	public void done(boolean status)
	{
		SW.get().getTaskManager().hideProgress();

		if(callback != null)
			callback.callWhenDone(status);

		try
		{
			get();
		}
		catch(ExecutionException e)
		{
			throw new RuntimeException(e.getCause());
		}
		catch(InterruptedException | CancellationException e)
		{
			// Nothing to report for a task that was stopped.
		}
	}
}
