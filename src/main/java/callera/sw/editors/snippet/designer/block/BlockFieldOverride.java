package callera.sw.editors.snippet.designer.block;

import org.apache.commons.lang3.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.engine.snippet.ISnippet;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLBlock;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLInt;

/**
 * A field whose value is typed in or given by a block dropped on it.
 */
@SuppressWarnings("serial")
public class BlockFieldOverride extends AbstractField
{
	private final BlockField field = new BlockField();
	private final ISnippet snippet;

	public BlockFieldOverride(ISnippet snippet)
	{
		this.snippet = snippet;
		add(field);
	}

	/** The typed value or dropped block stands in place of the field's default. */
	public boolean isOverridden()
	{
		return true;
	}

	public BlockField getBlockField()
	{
		return field;
	}

	@Override
	public Element toXML(Document doc)
	{
		if(field.hasNested())
			return field.getNested().toXML(doc);

		Element e = doc.createElement("int");
		e.setAttribute("val", StringEscapeUtils.escapeXml10(field.getFieldValue()));
		return e;
	}

	@Override
	public void load(XMLElement e)
	{
		if(e instanceof XMLBlock)
			field.setNested(Block.fromXML((XMLBlock) e, snippet));
		else if(e instanceof XMLInt)
			field.setFieldValue(((XMLInt) e).val);
	}
}
