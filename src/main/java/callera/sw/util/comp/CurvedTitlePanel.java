package callera.sw.util.comp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import callera.sw.lnf.Theme;

/**
 * The title bar of a dialog; the dialog adds its close button beside the title.
 */
public class CurvedTitlePanel extends JPanel
{
	private final JLabel label = new JLabel("", SwingConstants.CENTER);

	public CurvedTitlePanel(String title, Color borderColor, boolean curved)
	{
		super(new BorderLayout());
		setBackground(Theme.COMMAND_BAR_START);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, borderColor), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
		label.setForeground(Theme.TEXT_COLOR);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		add(label, BorderLayout.CENTER);
		setTitle(title);
	}

	public void setTitle(String title)
	{
		label.setText(title);
	}

	/**
	 * Lays the bar out again after a part of it was shown or hidden.
	 */
	public void reset()
	{
		revalidate();
		repaint();
	}
}
