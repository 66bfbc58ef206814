package callera.sw.app;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

import callera.sw.SW;
import callera.sw.Session;
import callera.sw.loc.LanguagePack;

/**
 * A window of the log's lines, filled from the moment init attaches it to the root logger.
 */
public final class LogViewer
{
	private static final JTextArea area = new JTextArea();
	private static JFrame frame;

	private LogViewer()
	{
	}

	public static void init()
	{
		area.setEditable(false);
		Logger.getRootLogger().addAppender(new AppenderSkeleton()
		{
			{
				setLayout(new PatternLayout("%d{HH:mm:ss} %-5p %c{1}: %m%n"));
			}

			@Override
			protected void append(LoggingEvent event)
			{
				StringBuilder line = new StringBuilder(getLayout().format(event));

				if(event.getThrowableStrRep() != null)
					for(String s : event.getThrowableStrRep())
						line.append(s).append('\n');

				SwingUtilities.invokeLater(() -> area.append(line.toString()));
			}

			@Override
			public boolean requiresLayout()
			{
				return true;
			}

			@Override
			public void close()
			{
			}
		});
	}

	public static boolean isVisible()
	{
		return frame != null && frame.isVisible();
	}

	public static void setVisible(boolean b)
	{
		if(frame == null)
		{
			frame = new JFrame(LanguagePack.get().get("logviewer.title"));
			frame.add(new JScrollPane(area));
			frame.setSize(Session.instance().fetchInt(Session.LOGVIEWER_WIDTH), Session.instance().fetchInt(Session.LOGVIEWER_HEIGHT));
			frame.setLocationRelativeTo(SW.get());
		}

		frame.setVisible(b);
	}
}
