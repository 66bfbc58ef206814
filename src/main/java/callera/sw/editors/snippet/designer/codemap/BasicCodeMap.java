package callera.sw.editors.snippet.designer.codemap;

import callera.sw.editors.snippet.designer.codebuilder.CodeBuilder;
import callera.sw.editors.snippet.designer.codebuilder.CodeElement;

/**
 * The code of a block as its definition file gives it, split into text and template tokens once.
 */
public class BasicCodeMap implements CodeElement
{
	private final CodeElement code;

	public BasicCodeMap(String code)
	{
		this.code = CodeBuilder.split(code);
	}

	@Override
	public void toCode(CodeBuilder builder)
	{
		code.toCode(builder);
	}
}
