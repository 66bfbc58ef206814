/*
 * Collects every log4j event sent to the root logger into one static table model, from the moment
 * init runs, whether or not the window exists yet. setVisible builds the window on first use.
 * create reads the hidden columns, always-on-top setting and size from the session, and the
 * header's popup menu writes any change back and saves it at once. Hiding a column removes it from
 * the table's column model only, so every row keeps all five values.
 */
package callera.sw.app;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

import callera.sw.SW;
import callera.sw.Session;
import callera.sw.loc.LanguagePack;

/**
 * A window of the log's lines, filled from the moment init attaches it to the root logger. Its
 * size, its "always on top" and the columns it hides (chosen from the header's popup menu) are
 * kept in the session.
 */
public final class LogViewer
{
	/**
	 * Parallel to columnNames: each entry is the session key whose true value hides that column,
	 * or null for the message column, which cannot be hidden and gets no menu item.
	 */
	private static final String[] columnKeys = {Session.LOGVIEWER_HIDE_TIME_COLUMN, Session.LOGVIEWER_HIDE_LEVEL_COLUMN,
		Session.LOGVIEWER_HIDE_SOURCE_COLUMN, null, Session.LOGVIEWER_HIDE_STACKTRACE_COLUMN};
	private static final String[] columnNames = {"time", "level", "source", "message", "stacktrace"};

	/**
	 * Static, so lines logged before the window is first shown are already there when it opens.
	 */
	private static final DefaultTableModel model = new DefaultTableModel(columnNames, 0)
	{
		@Override
		public boolean isCellEditable(int row, int column)
		{
			return false;
		}
	};
	/**
	 * Holds every column once create has run, hidden ones included, so showColumns can put them
	 * back.
	 */
	private static final TableColumn[] columns = new TableColumn[columnNames.length];
	private static JTable table;
	private static JFrame frame;

	private LogViewer()
	{
	}

	public static void init()
	{
		Logger.getRootLogger().addAppender(new AppenderSkeleton()
		{
			@Override
			protected void append(LoggingEvent event)
			{
				String[] trace = event.getThrowableStrRep();
				// Values are fixed at logging time: the source keeps only the part of the logger
				// name after the last dot (a.b.Foo shows as Foo, and a name without a dot shows
				// whole), and a stack trace becomes one newline-joined string or stays empty.
				Object[] row = {new SimpleDateFormat("HH:mm:ss").format(new Date(event.getTimeStamp())), event.getLevel(),
					event.getLoggerName().substring(event.getLoggerName().lastIndexOf('.') + 1), event.getRenderedMessage(),
					trace == null ? "" : String.join("\n", trace)};
				// Logging can happen on any thread, but the Swing model may only change on the
				// event dispatch thread.
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						model.addRow(row);
					}
				});
			}

			@Override
			public boolean requiresLayout()
			{
				return false;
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
			create();

		frame.setVisible(b);
	}

	private static void create()
	{
		LanguagePack lang = LanguagePack.get();
		Session s = Session.instance();
		table = new JTable(model);
		JPopupMenu menu = new JPopupMenu();

		for(int i = 0; i < columns.length; i++)
		{
			columns[i] = table.getColumnModel().getColumn(i);
			columns[i].setHeaderValue(lang.get("logviewer.col." + columnNames[i]));
			columns[i].setPreferredWidth(columnKeys[i] == null ? 600 : 90);

			if(columnKeys[i] != null)
			{
				String key = columnKeys[i];
				// The session stores hide flags, so a checked item means the column is shown, and
				// the value is inverted both here and when it is saved.
				JCheckBoxMenuItem item = new JCheckBoxMenuItem(lang.get("logviewer.col." + columnNames[i]), !s.fetchBool(key));
				item.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						s.put(key, !item.isSelected());
						s.save();
						showColumns();
					}
				});
				menu.add(item);
			}
		}

		frame = new JFrame(lang.get("logviewer.title"));
		JCheckBoxMenuItem onTop = new JCheckBoxMenuItem(lang.get("logviewer.ontop"), s.fetchBool(Session.LOGVIEWER_ONTOP));
		onTop.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				s.put(Session.LOGVIEWER_ONTOP, onTop.isSelected());
				s.save();
				frame.setAlwaysOnTop(onTop.isSelected());
			}
		});
		menu.addSeparator();
		menu.add(onTop);
		table.getTableHeader().setComponentPopupMenu(menu);
		showColumns();

		frame.add(new JScrollPane(table));
		frame.setSize(s.fetchInt(Session.LOGVIEWER_WIDTH), s.fetchInt(Session.LOGVIEWER_HEIGHT));
		frame.setLocationRelativeTo(SW.get());
		frame.setAlwaysOnTop(s.fetchBool(Session.LOGVIEWER_ONTOP));

		if(s.fetchBool(Session.LOGVIEWER_MAXIMIZED))
			frame.setExtendedState(Frame.MAXIMIZED_BOTH);

		// Hidden by the menu or by closing, the window's size is kept for the next time.
		frame.addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentHidden(ComponentEvent e)
			{
				// While the window is maximized its width and height are not saved, so the stored
				// size stays the normal size to restore next time.
				boolean maximized = (frame.getExtendedState() & Frame.MAXIMIZED_BOTH) != 0;
				s.put(Session.LOGVIEWER_MAXIMIZED, maximized);

				if(!maximized)
				{
					s.put(Session.LOGVIEWER_WIDTH, frame.getWidth());
					s.put(Session.LOGVIEWER_HEIGHT, frame.getHeight());
				}

				s.save();
			}
		});
	}

	private static void showColumns()
	{
		// Removing every column and re-adding the visible ones in index order keeps the original
		// column order when one is shown again; removing a column that is not in the table does
		// nothing.
		for(TableColumn c : columns)
			table.removeColumn(c);

		for(int i = 0; i < columns.length; i++)
			if(columnKeys[i] == null || !Session.instance().fetchBool(columnKeys[i]))
				table.addColumn(columns[i]);
	}
}
