package callera.sw.app.tasks;

import callera.core.lib.Game;
import callera.sw.io.write.resource.SceneWriter;

/**
 * Writes every scene of a game again, in the present format, after the game's format was upgraded.
 */
public final class UpdateScenesTask extends CalleraWorker
{
	private final Game game;

	public UpdateScenesTask(Game game)
	{
		this.game = game;
	}

	@Override
	public Integer doInBackground()
	{
		setMessage(lang.get("msg.saving"));
		SceneWriter.rebuildScenes(game);
		return 0;
	}

	@Override
	public void done()
	{
		super.done(!isCancelled());
	}
}
