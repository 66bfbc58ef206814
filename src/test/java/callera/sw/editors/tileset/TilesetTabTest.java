package callera.sw.editors.tileset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import misc.Version;

import org.apache.commons.io.FileUtils;
import org.jbox2d.collision.PolygonDef;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import callera.core.lib.Game;
import callera.sw.SW;
import callera.sw.TestApp;
import callera.sw.app.center.AbstractPage;
import callera.sw.data.EditableTileset;
import callera.sw.io.write.MasterWriter;
import callera.sw.loc.LanguagePack;
import callera.sw.util.Locations;
import standin.StandInServer;

/**
 * J13 from the program's start: a tileset made in the game center from an image, shapes given to
 * two of its tiles, renamed on its properties page, saved, and found again in the reopened game.
 */
public class TilesetTabTest
{
	/**
	 * The grid shows four tiles across at 64 px each, and the press lands 5 px inside the chosen
	 * tile: index 2 gives (133,5), index 5 gives (69,69).
	 */
	private static void pressTile(JComponent grid, int index) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, index % 4 * 64 + 5, index / 4 * 64 + 5, 1, false, MouseEvent.BUTTON1)));
	}
	
	@Test
	public void tilesetFromAnImageGetsShapesAndANameThatOutliveSavingAndReopening() throws Exception
	{
		HttpServer server = StandInServer.start(0);
		TestApp.startSignedIn(server.getAddress().getPort(), "ui.import.scale=1x");
		assertTrue(MasterWriter.saveGame(Collections.emptySet(), false, new Game(Locations.getGameLocation("Dungeon"), "Dungeon", 640, 480, new Version("3.4.0")), null));
		TestApp.openGame("Dungeon");
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().getGameCenter().create(new Object[] { "Hall", null }, SW.get().getApp().getGameCenter().getScenePage()));
		
		// 4x2 tiles of 32 px
		BufferedImage img = new BufferedImage(128, 64, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.ORANGE);
		// Only the second tile of the top row is orange, which the check on tile 1's first pixel
		// depends on.
		g.fillRect(32, 0, 32, 32);
		g.dispose();
		File png = new File(TestApp.home, "walls.png");
		ImageIO.write(img, "png", png);
		
		// The page comes back typed generically, so the cast to a tileset page is unchecked.
		@SuppressWarnings("unchecked")
		AbstractPage<EditableTileset> page = (AbstractPage<EditableTileset>) SW.get().getApp().getGameCenter().getTilesetPage();
		// invokeLater lets the test go on to find and answer the Import Tiles dialog that create
		// opens.
		SwingUtilities.invokeLater(() -> page.create(new Object[] { "Walls", png }));
		TestApp.click(TestApp.dialog("Import Tiles..."), "OK");
		TestApp.waitFor(() -> SW.get().getWorkspace().isDocumentOpened("Walls"));
		
		TilesetTab tab = (TilesetTab) SW.get().getWorkspace().getDocument("Walls").getComponent();
		EditableTileset t = Game.getGame().getResourcesOfType(EditableTileset.class).get(0);
		// 128 by 64 cut into 32 px tiles gives 4 columns by 2 rows, 8 tiles.
		assertEquals(8, t.getTiles().size());
		assertEquals(4, t.getFramesAcross());
		assertEquals(Color.ORANGE.getRGB(), ((BufferedImage) t.getTiles().get(1).getAnimation().getImage(0, Game.Scale.X1)).getRGB(0, 0));
		JComponent grid = (JComponent) TestApp.find(tab, JScrollPane.class, s -> true).getViewport().getView();
		
		pressTile(grid, 1);
		SwingUtilities.invokeLater(() -> TestApp.find(tab, JButton.class, b -> "Box".equals(b.getText())).doClick());
		BoxEditorPanel box = TestApp.window(BoxEditorPanel.class, d -> true);
		// OK with nothing changed keeps the editor's starting box, which the reopened game reads
		// as four corners reaching x 1, the full tile.
		TestApp.click(box, "OK");
		
		pressTile(grid, 2);
		SwingUtilities.invokeLater(() -> TestApp.find(tab, JButton.class, b -> "Polygon".equals(b.getText())).doClick());
		PolyEditorDialog poly = TestApp.window(PolyEditorDialog.class, d -> true);
		JComponent canvas = (JComponent) TestApp.find(poly.getContentPane(), PolyEditorPanel.class, p -> true).getComponent(0);
		
		// Each press is held at the image's edge, giving (0,1), (1,1) and (1,0) in tile units; the
		// reopened tile 2 has these three points, the first at y 1.
		for (int[] p : new int[][] { { 0, 5000 }, { 5000, 5000 }, { 5000, 0 } })
			SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, p[0], p[1], 1, false, MouseEvent.BUTTON1)));
		
		TestApp.click(poly, "OK");
		// The test polls until tile 2 has a shape instead of checking right after OK.
		TestApp.waitFor(() -> t.getTiles().get(2).getShape() != null);
		
		// The properties page refuses an empty name and a scene's name with a space after it, then
		// renames.
		JTextField name = TestApp.find(tab, JTextField.class, f -> "Walls".equals(f.getText()));
		// The rename button is found by its text from the current language pack, not by fixed
		// words.
		JButton rename = TestApp.find(tab, JButton.class, b -> LanguagePack.get().get("bg.rename").equals(b.getText()));
		SwingUtilities.invokeAndWait(() -> name.setText(""));
		assertFalse(rename.isEnabled());
		// "Hall " differs from the scene made earlier only by its trailing space, and is refused
		// too.
		SwingUtilities.invokeAndWait(() -> name.setText("Hall "));
		assertFalse(rename.isEnabled());
		SwingUtilities.invokeAndWait(() -> name.setText("Cave Walls"));
		SwingUtilities.invokeAndWait(rename::doClick);
		// The open tab is now listed under the new name.
		assertTrue(SW.get().getWorkspace().isDocumentOpened("Cave Walls"));
		
		// An image that can't be written is written at the next save.
		File sheet = new File(Locations.getGameLocation("Dungeon"), "resources/" + t.getID() + ".png");
		// A folder with a child in it sits at the sheet's path, so the first save can't write the
		// sheet there.
		new File(sheet, "in-the-way").mkdirs();
		TestApp.saveGame();
		FileUtils.deleteDirectory(sheet);
		TestApp.saveGame();
		// Once the folder is gone, the second save writes the sheet even though the tileset didn't
		// change between the saves.
		assertTrue(sheet.isFile());
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().closeGame());
		TestApp.openGame("Dungeon");
		EditableTileset r = Game.getGame().getResourcesOfType(EditableTileset.class).get(0);
		assertEquals("Cave Walls", r.getName());
		assertEquals(8, r.getTiles().size());
		// Tile 0 was never given a shape and reads back with none.
		assertNull(r.getTiles().get(0).getShape());
		assertEquals(4, ((PolygonDef) r.getTiles().get(1).getShape().getShape()).getVertexCount());
		assertEquals(1f, ((PolygonDef) r.getTiles().get(1).getShape().getShape()).getVertexArray()[2].x, 1e-6);
		assertEquals(3, ((PolygonDef) r.getTiles().get(2).getShape().getShape()).getVertexCount());
		assertEquals(1f, ((PolygonDef) r.getTiles().get(2).getShape().getShape()).getVertexArray()[0].y, 1e-6);
		server.stop(0);
	}
}
