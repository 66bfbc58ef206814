package callera.sw.app.doc;

/**
 * The view of an editor tab. Its state (for example a scroll position) is kept by the workspace
 * when the tab closes and handed back when the resource opens again.
 */
public interface AbstractEditorComponent
{
	void close();

	String exportState();

	void importState(String state);

	/**
	 * Puts what the editor holds into its resource before the game is written; an editor that
	 * changes its resource in place has nothing to put.
	 */
	default void save(boolean saveToMemory)
	{
	}
}
