/*
 * Static checks of typed text, which trim before parsing, plus a helper that sets a label's text
 * and the colour of its LabelType.
 */
package callera.sw.util;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * Checks of text typed into fields, and the label that reports them.
 */
public final class VerificationHelper
{
	public static enum LabelType
	{
		OK(new Color(0x3c9a3c)), ERROR(new Color(0xd03030)), REQUIRED(new Color(0xd08020));

		private final Color color;

		private LabelType(Color color)
		{
			this.color = color;
		}
	}

	private VerificationHelper()
	{
	}

	public static boolean isNullOrEmpty(String s)
	{
		// Text made only of whitespace counts as empty.
		return s == null || s.trim().isEmpty();
	}

	public static boolean isFloat(String s)
	{
		try
		{
			// The text is trimmed, so " 2.5 " passes. The argument must not be null.
			Float.parseFloat(s.trim());
			return true;
		}
		catch(NumberFormatException e)
		{
			return false;
		}
	}

	public static boolean isInteger(String s)
	{
		try
		{
			// Values outside the int range, such as 3000000000, fail, and so do decimals like 1.5.
			Integer.parseInt(s.trim());
			return true;
		}
		catch(NumberFormatException e)
		{
			return false;
		}
	}

	public static boolean isIntegerWithinRange(String s, int min, int max)
	{
		// Both bounds are inclusive: with 1 and 10, "10" passes and "11" fails.
		return isInteger(s) && Integer.parseInt(s.trim()) >= min && Integer.parseInt(s.trim()) <= max;
	}

	public static boolean isAlphanumericUnderscoreSpace(String s)
	{
		// At least one character is needed, so empty text fails. Only ASCII letters count as
		// letters.
		return s.matches("[A-Za-z0-9_ ]+");
	}

	public static String removeNonAlphanumericUnderscoreSpace(String s)
	{
		// For example, "a-b c!" becomes "ab c".
		return s.replaceAll("[^A-Za-z0-9_ ]", "");
	}

	public static void refreshErrorLabel(JLabel label, String text, LabelType type)
	{
		label.setText(text);
		label.setForeground(type.color);
	}
}
