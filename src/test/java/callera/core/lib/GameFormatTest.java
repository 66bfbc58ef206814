/*
 * Checks game loading from files written into a temporary folder. A resource element no reader
 * accepts is left out, while its folder keeps the id until the orphan check runs. Unknown scale
 * names are refused.
 */
package callera.core.lib;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GameFormatTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aResourceNoReaderAcceptsIsLeftOutAndDroppedFromItsFolder() throws Exception
	{
		String url = tmp.newFolder("Odd").getPath();
		Files.writeString(new File(url, "game.xml").toPath(), "<game name='Odd' version='3.4.0' kit='false' id='-1' width='640' height='480' appType='0' scales='1x'/>");
		Files.writeString(new File(url, "resources.xml").toPath(), "<resources><gadget id='3' name='G'/><folder name='F' type='actor'><r id='3'/></folder></resources>");

		Game g = Game.create(url);
		g.load();

		// No reader takes the gadget element, so id 3 has no resource, while folder F still lists
		// it.
		assertNull(g.getResource(3));
		Folder f = g.getFolders().getAllFolders().iterator().next();
		assertEquals(3, (int) f.getChildren().iterator().next());
		// The skipped resource leaves the next id at 0.
		assertEquals(0, g.getNextID());

		// The resource is gone, so its folder entry is dropped.
		g.orphanedEventCheck();
		assertTrue(f.getChildren().isEmpty());
	}

	@Test(expected = IllegalArgumentException.class)
	public void anUnknownScaleNameIsRefused()
	{
		Game.Scale.fromName("5x");
	}
}
