/*
 * Rebuilds a custom block from its element and registers its definition. Each "blank" child gives
 * one field type and name, placed by its "order" attribute. The element's own attributes give the
 * tag, code map, block type, return type and GUI template of a Definition. The block is built
 * around that definition and has its code template refreshed, and only then is the definition put
 * into Definitions under its tag.
 */
package callera.sw.io.read;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import callera.core.api.Reference;
import callera.core.lib.Resource;
import callera.core.lib.io.AbstractReader;
import callera.sw.data.CustomBlock;
import callera.sw.editors.snippet.byob.BYOBPanel;
import callera.sw.editors.snippet.designer.AttributeType;
import callera.sw.editors.snippet.designer.Definition;
import callera.sw.editors.snippet.designer.Definition.Category;
import callera.sw.editors.snippet.designer.Definitions;
import callera.sw.editors.snippet.designer.block.Block.BlockType;
import callera.sw.editors.snippet.designer.codemap.BasicCodeMap;

/**
 * Reads what CustomBlockWriter writes, and registers the block's definition.
 */
public final class CustomBlockReader extends AbstractReader
{
	@Override
	public boolean accepts(String type)
	{
		return type.equals("custom-block");
	}

	@Override
	public Resource read(Reference r, String type, String name, Element e, HashMap<Integer, Integer> idMap)
	{
		// getElementsByTagName searches all descendants, so a "blank" nested below a direct child
		// is counted too.
		NodeList blanks = e.getElementsByTagName("blank");
		AttributeType[] fields = new AttributeType[blanks.getLength()];
		String[] fieldNames = new String[blanks.getLength()];

		for(int i = 0; i < blanks.getLength(); i++)
		{
			Element blank = (Element) blanks.item(i);
			// The slot comes from "order", not from document position, so the orders must run from
			// 0 to count-1; for example, blanks with orders 1 then 0 fill fieldNames as [second,
			// first], and an order at or past the count throws.
			int order = readInt(blank, "order");
			fields[order] = AttributeType.fromTag(blank.getAttribute("type"));
			fieldNames[order] = blank.getAttribute("name");
		}

		Definition spec = new Definition(Category.CUSTOM, e.getAttribute("blocktag"), fields, new BasicCodeMap(e.getAttribute("code")), fieldNames, null,
				BlockType.valueOf(e.getAttribute("blocktype")), AttributeType.fromTag(e.getAttribute("return")));
		spec.guiTemplate = e.getAttribute("gui");

		CustomBlock block = new CustomBlock(name, e.getAttribute("desc"), r, spec, readInt(e, "snippetID"), e.getAttribute("message"), readBool(e, "global"));
		BYOBPanel.refreshCodeTemplate(block);
		Definitions.get().put(spec.tag, spec);
		return block;
	}
}
