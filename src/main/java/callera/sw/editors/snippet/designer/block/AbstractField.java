package callera.sw.editors.snippet.designer.block;

import java.awt.FlowLayout;

import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement;

/**
 * A field of a block: shown in the block, saved in the design and read back from it.
 */
@SuppressWarnings("serial")
public abstract class AbstractField extends JPanel
{
	protected AbstractField()
	{
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		setOpaque(false);
	}

	/** The element that XMLParser reads back for this field. */
	public abstract Element toXML(Document doc);

	/** Takes the value that XMLParser read for this field. */
	public abstract void load(XMLElement e);
}
