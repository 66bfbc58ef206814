/*
 * Loads one resource in the background, skipping the load when the resource is new, and then calls
 * the workspace's finishOpenResource on it. done shows any load error and reports success or
 * failure to the optional callback.
 */
package callera.sw.app.tasks;

import java.io.IOException;

import org.apache.log4j.Logger;

import callera.core.lib.AbstractResource;
import callera.sw.app.callbacks.AppCallback;
import callera.sw.app.doc.Workspace;
import callera.sw.util.dg.MessageDialogWithTextArea;

/**
 * This task loads a resource (unless it is new) and has the workspace
 * finish opening it.
 */
@SuppressWarnings("serial")
public final class OpenResourceTask extends CalleraWorker
{
	private static final Logger log = Logger.getLogger(OpenResourceTask.class);

	private final Workspace w;
	private final AbstractResource toLoad;
	private final boolean isNew;
	private final long start;

	private AppCallback callback;
	/**
	 * Holds only a load failure from doInBackground; done uses it for both the dialog and the
	 * callback result.
	 */
	private Throwable error = null;

	public OpenResourceTask(AppCallback callback, Workspace w, AbstractResource toLoad, boolean isNew) {
		this(w, toLoad, isNew);

		this.callback = callback;
	}

	public OpenResourceTask(Workspace w, AbstractResource toLoad, boolean isNew) {
		super();

		this.start = System.currentTimeMillis();
		this.w = w;
		this.toLoad = toLoad;
		this.isNew = isNew;

		setMessage(lang.get("msg.opening"));
	}

	@Override
	public Integer doInBackground()
	{
		// A new resource has nothing to read yet, so it goes straight to the workspace.
		if(!this.isNew)
		{
			try {
				this.toLoad.load();
			} catch(IOException e) {
				log.error(e.getMessage(), e);
				error = e;
				// Returning here skips finishOpenResource, so the workspace never finishes opening
				// a resource that failed to load.
				return 0;
			}
		}

		// Called on the background thread, not in done.
		this.w.finishOpenResource(this.toLoad, this.isNew);
		log.debug("Open Took " + (System.currentTimeMillis() - start) + "ms");
		return 0;
	}

	@Override
	public void done()
	{
		super.done();
		if(error != null)
		{
			new MessageDialogWithTextArea(
				"Failed to Open Resource",
				"",
				"The resource could not be opened for the following reason:",
				error.getMessage()
			);
		}
		log.debug("Total Took " + (System.currentTimeMillis() - start) + "ms");
		// The callback runs even after a load error, after any error dialog, and is told whether
		// the resource opened.
		if(callback != null)
		{
			this.callback.callWhenDone(error == null);
		}
	}
}
