/*
 * Shows the workspace's games and kits on two tabs while no game is open. Each tab holds a list
 * built by createList, whose double click and Enter both pass the selected name to tryOpenGame.
 * The lists' models are replaced, never edited: each refresh reads the games folder again through
 * a new GameListModel. export and isOnKitPage rely on the kit tab being added second.
 */
package callera.sw.app.welcome;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import callera.sw.SW;
import callera.sw.app.lists.game.GameListModel;
import callera.sw.app.tasks.ExportGameTask;
import callera.sw.loc.LanguagePack;

/**
 * The tab shown while no game is open: the games and the kits of the workspace. A double click
 * or Enter opens the selected one.
 */
@SuppressWarnings("serial")
public class WelcomeCenter extends JPanel
{
	private static final LanguagePack lang = LanguagePack.get();

	private final JTabbedPane pages = new JTabbedPane();
	/**
	 * The lists start without entries; the constructor fills them through the refresh methods.
	 */
	private final JList<String> gameList = createList();
	private final JList<String> kitList = createList();

	public WelcomeCenter()
	{
		super(new BorderLayout());

		refreshGameList();
		refreshKitList();

		pages.addTab(lang.get("welcome.games"), new JScrollPane(gameList));
		pages.addTab(lang.get("welcome.kits"), new JScrollPane(kitList));
		add(pages, BorderLayout.CENTER);
	}

	private static JList<String> createList()
	{
		final JList<String> list = new JList<String>();

		list.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// A double click where nothing is selected opens nothing.
				if(e.getClickCount() == 2 && list.getSelectedValue() != null)
				{
					SW.get().getApp().tryOpenGame(list.getSelectedValue());
				}
			}
		});

		// WHEN_FOCUSED makes Enter act only while this list has the focus; the "open" key ties the
		// binding to the action below.
		list.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "open");
		list.getActionMap().put("open", new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if(list.getSelectedValue() != null)
				{
					SW.get().getApp().tryOpenGame(list.getSelectedValue());
				}
			}
		});

		return list;
	}

	private JList<String> currentList()
	{
		// Export acts on whichever tab is showing, so a kit can be exported too.
		return isOnKitPage() ? kitList : gameList;
	}

	/**
	 * Exports the game selected on the current page; nothing happens when none is selected.
	 */
	public void export()
	{
		if(currentList().getSelectedValue() != null)
		{
			new ExportGameTask(currentList().getSelectedValue()).begin();
		}
	}

	public boolean isOnKitPage()
	{
		// Index 1 is the kit tab because it is added second; reordering the tabs would change this
		// test.
		return pages.getSelectedIndex() == 1;
	}

	public void setupFocus()
	{
		gameList.requestFocusInWindow();
	}

	public void refreshGameList()
	{
		// true keeps folders that hold game.xml but no kit.xml.
		gameList.setModel(new GameListModel(true));
	}

	public void refreshKitList()
	{
		// false keeps folders that hold both game.xml and kit.xml.
		kitList.setModel(new GameListModel(false));
	}
}
