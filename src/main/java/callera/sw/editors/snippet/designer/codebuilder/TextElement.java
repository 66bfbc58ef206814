/*
 * Holds code text that toCode appends to the builder unchanged.
 */
package callera.sw.editors.snippet.designer.codebuilder;

/**
 * Plain code text.
 */
public class TextElement implements CodeElement
{
	private final String code;

	public TextElement(String code)
	{
		this.code = code;
	}

	public String getCode()
	{
		return code;
	}

	@Override
	public void toCode(CodeBuilder builder)
	{
		builder.append(code);
	}
}
