package callera.sw.util.comp.text;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Checks a field's text on every change, and applies it through update() when it passes.
 */
public abstract class VerifiedPropertyUpdater implements DocumentListener
{
	public VerifiedPropertyUpdater(JTextField field)
	{
		field.getDocument().addDocumentListener(this);
	}

	public abstract boolean verify();

	/**
	 * Does nothing unless a subclass applies the text.
	 */
	protected void update()
	{
	}

	private void changed()
	{
		if(verify())
			update();
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		changed();
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		changed();
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		changed();
	}
}
