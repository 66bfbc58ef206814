/*
 * Round-trips a tileset with one animated tile and one autotile through a save and a reopen, then
 * checks frame counts, durations, sampled pixel colours, the autotile format and the merge set.
 * The cells helper paints coloured squares in row order so each cell can be told apart by colour.
 * The pixel helper samples one frame's top-left pixel.
 */
package callera.sw.io.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import org.junit.Test;

import callera.core.api.Reference;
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
			// Column is i % across and row is i / across; with size 8 and across 2, i = 3 (yellow)
			// fills the square at (8, 8), the bottom-right cell.
			g.fillRect(i % across * size, i / across * size, size, size);
		}
		
		g.dispose();
		return img;
	}
	
	private static Color pixel(EditableTile tile, Scale scale, int frame)
	{
		// Only the top-left pixel is read, which is enough because each frame is one solid colour;
		// getRGB gives an opaque Color to compare against the Color constants.
		return new Color(((BufferedImage) tile.getDefaultAnimation().getImage(frame, scale)).getRGB(0, 0));
	}
	
	@Test
	public void animatedAndAutotileTilesSurviveSavingAndOpeningTheGame() throws Exception
	{
		TestApp.freshHome();
		String url = Locations.getGameLocation("Tiles");
		Game g = new Game(url, "Tiles", 640, 480, new Version("3.4.0"));
		g.projectScales.getEnabledScales().retainAll(EnumSet.of(Scale.X1, Scale.X2));
		Game.setCurrentGame(g);
		// Registration happens after the game is made current and before the save that needs it.
		Game.registerReadersAndWriters();
		
		EditableTileset t = new EditableTileset(new Reference(g.getNextID()), "Ground", "grass", false, -1, 0, 8, 8, 1);
		// The tiles this creates must number at least five, since set on indices 3 and 4 below
		// replaces existing entries.
		t.addTiles(new BufferedImage(32, 16, BufferedImage.TYPE_INT_ARGB), Scale.X1);
		g.addResource(t);
		
		// Tile 3 becomes a two-frame animation, tile 4 an autotile of 2x2 variants.
		Map<Scale, BufferedImage[]> frames = new EnumMap<Scale, BufferedImage[]>(Scale.class);
		frames.put(Scale.X1, new BufferedImage[] { cells(8, 1, 1, Color.RED), cells(8, 1, 1, Color.BLUE) });
		frames.put(Scale.X2, new BufferedImage[] { cells(16, 1, 1, Color.RED), cells(16, 1, 1, Color.BLUE) });
		// The durations are 50 and 150 ms, and each scale has a red frame then a blue one; X2
		// frames are twice the X1 size.
		t.getTiles().set(3, new EditableTile(t, 3, 3, 3, new int[] { 50, 150 }, true, -1, "", null, null, frames));
		
		AutotileFormat format = new AutotileFormat(7, 2, 2, 3, new int[] { 0, 1, 2, 3 });
		Map<Scale, BufferedImage[]> variants = new EnumMap<Scale, BufferedImage[]>(Scale.class);
		// Each variant sheet is a 2x2 grid: red and green on top, blue and yellow below.
		variants.put(Scale.X1, new BufferedImage[] { cells(8, 2, 2, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW) });
		variants.put(Scale.X2, new BufferedImage[] { cells(16, 2, 2, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW) });
		// Tiles 2 and 5 are the merge set; tile 4 itself is not in it.
		t.getTiles().set(4, new EditableTile(t, 4, 4, 4, new int[] { 100 }, true, -1, "", format, new HashSet<Integer>(Arrays.asList(2, 5)), variants));
		
		assertTrue(MasterWriter.saveGame(Collections.emptySet(), false, g, null));
		
		Game h = Game.create(url);
		Game.setCurrentGame(h);
		h.load();
		// The tileset is looked up by the ID it had before the save.
		EditableTileset r = (EditableTileset) h.getResource(t.getID());
		
		EditableTile animated = r.getTiles().get(3);
		assertEquals(2, animated.getAnimation().getNumFrames());
		// Frame index 1 carries the second duration, 150.
		assertEquals(150, animated.getAnimation().getFrame(1, Scale.X1).getDuration());
		// Frame 1 at X2 must be the blue 16-pixel frame.
		assertEquals(Color.BLUE, pixel(animated, Scale.X2, 1));
		
		EditableTile auto = r.getTiles().get(4);
		assertTrue(auto.isAutotile());
		assertEquals(format, auto.getAutotileFormat());
		// canMerge is true for 5, which is in the set, and false for 4, which is not.
		assertTrue(auto.canMerge(5));
		assertFalse(auto.canMerge(4));
		// The default animation's first frame starts with yellow, the fourth cell, not with red,
		// which sits at the sheet's top left.
		assertEquals(Color.YELLOW, pixel(auto, Scale.X1, 0));
		// Animation 1 at X2 starts with green, the second cell, at (16, 0) of the 32x32 sheet.
		assertEquals(Color.GREEN, new Color(((BufferedImage) auto.getAnimation((short) 1).getImage(0, Scale.X2)).getRGB(0, 0)));
	}
}
