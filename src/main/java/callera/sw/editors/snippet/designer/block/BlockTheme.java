/*
 * Maps each colour name to a theme whose border is a darker shade of its main colour. ORANGE is
 * built in its field initializer, and the others in the static block.
 */
package callera.sw.editors.snippet.designer.block;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * The colours of a block, by the colour names the definition files use.
 */
public class BlockTheme
{
	/**
	 * Declared above ORANGE so the map exists when ORANGE's initializer runs add, since static
	 * initializers run in text order.
	 */
	public static Map<String, BlockTheme> THEMES = new HashMap<String, BlockTheme>();

	public static BlockTheme ORANGE = add("orange", new Color(0xE0, 0x8A, 0x1E));

	static
	{
		add("blue", new Color(0x3B, 0x7B, 0xC8));
		add("green", new Color(0x4C, 0xA0, 0x3E));
		add("purple", new Color(0x84, 0x5C, 0xB8));
		add("red", new Color(0xC8, 0x45, 0x3B));
		add("gray", new Color(0x70, 0x70, 0x78));
	}

	public final Color main;
	public final Color border;

	private BlockTheme(Color main)
	{
		this.main = main;
		this.border = main.darker();
	}

	private static BlockTheme add(String name, Color main)
	{
		BlockTheme theme = new BlockTheme(main);
		THEMES.put(name, theme);
		return theme;
	}
}
