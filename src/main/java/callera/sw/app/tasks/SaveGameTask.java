package callera.sw.app.tasks;

import java.util.Set;

import callera.core.lib.Game;
import callera.sw.SW;
import callera.sw.app.ExtensionException;
import callera.sw.app.doc.CalleraDoc;
import callera.sw.app.doc.Workspace;
import callera.sw.ext.BaseExtension;
import callera.sw.io.write.MasterWriter;

public class SaveGameTask extends CalleraWorker
{
	private final Set<CalleraDoc> toSave;
	private final Game game;
	private final Workspace tabbedPane;
	private final boolean writeSnippets;

	/**
	 * Starts true and is replaced by the writer's result. done passes it to the base class.
	 */
	private boolean status = true;

	public SaveGameTask(Set<CalleraDoc> toSave, boolean writeSnippets, Game game, Workspace tabbedPane)
	{
		this.writeSnippets = writeSnippets;
		this.toSave = toSave;
		this.game = game;
		this.tabbedPane = tabbedPane;
	}

	@Override
	public Integer doInBackground() {
		setMessage(lang.get("msg.saving"));
		status = MasterWriter.saveGame(toSave, writeSnippets, game, tabbedPane);

		for(BaseExtension e : SW.get().getExtensionManager().getActiveExtensions().values()) {
			try {
				e.onGameSave(game);
			}
			catch(Throwable ex) {
				// The first extension that throws stops the loop, so later extensions are not told
				// of the save; the error is wrapped together with that extension.
				throw new ExtensionException(e, ex);
			}
		}

		return 0;
	}

	@Override
	public void done()
	{
		super.done(status);
	}
}
