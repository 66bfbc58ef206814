package callera.sw.ext;

import callera.core.lib.Game;

/**
 * A toolset extension: a class in a jar of the workspace's extensions folder, made when the
 * program starts. It overrides the hooks it needs.
 */
public class BaseExtension
{
	/** When the program quits or the extension is disabled. */
	public void onDestroy()
	{
	}

	/** After the game is written. */
	public void onGameSave(Game game)
	{
	}
}
