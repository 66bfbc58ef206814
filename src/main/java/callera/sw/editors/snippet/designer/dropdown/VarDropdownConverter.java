package callera.sw.editors.snippet.designer.dropdown;

import callera.core.engine.snippet.ISnippet;
import callera.core.engine.snippet.IVariable;

/**
 * Lists the attributes of the behaviour being designed, identified by their IDs.
 */
public class VarDropdownConverter implements DropdownData.DropdownConverter
{
	private ISnippet snippet;

	public void setSnippet(ISnippet snippet)
	{
		this.snippet = snippet;
	}

	@Override
	public int getIDForItem(Object o)
	{
		return ((IVariable) o).getID();
	}

	@Override
	public Object[] getItems()
	{
		return snippet.getVariables().values().toArray();
	}
}
