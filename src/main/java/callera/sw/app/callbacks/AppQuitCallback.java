package callera.sw.app.callbacks;

import callera.sw.app.App;

/**
 * Quits once the game is saved; a failed save keeps the program open, and a restart is called off.
 */
public class AppQuitCallback extends AppCallback
{

	public AppQuitCallback(App app)
	{
		super(app);
	}

	public void callWhenDone(boolean status)
	{
		if(status)
		{
			app.appClosed();
		}
		else
		{
			app.cancelRestart();
		}
	}
}
