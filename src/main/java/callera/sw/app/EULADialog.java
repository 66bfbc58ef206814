/*
 * Shows the licence text in a read-only, word-wrapped area inside a scroll pane, with a decline
 * button and an accept button below it. Accept sets the result to 0 and hides the dialog. Decline
 * goes through cancel, which sets the result to 1, so a refusal or a close leaves 1.
 */
package callera.sw.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import callera.sw.SW;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.UI;
import callera.sw.util.comp.ButtonBarFactory;
import callera.sw.util.comp.GroupButton;
import callera.sw.util.dg.CalleraDialog;

/**
 * The licence agreement shown at first start. Shown on construction; the result is 0 when it
 * is accepted and 1 when it is refused or closed.
 */
public class EULADialog extends CalleraDialog
{
	private static final LanguagePack lang = LanguagePack.get();

	/**
	 * Starts at 1, so any way of hiding the dialog other than accept counts as a refusal.
	 */
	private int result = 1;

	public EULADialog(SW owner)
	{
		super(owner, lang.get("eula.title"), 560, 420);
		setVisible(true);
	}

	public int getResult()
	{
		return result;
	}

	@Override
	public JComponent createContentPanel()
	{
		JTextArea text = new JTextArea(lang.get("eula.text"));
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setBackground(Theme.LIGHT_BG_COLOR);
		text.setForeground(Theme.TEXT_COLOR);
		text.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));
		return UI.createScrollPane(text);
	}

	@Override
	public JPanel createButtonPanel()
	{
		GroupButton decline = new GroupButton(0);
		decline.setAction(new AbstractAction(lang.get("eula.decline"))
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				cancel();
			}
		});

		GroupButton accept = new GroupButton(0);
		accept.setAction(new AbstractAction(lang.get("eula.accept"))
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The result is set before the dialog is hidden, so it already reads 0 once the
				// dialog is gone.
				result = 0;
				setVisible(false);
			}
		});

		return ButtonBarFactory.createButtonBar(this, new AbstractButton[] {decline, accept}, 2);
	}

	@Override
	public void cancel()
	{
		// Set to 1 here as well, so a decline after an earlier accept still reads as refused.
		result = 1;
		setVisible(false);
	}
}
