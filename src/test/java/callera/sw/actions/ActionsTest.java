package callera.sw.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import callera.sw.TestApp;

/**
 * Actions reach the listeners that accept their type, copies count as the action, and game
 * actions follow the open game.
 */
public class ActionsTest
{
	@Test
	public void actionsReachTheListenersOfTheirType() throws Exception
	{
		TestApp.freshHome();
		Actions.loadActions();
		List<Object> heard = new ArrayList<Object>();
		Actions.addListener(new SListener()
		{
			public boolean accepts(ActionEvent e)
			{
				return ((SAction) e.getSource()).getType().equals("menu.window");
			}

			public void actionPerformed(ActionEvent e)
			{
				heard.add(e.getSource());
			}
		});

		SAction toolbar = Actions.getAction("menu.window.toolbar");
		toolbar.getCopy().actionPerformed(null);
		Actions.getAction("menu.help.about").actionPerformed(null);
		assertEquals(1, heard.size());
		assertTrue(toolbar.equals(heard.get(0)));
		assertFalse(toolbar.equals(Actions.getAction("menu.view.nexttab")));

		assertFalse(Actions.getAction("menu.file.savegame").isEnabled());
		Actions.gameOpened();
		assertTrue(Actions.getAction("menu.file.savegame").isEnabled());
		Actions.gameClosed(true);
		assertFalse(Actions.getAction("menu.file.savegame").isEnabled());
		assertTrue(Actions.getAction("menu.file.exit").isEnabled());
	}
}
