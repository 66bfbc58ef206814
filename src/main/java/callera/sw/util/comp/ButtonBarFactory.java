/*
 * Builds themed button rows, each with a top border line, for the bottom of dialogs. A bar is
 * either one FlowLayout row, or a left and a right row joined in a BorderLayout. Every row goes
 * through the single-row builder, which also sets the owner's default button.
 */
package callera.sw.util.comp;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

import callera.sw.lnf.Theme;
import callera.sw.util.dg.CalleraDialog;

/**
 * The button bars at the bottom of dialogs. The alignment is a FlowLayout alignment; the last
 * button of a bar becomes the dialog's default button.
 */
public final class ButtonBarFactory
{
	private ButtonBarFactory()
	{
	}

	public static JPanel createButtonBar(CalleraDialog owner, AbstractButton[] buttons, int alignment)
	{
		JPanel bar = new JPanel(new FlowLayout(alignment, 8, 8));
		bar.setBackground(Theme.BG_COLOR);
		bar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Theme.BORDER_COLOR));

		for(AbstractButton b : buttons)
			bar.add(b);

		// Only a JButton can be a default button, so a checkbox in last place leaves the default
		// unchanged. An empty array sets nothing.
		if(buttons.length > 0 && buttons[buttons.length - 1] instanceof JButton)
			owner.getRootPane().setDefaultButton((JButton) buttons[buttons.length - 1]);

		return bar;
	}

	public static JPanel createButtonBar(CalleraDialog owner, AbstractButton[] left, AbstractButton[] right, int alignment)
	{
		JPanel bar = new JPanel(new BorderLayout());
		bar.setBackground(Theme.BG_COLOR);
		JPanel leftBar = createButtonBar(owner, left, FlowLayout.LEFT);
		// The right bar is built after the left one, so if its last button is a JButton, it
		// replaces any default set by the left bar.
		JPanel rightBar = createButtonBar(owner, right, alignment);
		rightBar.setBorder(null);
		leftBar.setBorder(null);
		// The inner borders were removed, so only this outer bar draws the top line.
		bar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Theme.BORDER_COLOR));
		bar.add(leftBar, BorderLayout.WEST);
		bar.add(rightBar, BorderLayout.EAST);
		return bar;
	}

	public static JPanel createCurvedButtonBar(CalleraDialog owner, AbstractButton[] buttons, int alignment)
	{
		return createButtonBar(owner, buttons, alignment);
	}
}
