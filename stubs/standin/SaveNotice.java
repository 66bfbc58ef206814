/*
 * The toolset extension that the stand-in extension repository offers (StandInServer packs this
 * class into SaveNotice.jar): it logs each game save.
 */
package standin;

import org.apache.log4j.Logger;

import callera.core.lib.Game;
import callera.sw.ext.BaseExtension;

public class SaveNotice extends BaseExtension
{
	@Override
	public void onGameSave(Game game)
	{
		Logger.getLogger(SaveNotice.class).info("SaveNotice: " + game.getName() + " saved");
	}
}
