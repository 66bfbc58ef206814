package callera.sw.editors.snippet;

import callera.core.engine.snippet.ISnippet;
import callera.sw.app.doc.AbstractEditor;
import callera.sw.app.doc.CalleraDoc;
import callera.sw.editors.snippet.designer.SnippetDesigner;

/**
 * The tab of a behaviour: its designer (the one kept from the behaviour's last tab, if any), which
 * marks the tab dirty when the design changes.
 */
public class SnippetDesignEditor extends AbstractEditor
{
	private final SnippetDesigner designer;

	public SnippetDesignEditor(CalleraDoc doc, ISnippet snippet, SnippetDesigner kept)
	{
		designer = kept != null ? kept : new SnippetDesigner(snippet);
		designer.setChangeListener(new Runnable()
		{
			@Override
			public void run()
			{
				doc.markAsDirty();
			}
		});
		editorComponent = designer;
	}

	public SnippetDesigner getSnippetDesigner()
	{
		return designer;
	}
}
