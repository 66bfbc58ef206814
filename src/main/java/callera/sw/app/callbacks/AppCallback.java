package callera.sw.app.callbacks;

import callera.sw.app.App;

/**
 * Work to do once a task is done; status tells whether it succeeded.
 */
public abstract class AppCallback
{
	protected final App app;

	/**
	 * For the placeholders of callbacks whose issue has not landed; they never run.
	 */
	protected AppCallback()
	{
		this(null);
	}

	public AppCallback(App app)
	{
		this.app = app;
	}

	public abstract void callWhenDone(boolean status);
}
