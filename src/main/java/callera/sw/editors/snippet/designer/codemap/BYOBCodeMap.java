/*
 * Generates the function declaration for a custom block: static for global blocks, an instance
 * function otherwise, named _customBlock_ plus the message name and typed with the spec's return
 * type. The params element writes one typed parameter per definition field, and in actor snippets
 * the instance form also declares __Self from actor.
 */
package callera.sw.editors.snippet.designer.codemap;

import callera.core.engine.snippet.ISnippet;
import callera.sw.data.CustomBlock;
import callera.sw.editors.snippet.designer.AttributeType;
import callera.sw.editors.snippet.designer.Definitions;
import callera.sw.editors.snippet.designer.codebuilder.CodeBuilder;
import callera.sw.editors.snippet.designer.codebuilder.CodeElement;
import callera.sw.editors.snippet.designer.codebuilder.SpecialCodeElement;

public class BYOBCodeMap implements CodeElement{
	
	private final CustomBlock customBlock;
	private final ISnippet model;
	
	public BYOBCodeMap(CustomBlock cb, ISnippet s)
	{
		this.customBlock = cb;
		this.model = s;
	}

	@Override
	public void toCode(CodeBuilder builder) 
	{
		String returnType = customBlock.getSpec().returnType.getTypeHX();
		
		if(customBlock.isGlobal())
		{
			builder.append(
						CodeBuilder.split(Definitions.eventComment("event-custom-block-global")),
						"public static function _customBlock_", customBlock.getMessageName(), "(", params, "):", returnType
					).nl()
					.bb().nl()
						.fillin().nl()
					.eb();
		}
		else
		{
			builder.append(
						CodeBuilder.split(Definitions.eventComment("event-custom-block")),
						"public function _customBlock_", customBlock.getMessageName(), "(", params, "):", returnType
					).nl()
					.bb().nl()
						.appendIf(model.isActor(), "var __Self:Actor = actor;", SpecialCodeElement.NEWLINE)
						.fillin().nl()
					.eb();
		}
	}
	
	CodeElement params = new CodeElement() 
	{
		@Override
		public void toCode(CodeBuilder builder) 
		{
			int counter = 0;
			
			for(AttributeType type : customBlock.getSpec().fields)
			{
				// For a non-global block in an actor snippet the first field gets no parameter,
				// only a nextField call; e.g. names 'who' and 'my count' yield just '__mycount'
				// with its type.
				if(model.isActor() && !customBlock.isGlobal() && counter == 0)
				{
					counter++;
					builder.nextField();
				}
				else
				{
					String paramType = type.getTypeHX();
				
					String varName = customBlock.getSpec().fieldNames[counter];
					// Characters other than ASCII letters and digits are stripped, so 'my count!'
					// becomes 'mycount'.
					builder.append("__", varName.replaceAll("[^a-zA-Z0-9]", ""), ":", paramType);
				
					builder.nextField();
				
					// No comma follows the last field.
					if (counter < customBlock.getSpec().fields.length - 1)
					{
						builder.append(", ");
					}
					
					counter++;
				}
			}
		}
	};
}
