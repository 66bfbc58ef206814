/*
 * Generates the code that calls a custom block from elsewhere. Nothing is emitted when the block
 * has no parent snippet; a void block becomes a statement, while typed results are cast, prefixed
 * with an empty string, or left as is, by return type. customBlockValue picks the call form: a
 * static class call for global blocks, an actor say call in actor snippets, sayToScene otherwise.
 * arguments fills in one value per passed field.
 */
package callera.sw.editors.snippet.designer.codemap;

import callera.sw.data.CustomBlock;
import callera.sw.editors.snippet.designer.AttributeType;
import callera.sw.editors.snippet.designer.codebuilder.CodeBuilder;
import callera.sw.editors.snippet.designer.codebuilder.CodeElement;

public class CustomBlockCodeMap implements CodeElement{
	
	private final CustomBlock model;
	
	public CustomBlockCodeMap(CustomBlock b)
	{
		this.model = b;
	}
	
	@Override
	public void toCode(CodeBuilder builder) 
	{
		if(!model.hasParentSnippet())
		{
			return;
		}
		
		if(model.getSpec().returnType == AttributeType.VOID)
		{
			builder.append(customBlockValue, ";");
			return;
		}
		
		//TODO: Type categories
		switch(model.getSpec().returnType)
		{
			case NUMBER:
			case BOOLEAN:
			case ACTOR:
			case ACTORTYPE:
			case ACTORGROUP:
			case COLOR:
			case FONT:
			case LIST:
			case REGION:
			case SCENE:
			case SOUND:
			{
				String castType = model.getSpec().returnType.getTypeHX();
				builder.append("cast(", customBlockValue, ", ", castType, ")");
			}
			break;
			
			case TEXT:
			case ANIMATION:
			case CONTROL:
			case GAME_ATTRIBUTE:
			{
				// Concatenating with an empty string turns the result into text for these types.
				builder.append("\"\" + ", customBlockValue);
			}
			break;
			
			default:
			{
				builder.append(customBlockValue);
			}
			break;
		}	
	}
	
	CodeElement customBlockValue = new CodeElement() 
	{		
		@Override
		public void toCode(CodeBuilder builder) 
		{
			int numArgs = model.getSpec().fields.length;
			if(model.getParentSnippet().isActor() && !model.isGlobal())
			{
				// A non-global block in an actor snippet doesn't pass its first field, matching
				// the parameter BYOBCodeMap skips; e.g. 3 fields give 2 arguments.
				numArgs--;
			}
			
			boolean hasArgs = numArgs > 0;
			
			if(model.isGlobal())
			{
				String className = model.getClassname();
				
				builder.append(className, "._customBlock_", model.getMessageName(), "(")
					   .appendIf(hasArgs, arguments)
					   .append(")");
			}
			else if(model.getParentSnippet().isActor())
			{
				//<actor>.say("SnippetName", "_customBlock_MessageName", [arguments])
				
				builder.fillin()
						.append(".say(", "\"", model.getParentSnippet().getName(), "\"", 
								", \"_customBlock_", model.getMessageName(), "\"")
								.appendIf(hasArgs, ", [", arguments, "]").append(")");
			}
			else
			{
				//sayToScene("SnippetName", "_customBlock_MessageName", [arguments])
				
				builder.append("sayToScene(\"", model.getParentSnippet().getName(), "\"", 
								", \"_customBlock_", model.getMessageName(), "\"")
								   .appendIf(hasArgs, ", [", arguments, "]").append(")");
			}
		}
	};
	
	CodeElement arguments = new CodeElement() 
	{		
		@Override
		public void toCode(CodeBuilder builder) 
		{
			int n = 0;
			
			if(model.getParentSnippet().isActor() && !model.isGlobal())
			{
				n++;
			}
			
			// Starts past the skipped first field when it applies; a comma follows each value
			// except the last field's.
			for(int i = n; i < model.getSpec().fields.length; i++)
			{
				builder.fillin().appendIf(i + 1 < model.getSpec().fields.length, ", ");
			}
		}
	};
}
