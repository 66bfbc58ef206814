/*
 * Base for small dialogs that show one localized text with an action button and a close button.
 * Subclasses pass the title key to the constructor, and supply the text key, the button key and
 * the action through the abstract methods. The action button runs act and then closes the dialog,
 * while Close only closes it, and closing disposes the dialog.
 */
package callera.sw.app;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import callera.sw.SW;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.comp.ButtonBarFactory;
import callera.sw.util.dg.CalleraDialog;

/**
 * A dialog of one text and a button that does something and closes it, beside Close. Shown on
 * construction. The keys are read while the dialog builds itself, so they must be constants.
 */
abstract class TextDialog extends CalleraDialog
{
	protected static final LanguagePack lang = LanguagePack.get();

	TextDialog(SW owner, String titleKey, int width, int height)
	{
		super(owner, lang.get(titleKey), width, height);
		// Made visible as the last step of construction, so a subclass constructor body runs only
		// after this call returns.
		setVisible(true);
	}

	protected abstract String textKey();

	protected abstract String buttonKey();

	protected abstract void act();

	@Override
	public JComponent createContentPanel()
	{
		// Text sits at the top left, on an opaque light background with 16 pixels of padding on
		// each side.
		JLabel text = new JLabel(lang.get(textKey()), SwingConstants.LEFT);
		text.setVerticalAlignment(SwingConstants.TOP);
		text.setOpaque(true);
		text.setBackground(Theme.LIGHT_BG_COLOR);
		text.setForeground(Theme.TEXT_COLOR);
		text.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));
		return text;
	}

	@Override
	public JPanel createButtonPanel()
	{
		JButton action = new JButton(lang.get(buttonKey()));
		action.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// If act throws, cancel is not reached and the dialog stays open.
				act();
				cancel();
			}
		});
		JButton close = new JButton(lang.get("image.close"));
		close.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				cancel();
			}
		});
		return ButtonBarFactory.createButtonBar(this, new AbstractButton[] {action, close}, FlowLayout.RIGHT);
	}

	@Override
	public void cancel()
	{
		// Disposes rather than hides, so a closed dialog is not reused.
		dispose();
	}
}
