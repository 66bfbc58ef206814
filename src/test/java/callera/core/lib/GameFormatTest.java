package callera.core.lib;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.EnumSet;

import misc.Version;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import callera.sw.io.write.MasterWriter;

public class GameFormatTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void gameXmlAndResourceListRoundTrip() throws Exception
	{
		String url = tmp.newFolder("Shooter").getPath();
		Game g = new Game(url, "Shooter", 800, 600, new Version("3.4.0"));
		g.setKit(true);
		g.appType = 1;
		g.cwsName = "Shooter Web";
		g.iosTargetSDK = new Version("9.0.0");
		g.projectScales.getEnabledScales().retainAll(EnumSet.of(Game.Scale.X1, Game.Scale.X2));
		Folder f = new Folder("Levels", ResourceTypes.scene);
		f.getChildren().add(4);
		g.getFolders().getAllFolders().add(f);

		assertTrue(MasterWriter.saveGame(Collections.emptySet(), false, g, null));

		Game h = Game.create(url);
		assertEquals("Shooter", h.getName());
		assertEquals(800, h.getScreenWidth());
		assertEquals(600, h.getScreenHeight());
		assertTrue(h.isKit());
		assertEquals(0, h.getFormatVersion().compareTo(new Version(3, 4, 0)));
		assertEquals(1, h.appType);
		assertEquals("Shooter Web", h.cwsName);
		assertEquals("9.0.0", h.iosTargetSDK.toString());
		assertEquals(EnumSet.of(Game.Scale.X1, Game.Scale.X2), h.projectScales.getEnabledScales());

		h.load();
		Folder read = h.getFolders().getAllFolders().iterator().next();
		assertEquals("Levels", read.getName());
		assertEquals(ResourceTypes.scene, read.getType());
		assertEquals(4, (int) read.getChildren().iterator().next());

		// The scene is gone, so its folder entry is dropped.
		h.orphanedEventCheck();
		assertTrue(read.getChildren().isEmpty());
	}

	@Test
	public void aResourceNoReaderAcceptsIsLeftOutAndLoadGoesOn() throws Exception
	{
		String url = tmp.newFolder("Odd").getPath();
		Files.writeString(new File(url, "game.xml").toPath(), "<game name='Odd' version='3.4.0' kit='false' id='-1' width='640' height='480' appType='0' scales='1x'/>");
		Files.writeString(new File(url, "resources.xml").toPath(), "<resources><gadget id='3' name='G'/><folder name='F' type='actor'/></resources>");

		Game g = Game.create(url);
		g.load();

		assertNull(g.getResource(3));
		assertEquals(1, g.getFolders().getAllFolders().size());
		assertEquals(0, g.getNextID());
	}

	@Test(expected = IllegalArgumentException.class)
	public void anUnknownScaleNameIsRefused()
	{
		Game.Scale.fromName("5x");
	}
}
