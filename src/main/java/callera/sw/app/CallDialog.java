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
 * Offers a call with the team, booked on the vendor's contact page. Shown on construction.
 */
public class CallDialog extends CalleraDialog
{
	private static final LanguagePack lang = LanguagePack.get();

	public CallDialog()
	{
		super(SW.get(), lang.get("call.title"), 440, 200);
		setVisible(true);
	}

	@Override
	public JComponent createContentPanel()
	{
		JLabel text = new JLabel(lang.get("call.text"), SwingConstants.LEFT);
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
		JButton book = new JButton(lang.get("call.book"));
		book.addActionListener(e ->
		{
			App.showWebpage("http://www.vendor.example/contact/");
			cancel();
		});
		JButton close = new JButton(lang.get("image.close"));
		close.addActionListener(e -> cancel());
		return ButtonBarFactory.createButtonBar(this, new AbstractButton[] {book, close}, FlowLayout.RIGHT);
	}

	@Override
	public void cancel()
	{
		dispose();
	}
}
