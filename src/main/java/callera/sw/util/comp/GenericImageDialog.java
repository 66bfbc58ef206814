/*
 * Builds a dialog with a clickable picture in the centre and a button bar below, then packs and
 * shows itself from the constructor, so creating one is all a caller does. The picture and the
 * open button both open the URL in the browser. The open and close buttons then go through cancel,
 * which writes the checkbox state back to the session under onceKey and saves it.
 */
package callera.sw.util.comp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import misc.net.LaunchBrowser;

import callera.sw.SW;
import callera.sw.Session;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.dg.CalleraDialog;

/**
 * A picture that links to a web page, such as an upsell or a tip, shown on construction. Its
 * "don't show again" box is bound to a once.* key of the session: ticked, the key is stored false.
 */
public class GenericImageDialog extends CalleraDialog
{
	private static final LanguagePack lang = LanguagePack.get();

	private final String onceKey;
	private final JCheckBox dontShow = new JCheckBox(lang.get("image.dontshow"));

	public GenericImageDialog(String title, byte[] image, int width, int height, Color border, String onceKey, String url, boolean isUpsell)
	{
		// The requested height is 90 pixels more than the picture. pack() later sizes the dialog
		// to its content.
		super(SW.get(), title, width, height + 90, false, false, true);
		this.onceKey = onceKey;

		JLabel picture = new JLabel(new ImageIcon(image));
		picture.setPreferredSize(new Dimension(width, height));
		picture.setOpaque(true);
		picture.setBackground(border);
		picture.setBorder(BorderFactory.createLineBorder(border, 4));
		picture.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		picture.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// Clicking the picture opens the page but leaves the dialog open.
				LaunchBrowser.openExternalURL(url);
			}
		});
		add(picture, BorderLayout.CENTER);

		JButton open = new JButton(lang.get(isUpsell ? "image.upgrade" : "image.more"));
		open.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				LaunchBrowser.openExternalURL(url);
				cancel();
			}
		});
		JButton close = new JButton(lang.get("image.close"));
		close.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				cancel();
			}
		});
		dontShow.setOpaque(false);
		dontShow.setForeground(Theme.TEXT_COLOR);
		// The box starts ticked when the key reads false. Because cancel stores the opposite of
		// the tick, closing without touching the box keeps the stored value.
		dontShow.setSelected(!Session.instance().fetchBool(onceKey));
		add(ButtonBarFactory.createButtonBar(this, new AbstractButton[] {dontShow}, new AbstractButton[] {open, close}, FlowLayout.RIGHT), BorderLayout.SOUTH);

		pack();
		setVisible(true);
	}

	@Override
	public void cancel()
	{
		// Saved here rather than later, so the choice is on disk as the dialog closes.
		Session.instance().put(onceKey, !dontShow.isSelected());
		Session.instance().save();
		dispose();
	}

	@Override
	public JComponent createContentPanel()
	{
		// The content is added directly to the dialog in the constructor, so these builders return
		// nothing.
		return null;
	}

	@Override
	public JPanel createButtonPanel()
	{
		return null;
	}
}
