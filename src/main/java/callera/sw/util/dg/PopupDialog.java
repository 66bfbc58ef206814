package callera.sw.util.dg;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import callera.sw.SW;

/**
 * A small undecorated dialog over the main window, built from a contents panel and a button bar.
 * Escape cancels it.
 */
public abstract class PopupDialog extends JDialog
{
	public PopupDialog()
	{
		super(SW.get());
		setUndecorated(true);
	}

	public abstract JPanel createContents();

	public abstract JPanel createButtonBar();

	/**
	 * Builds the dialog from its parts and shows it once the caller has placed it.
	 */
	public void contentReady()
	{
		JPanel root = new JPanel(new BorderLayout());
		root.add(createContents(), BorderLayout.CENTER);
		root.add(createButtonBar(), BorderLayout.SOUTH);
		root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		root.getActionMap().put("cancel", new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				cancel();
			}
		});
		setContentPane(root);
		pack();

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				setVisible(true);
			}
		});
	}

	public void submit()
	{
		dispose();
	}

	public void cancel()
	{
		dispose();
	}
}
