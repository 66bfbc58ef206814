package callera.sw.editors.snippet.designer.block;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A typed-in value, or a block dropped in its place.
 */
@SuppressWarnings("serial")
public class BlockField extends JPanel
{
	private final JTextField text = new JTextField(4);
	private Block nested;

	public BlockField()
	{
		super(new BorderLayout());
		setOpaque(false);
		add(text);
	}

	public boolean hasNested()
	{
		return nested != null;
	}

	public Block getNested()
	{
		return nested;
	}

	/** Puts a block in the field, or the text entry back when b is null. */
	public void setNested(Block b)
	{
		removeAll();
		nested = b;
		add(b == null ? text : b);
		revalidate();
		repaint();
	}

	public String getFieldValue()
	{
		return text.getText();
	}

	public void setFieldValue(String value)
	{
		text.setText(value);
		text.setColumns(Math.max(4, value.length()));
	}
}
