/*
 * A block field holding one colour, black until set. The swatch button opens a colour dialog, and
 * setColor keeps the field and the swatch's background in step. The colour is written to the
 * design as r, g and b attributes and read back from an XMLColor. toCode emits it as a call on its
 * three components.
 */
package callera.sw.editors.snippet.designer.block;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.sw.editors.snippet.designer.codebuilder.DesignModeCodeBuilder;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLColor;

/**
 * A colour picked with a swatch button.
 */
@SuppressWarnings("serial")
public class BlockColorChooser extends AbstractField
{
	private Color color = Color.BLACK;
	private final JButton swatch = new JButton();

	public BlockColorChooser()
	{
		swatch.setPreferredSize(new Dimension(20, 16));
		swatch.setBackground(color);
		swatch.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The dialog returns null when cancelled, and the colour then stays as it was.
				Color c = JColorChooser.showDialog(BlockColorChooser.this, null, color);
				if(c != null)
					setColor(c);
			}
		});
		add(swatch);
	}

	public void setColor(Color c)
	{
		color = c;
		swatch.setBackground(c);
	}

	public void toCode(DesignModeCodeBuilder builder)
	{
		// For red 255, green 128 and blue 0 this writes Utils.getColorRGB(255,128,0).
		builder.append("Utils.getColorRGB(", color.getRed(), ",", color.getGreen(), ",", color.getBlue(), ")");
	}

	@Override
	public Element toXML(Document doc)
	{
		Element e = doc.createElement("color");
		e.setAttribute("r", String.valueOf(color.getRed()));
		e.setAttribute("g", String.valueOf(color.getGreen()));
		e.setAttribute("b", String.valueOf(color.getBlue()));
		return e;
	}

	@Override
	public void load(XMLElement e)
	{
		// Only an XMLColor whose vid is -1 sets the colour; any other element leaves it unchanged.
		if(e instanceof XMLColor && ((XMLColor) e).vid == -1)
		{
			XMLColor c = (XMLColor) e;
			setColor(new Color(Integer.parseInt(c.r), Integer.parseInt(c.g), Integer.parseInt(c.b)));
		}
	}
}
