package callera.sw.app.callbacks;

import callera.sw.app.App;

/**
 * Updates the language pack once the game is saved; a failed save leaves it as it is.
 */
public class UpdateLanguageCallback extends AppCallback
{
	public UpdateLanguageCallback(App app)
	{
		super(app);
	}

	public void callWhenDone(boolean status)
	{
		if(status)
		{
			app.doUpdateLanguage();
		}
	}
}
