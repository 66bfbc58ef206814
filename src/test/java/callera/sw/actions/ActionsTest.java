/*
 * Loads the action table in a fresh home without starting the program. It checks that save-game is
 * enabled only between gameOpened and gameClosed, while exit stays enabled.
 */
package callera.sw.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import callera.sw.TestApp;

/**
 * Game actions follow the open game.
 */
public class ActionsTest
{
	@Test
	public void gameActionsAreEnabledOnlyWhileAGameIsOpen() throws Exception
	{
		TestApp.freshHome();
		Actions.loadActions();
		assertFalse(Actions.getAction("menu.file.savegame").isEnabled());
		Actions.gameOpened();
		assertTrue(Actions.getAction("menu.file.savegame").isEnabled());
		Actions.gameClosed(true);
		assertFalse(Actions.getAction("menu.file.savegame").isEnabled());
		assertTrue(Actions.getAction("menu.file.exit").isEnabled());
	}
}
