/*
 * Wraps dropdown data taken from a block definition in a combo box for one placed block. Code
 * generation and saving both go through that data: toCode hands over the field index and block,
 * and the design stores the selection as an integer.
 */
package callera.sw.editors.snippet.designer.dropdown;

import javax.swing.JComboBox;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.engine.snippet.ISnippet;
import callera.sw.editors.snippet.designer.block.AbstractField;
import callera.sw.editors.snippet.designer.block.Block;
import callera.sw.editors.snippet.designer.codebuilder.DesignModeCodeBuilder;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLInt;

/**
 * A field whose value is picked from its definition's dropdown; the design keeps the selection.
 */
@SuppressWarnings("serial")
public class BlockDropdown extends AbstractField
{
	private final DropdownData data;

	public BlockDropdown(DropdownData definitionData, ISnippet snippet)
	{
		data = definitionData.copy();
		// The snippet is set only for data that lists variables, and before initList is called.
		if(data.containsVariable())
			data.setSnippet(snippet);
		data.initList();
		add(new JComboBox<Object>(data));
	}

	public DropdownData getData()
	{
		return data;
	}

	public void toCode(DesignModeCodeBuilder builder, int fieldIndex, Block block)
	{
		data.toCode(builder, fieldIndex, block);
	}

	@Override
	public Element toXML(Document doc)
	{
		Element e = doc.createElement("int");
		// The selection is written as a number string, and load reads it back with
		// Integer.parseInt, so a non-numeric "val" throws NumberFormatException there.
		e.setAttribute("val", String.valueOf(data.getSelectedElement()));
		return e;
	}

	@Override
	public void load(XMLElement e)
	{
		if(e instanceof XMLInt)
			data.selectElement(Integer.parseInt(((XMLInt) e).val));
	}
}
