package callera.sw.app.doc;

import java.awt.Component;

import callera.core.lib.AbstractResource;

/**
 * One tab of the workspace: a center, or a resource with its editor.
 */
public class CalleraDoc
{
	private String title;
	private Component component;
	private final AbstractResource resource;
	private AbstractEditor editor;
	private boolean closable = true;
	private boolean dirty;

	public CalleraDoc(String title, AbstractResource resource)
	{
		this.title = title;
		this.resource = resource;
	}

	/**
	 * Sets the tab's content once the editor for it is made.
	 */
	void attach(Component component, AbstractEditor editor)
	{
		this.component = component;
		this.editor = editor;
	}

	public String getTitle()
	{
		return title;
	}

	void setTitle(String title)
	{
		this.title = title;
	}

	public Component getComponent()
	{
		return component;
	}

	public AbstractResource getResource()
	{
		return resource;
	}

	public AbstractEditor getResourceEditor()
	{
		return editor;
	}

	public boolean isClosable()
	{
		return closable;
	}

	public void setClosable(boolean b)
	{
		closable = b;
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public void markAsDirty()
	{
		dirty = true;
	}
}
