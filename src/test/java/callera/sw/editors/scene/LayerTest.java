package callera.sw.editors.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.image.BufferedImage;

import misc.Version;

import org.junit.BeforeClass;
import org.junit.Test;

import callera.core.api.Reference;
import callera.core.lib.Game;
import callera.sw.data.EditableTile;
import callera.sw.data.EditableTileset;
import callera.sw.util.gfx.BlendMode;

public class LayerTest
{
	private static EditableTile a;
	private static EditableTile b;

	@BeforeClass
	public static void tiles()
	{
		Game.setCurrentGame(new Game(System.getProperty("java.io.tmpdir"), "G", 640, 480, new Version("3.4.0")));
		EditableTileset ts = new EditableTileset(new Reference(1), "T", "", false, -1, 0, 32, 32, 2);
		ts.addTiles(new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB), Game.Scale.X1);
		a = ts.getTiles().get(0);
		b = ts.getTiles().get(1);
	}

	private static Layer layer()
	{
		Layer l = new Layer(0, "Tiles", 0, 100, BlendMode.NORMAL, 1, 1, true, false, Color.GRAY, 4, 3);
		l.setTile(1, 0, a);
		l.setTile(3, 2, b);
		return l;
	}

	@Test
	public void deletingColumnsMovesTheLaterOnesLeftAndInsertingAddsEmptyOnesRight()
	{
		Layer l = layer();
		l.deleteColumn(1, 2);
		assertEquals(2, l.getColumns());
		assertNull(l.getTile(1, 0));
		assertSame(b, l.getTile(1, 2));
		l.insertColumn(2);
		assertEquals(4, l.getColumns());
		assertSame(b, l.getTile(1, 2));
		assertNull(l.getTile(3, 2));
	}

	@Test
	public void deletingRowsMovesTheLaterOnesUpAndInsertingAddsEmptyOnesBelow()
	{
		Layer l = layer();
		l.deleteRow(0, 1);
		assertEquals(2, l.getRows());
		assertSame(b, l.getTile(3, 1));
		assertNull(l.getTile(1, 0));
		l.insertRow(1);
		assertEquals(3, l.getRows());
		assertSame(b, l.getTile(3, 1));
		assertNull(l.getTile(3, 2));
		assertNull(l.getTile(4, 0));
	}
}
