package callera.sw.app.callbacks;

import callera.sw.app.App;

/**
 * Work to do once a task is done; status tells whether it succeeded.
 */
public abstract class AppCallback
{
	protected final App app;

	public AppCallback(App app)
	{
		this.app = app;
	}

	public abstract void callWhenDone(boolean status);
}
