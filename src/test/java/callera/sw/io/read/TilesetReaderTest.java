package callera.sw.io.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;

import misc.Version;

import org.jbox2d.collision.PolygonDef;
import org.jbox2d.common.Vec2;
import org.junit.Test;

import callera.core.api.Reference;
import callera.core.engine.shapes.ShapeEntry;
import callera.core.lib.Game;
import callera.core.lib.Game.Scale;
import callera.core.lib.tile.AutotileFormat;
import callera.sw.TestApp;
import callera.sw.data.EditableTile;
import callera.sw.data.EditableTileset;
import callera.sw.io.write.MasterWriter;
import callera.sw.util.Locations;

public class TilesetReaderTest
{
	private static final Color[] COLORS = new Color[8];
	
	static
	{
		for (int i = 0; i < 8; i++)
			COLORS[i] = new Color(30 * i, 100, 200);
	}
	
	/**
	 * An image of the given cells, each size pixels, across by down, in row order.
	 */
	private static BufferedImage cells(int size, int across, int down, Color... colors)
	{
		BufferedImage img = new BufferedImage(size * across, size * down, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		
		for (int i = 0; i < colors.length; i++)
		{
			g.setColor(colors[i]);
			g.fillRect(i % across * size, i / across * size, size, size);
		}
		
		g.dispose();
		return img;
	}
	
	private static Color pixel(EditableTile tile, Scale scale, int frame)
	{
		return new Color(((BufferedImage) tile.getDefaultAnimation().getImage(frame, scale)).getRGB(0, 0));
	}
	
	private static PolygonDef polygon(float... xy)
	{
		PolygonDef p = new PolygonDef();
		
		for (int i = 0; i < xy.length; i += 2)
			p.addVertex(new Vec2(xy[i], xy[i + 1]));
		
		return p;
	}
	
	@Test
	public void tilesFramesShapesAndAutotileDataSurviveSavingAndOpeningTheGame() throws Exception
	{
		TestApp.freshHome();
		String url = Locations.getGameLocation("Tiles");
		Game g = new Game(url, "Tiles", 640, 480, new Version("3.4.0"));
		g.projectScales.getEnabledScales().retainAll(EnumSet.of(Scale.X1, Scale.X2));
		Game.setCurrentGame(g);
		Game.registerReadersAndWriters();
		
		EditableTileset t = new EditableTileset(new Reference(g.getNextID()), "Ground", "grass", false, -1, 0, 8, 8, 1);
		t.addTiles(cells(8, 4, 2, COLORS), Scale.X1);
		g.addResource(t);
		
		ShapeEntry box = new ShapeEntry(0, "Box 0", polygon(0.25f, 0.25f, 0.25f, 1, 1, 1, 1, 0.25f));
		ShapeEntry slope = new ShapeEntry(1, "Slope", polygon(0, 1, 1, 1, 1, 0));
		g.getShapeMap().put(0, box);
		g.getShapeMap().put(1, slope);
		t.getTiles().get(1).setShape(box);
		t.getTiles().get(2).setShape(slope);
		
		// Tile 3 becomes a two-frame animation, tile 4 an autotile of 2x2 variants.
		Map<Scale, BufferedImage[]> frames = new EnumMap<Scale, BufferedImage[]>(Scale.class);
		frames.put(Scale.X1, new BufferedImage[] { cells(8, 1, 1, Color.RED), cells(8, 1, 1, Color.BLUE) });
		frames.put(Scale.X2, new BufferedImage[] { cells(16, 1, 1, Color.RED), cells(16, 1, 1, Color.BLUE) });
		t.getTiles().set(3, new EditableTile(t, 3, 3, 3, new int[] { 50, 150 }, true, -1, "", null, null, frames));
		
		AutotileFormat format = new AutotileFormat(7, 2, 2, 3, new int[] { 0, 1, 2, 3 });
		Map<Scale, BufferedImage[]> variants = new EnumMap<Scale, BufferedImage[]>(Scale.class);
		variants.put(Scale.X1, new BufferedImage[] { cells(8, 2, 2, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW) });
		variants.put(Scale.X2, new BufferedImage[] { cells(16, 2, 2, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW) });
		t.getTiles().set(4, new EditableTile(t, 4, 4, 4, new int[] { 100 }, true, -1, "", format, new HashSet<Integer>(Arrays.asList(2, 5)), variants));
		
		assertTrue(MasterWriter.saveGame(Collections.emptySet(), false, g, null));
		
		Game h = Game.create(url);
		Game.setCurrentGame(h);
		h.load();
		EditableTileset r = (EditableTileset) h.getResource(t.getID());
		
		assertEquals("Ground", r.getName());
		assertEquals("grass", r.getDescription());
		assertEquals(8, r.getTileWidth());
		assertEquals(8, r.getTileHeight());
		assertEquals(4, r.getFramesAcross());
		assertEquals(8, r.getTiles().size());
		assertEquals(COLORS[6], pixel(r.getTiles().get(6), Scale.X1, 0));
		assertEquals(COLORS[6], pixel(r.getTiles().get(6), Scale.X2, 0));
		assertEquals(16, r.getTiles().get(6).getAnimation().getImage(0, Scale.X2).getWidth(null));
		
		assertNull(r.getTiles().get(0).getShape());
		assertEquals("Box 0", r.getTiles().get(1).getShape().getName());
		assertEquals(0.25f, ((PolygonDef) r.getTiles().get(1).getShape().getShape()).getVertexArray()[0].x, 0);
		assertEquals("Slope", r.getTiles().get(2).getShape().getName());
		assertEquals(3, ((PolygonDef) r.getTiles().get(2).getShape().getShape()).getVertexCount());
		
		EditableTile animated = r.getTiles().get(3);
		assertEquals(2, animated.getAnimation().getNumFrames());
		assertEquals(150, animated.getAnimation().getFrame(1, Scale.X1).getDuration());
		assertEquals(Color.BLUE, pixel(animated, Scale.X2, 1));
		
		EditableTile auto = r.getTiles().get(4);
		assertTrue(auto.isAutotile());
		assertEquals(format, auto.getAutotileFormat());
		assertTrue(auto.canMerge(5));
		assertFalse(auto.canMerge(4));
		assertEquals(Color.YELLOW, pixel(auto, Scale.X1, 0));
		assertEquals(Color.GREEN, new Color(((BufferedImage) auto.getAnimation((short) 1).getImage(0, Scale.X2)).getRGB(0, 0)));
	}
}
