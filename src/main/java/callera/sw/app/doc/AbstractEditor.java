package callera.sw.app.doc;

/**
 * The editor of one resource; its component is the content of the resource's tab.
 */
public class AbstractEditor
{
	protected AbstractEditorComponent editorComponent;

	protected AbstractEditor()
	{
	}

	public AbstractEditorComponent getEditorComponent()
	{
		return editorComponent;
	}
}
