/*
 * Puts up the program's prompts and file choosers over the main window from SW.get(), and builds
 * two themed components. Each prompt method hands its button texts, by default the language pack's
 * globals.* strings, to one option dialog and turns the chosen index into a Choice. The chooser
 * methods return the picked file, or null.
 */
package callera.sw.util;

import java.awt.Dimension;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import callera.sw.SW;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;

/**
 * Prompts, file choosers and small parts shared by the program's windows.
 */
public final class UI
{
	public static enum Choice
	{
		YES, NO, CANCEL;
	}

	private UI()
	{
	}

	public static Choice showYesNoCancelPrompt(String msg, String detail)
	{
		LanguagePack lang = LanguagePack.get();
		return showYesNoCancelPrompt(msg, detail, lang.get("globals.yes"), lang.get("globals.no"), lang.get("globals.cancel"));
	}

	public static Choice showYesNoCancelPrompt(String msg, String detail, String yes, String no, String cancel)
	{
		int result = prompt(msg, detail, yes, no, cancel);
		// Index 0 is the first option (yes) and 1 the second (no). Anything else, including -1 for
		// a closed prompt, counts as CANCEL.
		return result == 0 ? Choice.YES : result == 1 ? Choice.NO : Choice.CANCEL;
	}

	public static Choice showYesCancelPrompt(String msg, String detail)
	{
		LanguagePack lang = LanguagePack.get();
		return showYesCancelPrompt(msg, detail, lang.get("globals.yes"), lang.get("globals.cancel"));
	}

	public static Choice showYesCancelPrompt(String msg, String detail, String yes, String cancel)
	{
		// There are only two options here, so index 1 and a closed prompt (-1) both become CANCEL.
		return prompt(msg, detail, yes, cancel) == 0 ? Choice.YES : Choice.CANCEL;
	}

	public static Choice showYesNoPrompt(String msg, String detail, String yes, String no)
	{
		// This prompt has no cancel button, so a closed prompt (-1) counts as NO.
		return prompt(msg, detail, yes, no) == 0 ? Choice.YES : Choice.NO;
	}

	/**
	 * The index of the chosen option, or -1 when the prompt is closed.
	 */
	private static int prompt(String msg, String detail, String... options)
	{
		// Because options are given, the option type is not used. options[0] is the preselected
		// button, so at least one option must be passed.
		return JOptionPane.showOptionDialog(SW.get(), message(msg, detail), "Callera",
			JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
	}

	static String message(String msg, String detail)
	{
		// The message is bold. The detail follows after a blank line, and only when it is neither
		// null nor empty.
		return HTML.wrap("<b>" + msg + "</b>" + (detail == null || detail.isEmpty() ? "" : "<br><br>" + detail));
	}

	public static File showSaveFileChooser(String defaultName)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setSelectedFile(new File(defaultName));
		// Returns null when the user cancels or closes the dialog. The default name only prefills
		// the chooser.
		return chooser.showSaveDialog(SW.get()) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	public static File showOpenFolderChooser(String title)
	{
		return showOpenChooser(title, JFileChooser.DIRECTORIES_ONLY, null);
	}

	public static File showOpenFileChooser(String title)
	{
		return showOpenChooser(title, JFileChooser.FILES_ONLY, null);
	}

	public static File showOpenImageChooser(String title)
	{
		return showOpenChooser(title, JFileChooser.FILES_ONLY, new FileNameExtensionFilter("Images", "png", "gif", "jpg", "jpeg", "bmp"));
	}

	private static File showOpenChooser(String title, int mode, FileNameExtensionFilter filter)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(mode);

		if(filter != null)
			chooser.setFileFilter(filter);

		// Returns null when the dialog is cancelled or closed, so each caller must check for it.
		return chooser.showOpenDialog(SW.get()) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	public static JScrollPane createScrollPane(JComponent c)
	{
		JScrollPane pane = new JScrollPane(c);
		pane.setBorder(BorderFactory.createEmptyBorder());
		// Each arrow click or wheel step scrolls 16 pixels.
		pane.getVerticalScrollBar().setUnitIncrement(16);
		return pane;
	}

	public static JPanel createBlankBottomBar()
	{
		JPanel bar = new JPanel();
		bar.setBackground(Theme.BG_COLOR);
		bar.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Theme.BORDER_COLOR));
		// The 30-pixel height sets the bar's size. The width of 1 is left for the parent layout to
		// stretch.
		bar.setPreferredSize(new Dimension(1, 30));
		return bar;
	}
}
