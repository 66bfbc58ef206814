package callera.sw.util;

import callera.sw.Session;

/**
 * Web addresses built from the session's url.* settings.
 */
public final class Addresses
{
	private Addresses()
	{
	}

	/**
	 * Where a game published to the arcade is played.
	 */
	public static String getGameURL(int gameID)
	{
		return Session.instance().fetchString(Session.URL_PUBLISH) + "games/" + gameID;
	}
}
