/*
 * Fixed colours of the dark look, shared as constants. Each is an opaque grey, because the
 * one-argument Color constructor ignores the top byte of its value.
 */
package callera.sw.lnf;

import java.awt.Color;

/**
 * The colours of the program's dark look.
 */
public final class Theme
{
	/**
	 * The class holds only constants, so it is never instantiated.
	 */
	private Theme()
	{
	}

	public static final Color BG_COLOR = new Color(0x3C3C3C);
	public static final Color BORDER_COLOR = new Color(0x1E1E1E);
	public static final Color COMMAND_BAR_START = new Color(0x5A5A5A);
	public static final Color COMMAND_BAR_END = new Color(0x444444);
	public static final Color DARK_BG_COLOR = new Color(0x2B2B2B);
	public static final Color DIALOG_BORDER = new Color(0x222222);
	public static final Color EDITOR_BG_COLOR = new Color(0x353535);
	public static final Color INPUT_COLOR = new Color(0xBBBBBB);
	public static final Color LIGHT_BG_COLOR = new Color(0x4A4A4A);
	public static final Color LIGHT_BUTTON_BAR_START = new Color(0x626262);
	public static final Color NEUTRAL_BG_COLOR = new Color(0x424242);
	public static final Color TEXT_COLOR = new Color(0xEEEEEE);
}
