package callera.sw.editors.snippet.designer.block;

import java.awt.Font;

/**
 * Haxe code typed into a block, shown in a fixed-width font.
 */
@SuppressWarnings("serial")
public class CodeAreaField extends TextAreaField
{
	public CodeAreaField()
	{
		area.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
	}
}
