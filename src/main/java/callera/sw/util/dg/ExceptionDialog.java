package callera.sw.util.dg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.exception.ExceptionUtils;

import callera.sw.SW;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.HTML;
import callera.sw.util.Loader;
import callera.sw.util.UI;
import callera.sw.util.Util;
import callera.sw.util.comp.ButtonBarFactory;
import callera.sw.util.comp.GroupButton;

/**
 * Creates and shows a modal exception dialog.
 * <br>
 * The dialog can be closed by clicking the "OK" button.
 */
public class ExceptionDialog extends CalleraDialog
{
	// Language pack
	protected static final LanguagePack lang = LanguagePack.get();
	
	// Constants
	protected static final int WIDTH = 640;
	/**
	 * With the details pane hidden, the dialog is HEIGHT - EXTRA_HEIGHT = 360 - 170 = 190 pixels
	 * tall.
	 */
	protected static final int HEIGHT = 360;
	protected static final int EXTRA_HEIGHT = 170;
	
	// Fields
	protected final String msg;
	protected final String longText;
	protected final Throwable exception;
	
	// Components
	protected JPanel panel;
	protected JScrollPane detailsPane;
	protected JButton okButton;
	protected JButton moreInfoButton;
	protected JButton generateLogsButton;
	protected JButton dontShowAgainButton;
	
	////////////////////////////////////////////////////////////
	
	/**
	 * Shows an exception dialog with an "OK" button that
	 * closes the dialog when clicked.
	 */
	public static void showExceptionDialog(String title, String text, Throwable e)
	{
		new ExceptionDialog(title, text, e);
	}
	
	////////////////////////////////////////////////////////////
	
	/**
	 * Shows an exception dialog with an "OK" button that
	 * closes the dialog when clicked.
	 */
	public static void showUncaughtExceptionDialog(Thread t, Throwable e)
	{
		// TODO: Localize
		showExceptionDialog(
				"Unexpected Problem",
				"Ouch, this should not have happened! " +
				"Please report this error on the forum:<br>" +
				"&nbsp;* Describe in which situation this error occured.<br>" +
				"&nbsp;* Be as specific as possible. Provide steps on how to reproduce the error if you can.<br>" +
				"&nbsp;* Generate and attach your logs.",
				e);
	}
	
	////////////////////////////////////////////////////////////
	
	/**
	 * Shows an exception dialog with an "OK" button that
	 * closes the dialog when clicked.
	 */
	public static void showOutOfMemoryErrorDialog(Thread t, Throwable e)
	{
		// TODO: Localize
		showExceptionDialog(
				"Out-of-Memory Error",
				"The opertation could not be completed, because the Java virtual machine ran out of memory.",
				e);
	}
	
	////////////////////////////////////////////////////////////
	
	/**
	 * Shows an exception dialog with an "OK" button that
	 * closes the dialog when clicked.
	 */
	public static void showToolsetExtensionErrorDialog(Thread t, Throwable e, String extensionName)
	{
		// TODO: Localize
		showExceptionDialog(
				"Toolset Extension Error",
				"The toolset extension \""+extensionName+"\" has thrown an error. " +
				"You may need to update the extension to the latest compatible version. " +
				"If that does not help, contact the extension author on the forum.",
				e);
	}
	
	////////////////////////////////////////////////////////////
	
	private ExceptionDialog(String title, String msg, Throwable exception)
	{
		// Content and buttons are not built by the base constructor here. It would call
		// createContentPanel() before msg and longText are assigned, so the label and text pane
		// would show nothing.
		super(SW.get(), title, WIDTH, HEIGHT, false, false, false);
		
		// Fields
		this.msg = msg;
		// The full stack trace is what the details pane shows.
		this.longText = ExceptionUtils.getStackTrace(exception);
		this.exception = exception;
		
		if(!Util.isMacOSX())
			setBackground(Theme.EDITOR_BG_COLOR);
		
		// Create the dialog contents
		add(buttonPanel = createButtonPanel(), BorderLayout.SOUTH);
		// The button panel is added first and stored in the inherited buttonPanel field, matching
		// the order the base class uses.
		add(createContentPanel(), BorderLayout.CENTER);
		
		// Commit
		toggleDetailsPane();
		// Escape still reaches cancel() through the base class key binding.
		hideCloseButton();
		// The dialog is modal, so this call blocks until cancel() disposes it. Every show method
		// therefore returns only after the user closes the dialog.
		setVisible(true);
	}
	
