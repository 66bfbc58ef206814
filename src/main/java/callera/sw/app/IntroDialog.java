package callera.sw.app;

import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import callera.sw.SW;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.comp.ButtonBarFactory;
import callera.sw.util.dg.CalleraDialog;

/**
 * The getting-started dialog: the first steps of making a game, and the way to the crash course.
 * Shown on construction.
 */
public class IntroDialog extends CalleraDialog
{
	private static final LanguagePack lang = LanguagePack.get();

	public IntroDialog(SW owner)
	{
		super(owner, lang.get("intro.title"), 480, 300);
		setVisible(true);
	}

	@Override
	public JComponent createContentPanel()
	{
		JLabel text = new JLabel(lang.get("intro.text"), SwingConstants.LEFT);
		text.setVerticalAlignment(SwingConstants.TOP);
		text.setOpaque(true);
		text.setBackground(Theme.LIGHT_BG_COLOR);
		text.setForeground(Theme.TEXT_COLOR);
		text.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));
		return text;
	}

	@Override
	public JPanel createButtonPanel()
	{
		JButton course = new JButton(lang.get("intro.crashcourse"));
		course.addActionListener(e ->
		{
			App.showCrashCourse();
			cancel();
		});
		JButton close = new JButton(lang.get("image.close"));
		close.addActionListener(e -> cancel());
		return ButtonBarFactory.createButtonBar(this, new AbstractButton[] {course, close}, FlowLayout.RIGHT);
	}

	@Override
	public void cancel()
	{
		dispose();
	}
}
