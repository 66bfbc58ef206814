/*
 * A JButton with padding, an etched or flat line edge, and a preferred height that can be fixed.
 */
package callera.sw.util.comp;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JButton;

import callera.sw.lnf.Theme;

/**
 * A dialog button with an etched edge.
 */
public class GroupButton extends JButton
{
	/**
	 * -1, or any value of 0 or below, keeps the button's own preferred height. Only the height is
	 * changed, never the width.
	 */
	private int targetHeight = -1;

	public GroupButton(int style)
	{
		setFocusPainted(false);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(3, 10, 3, 10)));
	}

	public void disableEtching()
	{
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Theme.BORDER_COLOR), BorderFactory.createEmptyBorder(3, 10, 3, 10)));
	}

	public void setTargetHeight(int h)
	{
		targetHeight = h;
		// revalidate makes the parent layout ask for the new preferred size.
		revalidate();
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();

		if(targetHeight > 0)
			d.height = targetHeight;

		return d;
	}
}
