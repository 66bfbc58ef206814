/*
 * Opens URIs in the desktop's browser. External addresses are parsed as URIs and local paths are
 * turned into file URIs. Both go through browse, which logs instead of throwing when no browser is
 * available or opening fails.
 */
package misc.net;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

import org.apache.log4j.Logger;

/**
 * Hands addresses to the desktop's browser. Where the desktop has none, the address is logged.
 */
public final class LaunchBrowser
{
	private static final Logger log = Logger.getLogger(LaunchBrowser.class);

	private LaunchBrowser()
	{
	}

	public static void openExternalURL(String url)
	{
		browse(URI.create(url));
	}

	public static void openLocalURL(String url)
	{
		browse(new File(url).toURI());
	}

	private static void browse(URI uri)
	{
		log.info("Opening in browser: " + uri);

		try
		{
			if(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(uri);
			else
				log.warn("No browser on this desktop: " + uri);
		}
		catch(Exception e)
		{
			log.error(e.getMessage(), e);
		}
	}
}
