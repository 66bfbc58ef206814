/*
 * Shows a message after publishing, with a bold title and text beside the game's own logo or a
 * bundled icon, and a play button that opens the game's web page. It also builds listeners that
 * open Facebook and Twitter share pages carrying the game's URL, and one that saves the built SWF.
 * exportSWF is static and copies the Flash build output to a file the user picks, reporting
 * success or failure in a message dialog. Continue calls cancel, which only hides the dialog.
 */
package callera.sw.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

import callera.core.lib.Game;
import callera.sw.SW;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.Addresses;
import callera.sw.util.FileHelper;
import callera.sw.util.HTML;
import callera.sw.util.Loader;
import callera.sw.util.Locations;
import callera.sw.util.UI;
import callera.sw.util.Util;
import callera.sw.util.comp.ButtonBarFactory;
import callera.sw.util.comp.GroupButton;
import callera.sw.util.dg.MessageDialog;
import callera.sw.util.dg.CalleraDialog;

public final class PublishFinishDialog extends CalleraDialog
{
	private static final Logger log = Logger.getLogger(PublishFinishDialog.class);
	private static final LanguagePack lang = LanguagePack.get();
	
	private static final int WIDTH = 440;
	private static final int HEIGHT = 240;
	
	public PublishFinishDialog()
	{
		// The theme background is skipped on macOS only.
		super(SW.get(), "", WIDTH, HEIGHT, false);
		
		if(!Util.isMacOSX())
		{
			setBackground(Theme.EDITOR_BG_COLOR);
		}
		
		add(createContentPanel(), BorderLayout.CENTER);
		
		hideCloseButton();
		// Shown only after the content panel is added, so it appears fully built.
		setVisible(true);
	}
	
	public JComponent createContentPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBackground(Theme.LIGHT_BG_COLOR);
		
		JLabel label = new JLabel("", SwingConstants.LEFT);

		label.setText
		(
			HTML.wrap
			(
				new HTML(lang.get("publish.finish.title")).bold().biggerFont()
				+ "<br>"
				+ "<br>"
				+ lang.get("publish.finish.msg")
			)
		);
		
		label.setForeground(Theme.TEXT_COLOR);
		
		// The location string is joined directly to "logo.png", so it must already end in a
		// separator for the file to be found.
		String logo = Locations.getCurrentGameLocation() + "logo.png";

		// Falls back to the bundled icon when the game has no logo file.
		if(new File(logo).exists())
		{
			label.setIcon(new ImageIcon(logo));
		}
		
		else
		{
			label.setIcon(Loader.loadIcon("res/global/icon64.png"));
		}
		
		label.setIconTextGap(25);
		panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		panel.add(label);
		
		panel.add(Box.createVerticalStrut(25));

		GroupButton b = new GroupButton(4);

		b.setText(lang.get("publish.play"));
		b.setIcon(Loader.loadIcon("res/global/play.png"));
		b.disableEtching();
		b.setIconTextGap(8);
		b.setTargetHeight(22);
		panel.add(b);
		
		panel.add(Box.createVerticalStrut(10));
		
		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The game and its ID are read at click time rather than when the dialog is built.
				App.showWebpage(Addresses.getGameURL(Game.getGame().getGameID()));
			}
		});

		b = new GroupButton(0);

		b.setText(lang.get("publish.fb"));
		b.setIcon(Loader.loadIcon("res/global/fb.png"));
		b.disableEtching();
		b.setIconTextGap(8);
		b.setTargetHeight(23);

		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String url = Addresses.getGameURL(Game.getGame().getGameID());
				// The URL and the title are each URL-encoded as UTF-8, so spaces or & in the
				// game's name cannot break the query string.
				App.showWebpage("https://www.facebook.com/sharer.php?u=" + URLEncoder.encode(url, StandardCharsets.UTF_8) + "&t=" + URLEncoder.encode(Game.getGame().getName() + " - I made it with Callera!", StandardCharsets.UTF_8));
			}
		});
		
		b = new GroupButton(0);

		b.setText(lang.get("publish.tweet"));
		b.setIcon(Loader.loadIcon("res/global/tweet.png"));
		b.disableEtching();
		b.setIconTextGap(8);
		b.setTargetHeight(23);

		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String url = Addresses.getGameURL(Game.getGame().getGameID());
				// The message, the game name and the URL are encoded together as one status
				// parameter.
				App.showWebpage("http://twitter.com/?status=" + URLEncoder.encode("Check out " + Game.getGame().getName() + ", a game I made with Callera! " + url, StandardCharsets.UTF_8));
			}
		});
		
		b = new GroupButton(0);

		b.setText(lang.get("export.swf"));
		b.setIcon(Loader.loadIcon("res/global/swf.png"));
		b.disableEtching();
		b.setIconTextGap(8);
		b.setTargetHeight(23);

		b.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				exportSWF();
			}
		});
		
		panel.add(Box.createVerticalGlue());
		return panel;
	}
	
	/**
	 * A null file means the chooser was cancelled, and nothing happens.
	 */
	public static void exportSWF()
	{
		File file = UI.showSaveFileChooser(Game.getGame().getName() + ".swf");
		
		if(file != null)
		{
			// The result is reassigned, so the copy and both messages use the name with the
			// extension.
			file = FileHelper.ensureFileEndsWith(file, ".swf");
			
			try
			{
				// Copies whatever currently sits at the Flash SWF location, so a build must
				// already exist there.
				FileUtils.copyFile(new File(Locations.getFlashSWFLocation()), file);
				MessageDialog.showGenericDialog(lang.get("export.swf.done"), lang.get("export.swf.done.loc", file.getName()));
				FileHelper.revealInExplorer(file);
			}
			
			catch (IOException ex)
			{
				// On an IOException, the error is logged with its stack trace and the user sees
				// only the target file's name.
				log.error(ex.getMessage(), ex);
				MessageDialog.showErrorDialog(lang.get("export.swf.fail"), file.getName());
			}
		}
	}
	
	public JPanel createButtonPanel()
	{
		JButton okButton = new GroupButton(0);
		
		okButton.setAction(new AbstractAction(lang.get("globals.continue"))
		{
			public void actionPerformed(ActionEvent e)
			{
				cancel();
			}
		});
		
		return ButtonBarFactory.createButtonBar(this, new JButton[] { okButton }, FlowLayout.CENTER);
	}
	
	/**
	 * Hides the dialog without disposing of it.
	 */
	public void cancel()
	{
		setVisible(false);
	}
}
