package callera.sw.util;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

import callera.core.lib.Game;

/**
 * Deletes the files of the game's resources folder that belong to no resource: writers name
 * each file after its resource's ID ("12-0@2x.png"), so a file whose ID the game no longer has is
 * left over from a deleted resource. Files not named after an ID are kept.
 */
public final class GameCrusher
{
	private static final Logger log = Logger.getLogger(GameCrusher.class);
	private static final Pattern ID = Pattern.compile("^(\\d+)([-.@]|$)");

	private GameCrusher()
	{
	}

	public static void crushGame(Game game)
	{
		File[] files = new File(Locations.getResourceLocation(game, "", "", false, false)).listFiles();

		for(File f : files == null ? new File[0] : files)
		{
			Matcher m = ID.matcher(f.getName());

			if(m.find())
			{
				int id = Integer.parseInt(m.group(1));

				if(game.getResource(id) == null && game.getScene(id) == null && !game.getSnippetList().containsKey(id))
				{
					log.info("Crushing unused file: " + f);
					FileHelper.delete(f);
				}
			}
		}
	}
}
