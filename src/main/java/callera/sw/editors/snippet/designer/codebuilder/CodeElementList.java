/*
 * Writes each element to the builder in list order; an empty list writes nothing.
 */
package callera.sw.editors.snippet.designer.codebuilder;

import java.util.ArrayList;

/**
 * Elements written one after another.
 */
@SuppressWarnings("serial")
public class CodeElementList extends ArrayList<CodeElement> implements CodeElement
{
	@Override
	public void toCode(CodeBuilder builder)
	{
		for(CodeElement e : this)
		{
			e.toCode(builder);
		}
	}
}