	////////////////////////////////////////////////////////////
	
	/* (non-Javadoc)
	 * @see callera.sw.util.dg.CalleraDialog#createContentPanel()
	 */
	@Override
	public JComponent createContentPanel()
	{
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBackground(Theme.LIGHT_BG_COLOR);
		
		JLabel label = new JLabel();
		label.setText(HTML.wrap(msg));
		label.setForeground(Theme.TEXT_COLOR);
		label.setIcon(Loader.loadIcon("res/global/icon48.png"));
		label.setIconTextGap(25);
		label.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		panel.add(label, BorderLayout.CENTER);
		
		JTextPane area = new JTextPane();
		area.setText(longText);
		area.setEditable(false);
		area.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		area.setFont(SW.get().getFonts().getMonospaceFont());
		detailsPane = UI.createScrollPane(area);
		detailsPane.setBackground(Theme.LIGHT_BG_COLOR);
		detailsPane.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		// The width of 1 has no effect because BorderLayout.SOUTH stretches the pane across. Only
		// the height counts, and it equals the amount toggleDetailsPane() adds or removes.
		detailsPane.setPreferredSize(new Dimension(1, EXTRA_HEIGHT));
		
		// Scroll to top
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				detailsPane.getVerticalScrollBar().setValue(0);
				detailsPane.getHorizontalScrollBar().setValue(0);
			}
		});
		
		panel.add(detailsPane, BorderLayout.SOUTH);
		
		return panel;
	}
	
	/* (non-Javadoc)
	 * @see callera.sw.util.dg.CalleraDialog#cancel()
	 */
	@Override
	public void cancel()
	{
		// Disposing the dialog releases the blocked setVisible(true) call in the constructor.
		dispose();
	}
	
	/* (non-Javadoc)
	 * @see callera.sw.util.dg.CalleraDialog#createButtonPanel()
	 */
	@Override
	public JPanel createButtonPanel()
	{
		okButton = new GroupButton(0);
		okButton.setAction(new AbstractAction(lang.get("globals.ok"))
		{	
			/**
			 * Called by the Swing event thread as soon as an action is performed
			 */
			@Override
			public void actionPerformed(ActionEvent e)
			{
				cancel();
			}
		});
		
		moreInfoButton = new GroupButton(0);
		moreInfoButton.setAction(new AbstractAction("Details")
		{	
			/**
			 * Called by the Swing event thread as soon as an action is performed
			 */
			@Override
			public void actionPerformed(ActionEvent e)
			{
				toggleDetailsPane();
			}
		});
		
		generateLogsButton = new GroupButton(0);
		generateLogsButton.setAction(new AbstractAction(lang.get("menu.file.logs"))
		{	
			/**
			 * Called by the Swing event thread as soon as an action is performed
			 */
			@Override
			public void actionPerformed(ActionEvent e)
			{
				SW.get().getApp().generateLogs();
			}
		});
		
		dontShowAgainButton = new GroupButton(0);
		dontShowAgainButton.setAction(new AbstractAction("Don't Show Again")
		{	
			/**
			 * Called by the Swing event thread as soon as an action is performed
			 */
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Notify uncaught exception handler
				SW.get().getUncaughtExceptionHandler().dontShowAgain(exception);
				
				// Close dialog
				cancel();
			}
		});
		
		return ButtonBarFactory.createButtonBar(
				this,
				new JButton[] { dontShowAgainButton },
				new JButton[] { generateLogsButton, moreInfoButton, okButton },
				SwingConstants.LEFT);
	}
	
	////////////////////////////////////////////////////////////
	
	/**
	 * Shows or hides the content pane with the more detailed message.
	 */
	public void toggleDetailsPane()
	{
		// Details shown gives HEIGHT (360). Hidden gives 190. The current width is kept.
		detailsPane.setVisible(!detailsPane.isVisible());
		setPreferredSize(new Dimension(
				getWidth(),
				detailsPane.isVisible() ? HEIGHT : (HEIGHT-EXTRA_HEIGHT)));
		// CalleraDialog.pack() also re-centres the dialog on its owner after each toggle.
		pack();
	}
	
	////////////////////////////////////////////////////////////
	
}
