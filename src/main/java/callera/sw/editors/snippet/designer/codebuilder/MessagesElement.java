/*
 * Generates a message dispatcher: for each message block collected by a design-mode or XML
 * builder, it writes one branch that runs the matching custom-event handler. Any other builder
 * type gets no output.
 */
package callera.sw.editors.snippet.designer.codebuilder;

import callera.sw.editors.snippet.designer.block.Block;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement;

class MessagesElement implements CodeElement
{
	public void toCode(CodeBuilder builder)
	{
		if(builder instanceof DesignModeCodeBuilder)
		{
			for(Block b : ((DesignModeCodeBuilder) builder).messageBlocks)
			{
				addName(builder, ContextlessCodeBuilder.get(b.getDefinition().codeGenerator));
			}
		}
		else if(builder instanceof XMLCodeBuilder)
		{
			for(XMLElement.XMLBlock b : ((XMLCodeBuilder) builder).messageBlocks)
			{
				addName(builder, ContextlessCodeBuilder.get(b.def.codeGenerator));
			}
		}
	}

	private void addName(CodeBuilder builder, String name)
	{
		// The generated return makes a single call of the dispatch run at most one handler, even
		// if several names would match.
		builder.append("if(msg == (\"_customEvent_\" + ", name, "))").nl().bb().nl()
			.append("_customEvent_whenThisHears", name, "();").nl()
			.append("return;").nl()
			.eb().nl();
	}
}
