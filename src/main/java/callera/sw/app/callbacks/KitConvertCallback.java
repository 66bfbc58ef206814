package callera.sw.app.callbacks;

import callera.sw.app.App;

/**
 * Converts the game to a kit, or the kit to a game, once it is saved.
 */
public class KitConvertCallback extends AppCallback
{

	public KitConvertCallback(App app)
	{
		super(app);
	}

	public void callWhenDone(boolean status)
	{
		if(status)
		{
			app.convertKit();
		}
	}
}
