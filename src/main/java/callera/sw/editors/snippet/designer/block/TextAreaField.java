/*
 * Holds a three-row, twenty-column text area whose raw text is the field value; the design saves
 * that text XML-escaped in the "val" attribute of an "int" element.
 */
package callera.sw.editors.snippet.designer.block;

import javax.swing.JTextArea;

import org.apache.commons.lang3.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLInt;

/**
 * A text of several lines, written as it is typed.
 */
@SuppressWarnings("serial")
public class TextAreaField extends AbstractField
{
	protected final JTextArea area = new JTextArea(3, 20);

	public TextAreaField()
	{
		add(area);
	}

	public String getFieldValue()
	{
		return area.getText();
	}

	@Override
	public Element toXML(Document doc)
	{
		Element e = doc.createElement("int");
		e.setAttribute("val", StringEscapeUtils.escapeXml10(area.getText()));
		return e;
	}

	@Override
	public void load(XMLElement e)
	{
		// An element of any other parsed type leaves the text as it is.
		if(e instanceof XMLInt)
			area.setText(((XMLInt) e).val);
	}
}
