package callera.sw.util.comp;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import callera.sw.lnf.Theme;

/**
 * A panel framed by a thin line of the theme's border colour.
 */
public class DecoratedPanel extends JPanel
{
	public DecoratedPanel()
	{
		setBorder(BorderFactory.createLineBorder(Theme.BORDER_COLOR));
	}
}
