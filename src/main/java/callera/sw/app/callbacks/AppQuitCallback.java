package callera.sw.app.callbacks;

import callera.sw.app.App;

/**
 * Quits once the game is saved; a failed save keeps the program open.
 */
public class AppQuitCallback extends AppCallback
{
	private final App app;

	public AppQuitCallback(App app)
	{
		super(app);
		this.app = app;
	}

	public void callWhenDone(boolean status)
	{
		if(status)
		{
			app.appClosed();
		}
	}
}
