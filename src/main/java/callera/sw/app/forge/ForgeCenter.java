/*
 * Shows web pages in a tab, starting from the Forge address kept in the session settings. Clicked
 * links, the home button and startup all load through switchToPage, which remembers the address
 * and shows an error page when loading fails.
 */
package callera.sw.app.forge;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;

import callera.sw.SW;
import callera.sw.Session;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.UI;

/**
 * The Forge tab: the pages at the session's Forge address, with links followed inside the tab.
 */
@SuppressWarnings("serial")
public class ForgeCenter extends JPanel
{
	private static final Logger log = Logger.getLogger(ForgeCenter.class);
	private static final LanguagePack lang = LanguagePack.get();

	private final JEditorPane page = new JEditorPane();
	/**
	 * The address last switched to, kept even when loading it failed; empty until the first
	 * switch.
	 */
	private String currentURL = "";

	/**
	 * Without startAtHome, the tab stays empty until a page is switched to.
	 */
	public ForgeCenter(boolean startAtHome)
	{
		super(new BorderLayout());

		page.setEditable(false);
		page.addHyperlinkListener(new HyperlinkListener()
		{
			@Override
			public void hyperlinkUpdate(HyperlinkEvent e)
			{
				// Only clicks count, not hovering. A link whose address gives no URL is ignored.
				if(e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
					switchToPage(e.getURL().toString());
			}
		});

		JButton home = new JButton(lang.get("forgecenter.home"));
		home.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				switchToPage(Session.instance().fetchString(Session.URL_FORGE));
			}
		});
		JButton refresh = new JButton(lang.get("forgecenter.refresh"));
		refresh.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Refreshing goes through the app, which rebuilds or reshows this tab, instead of
				// reloading the page here.
				SW.get().getApp().forceForgeCenterToRefresh();
				SW.get().getApp().showForgeCenter(false);
			}
		});

		JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		bar.setBackground(Theme.BG_COLOR);
		bar.add(home);
		bar.add(refresh);

		add(bar, BorderLayout.NORTH);
		add(UI.createScrollPane(page), BorderLayout.CENTER);

		if(startAtHome)
			switchToPage(Session.instance().fetchString(Session.URL_FORGE));
	}

	public String getCurrentURL()
	{
		return currentURL;
	}

	public void switchToPage(String url)
	{
		// Stored before loading, so getCurrentURL gives the requested address even after a
		// failure.
		currentURL = url;

		try
		{
			// A new document each time, so that the same address is loaded again.
			page.setDocument(page.getEditorKit().createDefaultDocument());
			page.setPage(url);
		}
		catch(IOException e)
		{
			log.warn("Forge page unreachable: " + url, e);
			// The content type is switched so the message below is shown as HTML and not as plain
			// text.
			page.setContentType("text/html");
			page.setText("<html><body>" + lang.get("forgecenter.error") + "</body></html>");
		}
	}
}
