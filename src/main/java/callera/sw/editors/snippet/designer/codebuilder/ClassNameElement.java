package callera.sw.editors.snippet.designer.codebuilder;

/**
 * The class name of the snippet, without its package.
 */
class ClassNameElement implements CodeElement
{
	@Override
	public void toCode(CodeBuilder builder)
	{
		String name = builder.snippet.getClassname();
		builder.append(name.substring(name.lastIndexOf('.') + 1));
	}
}
