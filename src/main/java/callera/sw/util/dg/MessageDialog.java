/*
 * Shows modal message boxes over the main window. Each public method only picks the JOptionPane
 * message type, and the shared show method renders the title in bold above the message as HTML,
 * under one fixed window title.
 */
package callera.sw.util.dg;

import javax.swing.JOptionPane;

import callera.sw.SW;
import callera.sw.util.HTML;

/**
 * Modal messages: the first text is the headline, the second the detail below it.
 */
public final class MessageDialog
{
	private MessageDialog()
	{
	}

	public static void showErrorDialog(String title, String msg)
	{
		show(title, msg, JOptionPane.ERROR_MESSAGE);
	}

	public static void showGenericDialog(String title, String msg)
	{
		show(title, msg, JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showWarningDialog(String title, String msg)
	{
		show(title, msg, JOptionPane.WARNING_MESSAGE);
	}

	private static void show(String title, String msg, int type)
	{
		JOptionPane.showMessageDialog(SW.get(), HTML.wrap("<b>" + title + "</b><br><br>" + msg), "Callera", type);
	}
}
