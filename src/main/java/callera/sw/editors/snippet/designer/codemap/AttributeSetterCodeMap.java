/*
 * Emits the assignment of a filled-in value to a variable: game attributes use setGameAttribute,
 * numbers are wrapped in asNumber, other types are assigned directly, and each form ends with a
 * propertyChanged call naming the variable.
 */
package callera.sw.editors.snippet.designer.codemap;

import callera.core.engine.snippet.IVariable;
import callera.sw.editors.snippet.designer.AttributeType;
import callera.sw.editors.snippet.designer.codebuilder.CodeBuilder;
import callera.sw.editors.snippet.designer.codebuilder.CodeElement;

public class AttributeSetterCodeMap implements CodeElement{
	
	private final IVariable v;
	
	public AttributeSetterCodeMap(IVariable v)
	{	
		this.v = v;
	}

	@Override
	public void toCode(CodeBuilder builder) 
	{
		String var = v.getName();
		
		if(v.getType() == AttributeType.GAME_ATTRIBUTE)
		{
			builder.append("setGameAttribute(", var, ", ").fillin().append(");").nl();
		}
		else if(v.getType() == AttributeType.NUMBER)
		{
			// For a NUMBER variable named score this writes 'score = asNumber(', the filled-in
			// value, then ');'.
			builder.append(var, " = asNumber(").fillin().append(");").nl();
		}
		else
		{
			builder.append(var, " = ").fillin().append(";").nl();
		}
		
		builder.append("propertyChanged(\"", var, "\", ", var, ");");
	}
}
