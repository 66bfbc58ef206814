package callera.sw.app.callbacks;

import callera.sw.app.App;

/**
 * Closes the game once it is saved (or its changes are dropped); a failed save keeps it open.
 */
public class GameClosedCallback extends AppCallback
{

	public GameClosedCallback(App app)
	{
		super(app);
	}

	public void callWhenDone(boolean status)
	{
		if(status)
		{
			app.closeGame();
		}
	}
}
