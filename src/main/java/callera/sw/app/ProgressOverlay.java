/*
 * Builds a themed panel holding a centred message above a busy bar that runs with no known end;
 * callers change only the message, through setMessage.
 */
package callera.sw.app;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

import callera.sw.lnf.Theme;

/**
 * The message and busy bar shown while a task runs.
 */
public class ProgressOverlay extends JPanel
{
	/**
	 * Starts as a single space, so the label has the height of a line of text before the first
	 * message arrives.
	 */
	private final JLabel label = new JLabel(" ", SwingConstants.CENTER);

	public ProgressOverlay(Font font)
	{
		super(new BorderLayout(0, 8));
		setBackground(Theme.DARK_BG_COLOR);
		// A theme-coloured line drawn around 12 pixels of padding at top and bottom and 16 at each
		// side.
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Theme.BORDER_COLOR), BorderFactory.createEmptyBorder(12, 16, 12, 16)));
		label.setFont(font);
		label.setForeground(Theme.TEXT_COLOR);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		add(label, BorderLayout.CENTER);
		add(bar, BorderLayout.SOUTH);
	}

	/**
	 * An empty message keeps the label's height.
	 */
	public void setMessage(String message)
	{
		label.setText(message == null || message.isEmpty() ? " " : message);
	}
}
