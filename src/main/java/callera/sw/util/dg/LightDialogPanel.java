package callera.sw.util.dg;

import callera.sw.lnf.Theme;

/**
 * A DialogPanel on the light background of popups.
 */
public class LightDialogPanel extends DialogPanel
{
	public LightDialogPanel()
	{
		super(Theme.LIGHT_BUTTON_BAR_START);
	}
}
