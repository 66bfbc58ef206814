package callera.sw.editors.snippet.designer.dropdown;

import callera.sw.editors.snippet.designer.block.Block;
import callera.sw.editors.snippet.designer.codebuilder.CodeBuilder;

/**
 * Writes the code of a dropdown's selected item.
 */
public interface CodeConverter
{
	public void toCode(CodeBuilder b, int fieldIndex, Block block, int selectedIndex, Object selectedItem);
}
