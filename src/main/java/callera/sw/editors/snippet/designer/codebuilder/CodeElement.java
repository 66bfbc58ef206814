package callera.sw.editors.snippet.designer.codebuilder;

/**
 * A piece of code that writes itself to a {@link CodeBuilder}.
 */
public interface CodeElement
{
	public void toCode(CodeBuilder builder);
}
