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

	protected AbstractEditor(AbstractEditorComponent editorComponent)
	{
		this.editorComponent = editorComponent;
	}

	public AbstractEditorComponent getEditorComponent()
	{
		return editorComponent;
	}
}
