/*
 * Maps the selected index straight to the code text at that position in the array given at
 * construction.
 */
package callera.sw.editors.snippet.designer.dropdown;

import callera.sw.editors.snippet.designer.block.Block;
import callera.sw.editors.snippet.designer.codebuilder.CodeBuilder;

/**
 * Writes the code text given for the selected item's position.
 */
public class DefaultCodeConverter implements CodeConverter
{
	private final String[] codeTexts;

	public DefaultCodeConverter(String[] codeTexts)
	{
		this.codeTexts = codeTexts;
	}

	@Override
	public void toCode(CodeBuilder b, int fieldIndex, Block block, int selectedIndex, Object selectedItem)
	{
		// With three texts, indexes 0 to 2 append text; -1 or 3 reports an error to the builder
		// instead.
		if(selectedIndex >= 0 && selectedIndex < codeTexts.length)
			b.append(codeTexts[selectedIndex]);
		else
			b.error();
	}
}
