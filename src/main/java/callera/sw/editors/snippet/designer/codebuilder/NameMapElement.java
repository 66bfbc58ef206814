package callera.sw.editors.snippet.designer.codebuilder;

import callera.core.engine.snippet.IVariable;

/**
 * Maps each attribute's name to its member variable, so attributes can be set by name.
 */
class NameMapElement implements CodeElement
{
	@Override
	public void toCode(CodeBuilder builder)
	{
		for(IVariable v : builder.snippet.getVariables().values())
		{
			builder.append("nameMap.set(\"", v.getName(), "\", \"", v.getName(), "\");").nl();
		}
	}
}
