/*
 * Serializes a CustomBlock into a "custom-block" DOM element. The element carries identity
 * attributes, one "blank" child per field of the block's spec, and attributes for the parent
 * snippet, message, tag, generated code, GUI template, block and return types and global flag.
 * writeBlock() is a static shortcut that runs write() on a new instance. A DOMException is logged
 * and yields null.
 */
package callera.sw.io.write.resource;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.api.Reference;
import callera.core.lib.Game;
import callera.core.lib.Resource;
import callera.core.lib.io.AbstractWriter;
import callera.core.lib.io.IOHelper;
import callera.sw.data.CustomBlock;
import callera.sw.editors.snippet.designer.codebuilder.ContextlessCodeBuilder;

public final class CustomBlockWriter implements AbstractWriter
{
	private static final Logger log = Logger.getLogger(CustomBlockWriter.class);

	public boolean accepts(Resource r)
	{
		return r instanceof CustomBlock;
	}

	public static Element writeBlock(Document document, Game game, Resource r, Reference ref, IOHelper.WriteType type, int originalID)
	{
		return new CustomBlockWriter().write(document, game, r, ref, type, originalID);
	}

	public Element write(Document document, Game game, Resource r, Reference ref, IOHelper.WriteType type, int originalID)
	{
		try
		{
			CustomBlock customBlock = (CustomBlock) r;

			Element root = document.createElement("custom-block");
			root.setAttribute("id", String.valueOf(r.getID()));
			root.setAttribute("name", r.getName());
			root.setAttribute("desc", r.getDescription());
			root.setAttribute("shared", String.valueOf(r.isShared()));
			root.setAttribute("oid", String.valueOf(r.getOnlineID()));

			// -1 marks a block with no parent snippet.
			int snippetID = -1;

			if(customBlock.getParentSnippet() != null)
			{
				snippetID = customBlock.getParentSnippet().getID();
			}
			
			// fieldNames is read with the same index as fields, so it must have at least as many
			// entries. For example, a spec with two fields yields blanks with order 0 and order 1.
			for(int i = 0; i < customBlock.getSpec().fields.length; i++)
			{
				Element e = document.createElement("blank");
				e.setAttribute("order", String.valueOf(i));
				e.setAttribute("type", customBlock.getSpec().fields[i].getTag());
				e.setAttribute("name", customBlock.getSpec().fieldNames[i]);
				
				root.appendChild(e);
			}

			root.setAttribute("snippetID", String.valueOf(snippetID));
			root.setAttribute("message", customBlock.getMessageName());
			root.setAttribute("blocktag", customBlock.getSpec().tag);
			// The code attribute holds the text that ContextlessCodeBuilder builds from the spec's
			// code generator.
			root.setAttribute("code", ContextlessCodeBuilder.get(customBlock.getSpec().codeGenerator));
			root.setAttribute("gui", customBlock.getSpec().guiTemplate);
			root.setAttribute("blocktype", customBlock.getSpec().blockType.toString());
			root.setAttribute("return", customBlock.getSpec().returnType.getTag());
			root.setAttribute("global", String.valueOf(customBlock.isGlobal()));

			return root;
		}
		catch(DOMException e)
		{
			log.error(e.getMessage(), e);
		}
		return null;
	}
}
