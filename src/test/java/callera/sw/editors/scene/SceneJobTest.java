/*
 * Tests the scene editor inside the running app. A class-level setup writes a Demo game holding a
 * tileset, a sprite, a Sky background and a Hero actor type, then opens it through the app and
 * keeps it in a static field. Most tests create their own scene through the New Scene menu action
 * and work its tab through the Designer, the LayerPane and the Edit menu's undo and redo items,
 * reading results from the scene model. Two tests save and reread the game into a second Game
 * object, and the last one works on a bare Layer with no tab.
 */
package callera.sw.editors.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.EnumMap;
import java.util.HashSet;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import callera.core.api.Reference;
import callera.core.engine.actor.IActorType;
import callera.core.lib.Game;
import callera.core.lib.scene.BackgroundLayer;
import callera.core.lib.scene.LayerBase;
import callera.core.lib.scene.SceneModel;
import callera.sw.Launcher;
import callera.sw.SW;
import callera.sw.TestApp;
import callera.sw.actions.Actions;
import callera.sw.app.center.create.CreateNewDialog;
import callera.sw.data.BackgroundAnimation;
import callera.sw.data.EditableBackground;
import callera.sw.data.EditableSprite;
import callera.sw.data.EditableTile;
import callera.sw.data.EditableTileset;
import callera.sw.editors.actor.ActorTab;
import callera.sw.editors.actor.appearance.AnimationList;
import callera.sw.editors.scene.layers.LayerPane;
import callera.sw.editors.scene.layers.LayerProperties;
import callera.sw.io.write.MasterWriter;
import callera.sw.util.Locations;
import callera.sw.util.gfx.BlendMode;
import standin.StandInServer;

/**
 * J14 from the program's start: a game with a tileset is opened, a scene made in it opens in its
 * tab, and the tab's parts are worked as a user would.
 */
public class SceneJobTest
{
	/**
	 * The game as opened by the app, shared by every test.
	 */
	private static Game game;

	@BeforeClass
	public static void openGame() throws Exception
	{
		int port = StandInServer.start(0).getAddress().getPort();
		TestApp.startSignedIn(port);

		Game g = new Game(Locations.getGameLocation("Demo"), "Demo", 640, 480, Launcher.GAME_FORMAT);
		// The game is current while its resources are built and saved, and is cleared afterwards
		// so that tryOpenGame loads Demo from disk.
		Game.setCurrentGame(g);
		EditableTileset ts = new EditableTileset(new Reference(g.getNextID()), "Ground", "", false, -1, 0, 32, 32, 2);
		// A 64×32 image cut into 32×32 tiles gives the tileset two tiles, at indices 0 and 1.
		ts.addTiles(new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB), Game.Scale.X1);
		g.addResource(ts);
		EditableSprite sprite = new EditableSprite(new Reference(g.getNextID()));
		g.addResource(sprite);
		Reference bgRef = new Reference(g.getNextID());
		EnumMap<Game.Scale, BufferedImage[]> images = new EnumMap<>(Game.Scale.class);
		images.put(Game.Scale.X1, new BufferedImage[] {new BufferedImage(800, 100, BufferedImage.TYPE_INT_ARGB)});
		EditableBackground bg = new EditableBackground(bgRef, new BackgroundAnimation(bgRef, true, false, new int[] {0}, images));
		bg.setName("Sky");
		g.addResource(bg);
		g.addResource(new IActorType(new Reference(g.getNextID()), "Hero", "", false, -1, 0, 0, 0, 1, false, false, -1,
				new IActorType.Body(), sprite.getID(), new HashMap<>()));
		Game.registerReadersAndWriters();
		assertTrue(MasterWriter.saveGame(new HashSet<>(), false, g, null));
		Game.setCurrentGame(null);

		SwingUtilities.invokeAndWait(() -> SW.get().getApp().tryOpenGame("Demo"));
		// The tests read the tileset as resource 0; waiting for resource 3, the actor type added
		// last, shows that loading has reached the last resource.
		TestApp.waitFor(() -> Game.getGame() != null && Game.getGame().getResource(3) != null && SW.get().getApp().getGameCenter() != null);
		game = Game.getGame();
	}

	/**
	 * Creates a scene through the New Scene action and its dialog, waits until a document of that
	 * name is open, and returns that document's editor component as the SceneTab.
	 */
	private static SceneTab open(String name) throws Exception
	{
		SwingUtilities.invokeLater(() -> Actions.getAction("menu.file.new.scene").actionPerformed(null));
		CreateNewDialog create = TestApp.window(CreateNewDialog.class, d -> true);
		JTextField field = TestApp.find(create, JTextField.class, f -> true);
		SwingUtilities.invokeAndWait(() -> field.setText(name));
		TestApp.click(create, "Create");
		TestApp.waitFor(() -> SW.get().getWorkspace().isDocumentOpened(name));
		return (SceneTab) SW.get().getWorkspace().getDocument(name).getResourceEditor().getEditorComponent();
	}

	private static Designer designer(SceneTab tab)
	{
		return TestApp.find(tab, Designer.class, d -> true);
	}

	private static LayerPane layerPane(SceneTab tab)
	{
		return TestApp.find(tab, LayerPane.class, p -> true);
	}

	private static void edit(String label) throws Exception
	{
		// A one-slot array lets the polling lambda hand the found item out.
		JMenuItem[] item = new JMenuItem[1];

		// The tab puts its items into the Edit menu once it is shown.
		TestApp.waitFor(() ->
		{
			for(Component c : SW.get().getApp().getEditMenu().getMenuComponents())
				if(c instanceof JMenuItem && ((JMenuItem) c).getText().equals(label))
					item[0] = (JMenuItem) c;

			return item[0] != null;
		});
		SwingUtilities.invokeAndWait(item[0]::doClick);
	}

	private static void press(Designer d, int x, int y) throws Exception
	{
		// A single left-button press at (x, y), dispatched on the event thread and finished before
		// the caller goes on.
		SwingUtilities.invokeAndWait(() -> d.dispatchEvent(new MouseEvent(d, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	@Test
	public void layerTableRenamesLocksAndRefusesATakenName() throws Exception
	{
		SceneTab tab = open("Table");
		JTable table = TestApp.find(tab, JTable.class, t -> true);
		SwingUtilities.invokeAndWait(() -> {
			layerPane(tab).addTileLayer();
			layerPane(tab).addTileLayer();
		});
		ArrayList<LayerBase> layers = designer(tab).getModel().getModel().getLayers();
		// Row 0 of the table shows the layer added last (Layer 2), which is layers.get(1): the
		// table lists layers in reverse order.
		assertEquals("Layer 2", table.getValueAt(0, 2));
		assertEquals(1, table.getValueAt(0, 1));

		SwingUtilities.invokeAndWait(() -> table.setValueAt("Ground", 0, 2));
		assertEquals("Ground", layers.get(1).getName());
		// invokeLater is used because refusing the name shows a Message dialog that must be
		// closed; the name stays Ground.
		SwingUtilities.invokeLater(() -> table.setValueAt("Layer", 0, 2));
		TestApp.click(TestApp.dialog("Message"), "OK");
		assertEquals("Ground", layers.get(1).getName());

		SwingUtilities.invokeAndWait(() -> {
			// Columns 3, 4 and 5 hold handle colour, visibility and lock, as the checks on
			// layers.get(0) show.
			table.setValueAt(Color.RED, 1, 3);
			table.setValueAt(false, 1, 4);
			table.setValueAt(true, 1, 5);
		});
		assertEquals(Color.RED, ((Layer) layers.get(0)).getHandleColor());
		assertFalse(layers.get(0).isVisible());
		assertTrue(layers.get(0).isLocked());

		// The first undo reverts only the lock; the second already reaches the rename back to
		// Layer 2.
		edit("Undo Change Layer");
		assertFalse(layers.get(0).isLocked());
		edit("Undo Change Layer");
		assertEquals("Layer 2", layers.get(1).getName());
		edit("Redo Change Layer");
		assertEquals("Ground", layers.get(1).getName());
	}

	@Test
	public void rowsAndColumnsChangeTheSceneAndItsTileLayersAndUndo() throws Exception
	{
		SceneTab tab = open("Bounds");
		Designer d = designer(tab);
		SwingUtilities.invokeAndWait(() -> layerPane(tab).addTileLayer());
		Layer l = (Layer) d.getModel().getModel().getLayers().get(0);
		ArrayList<EditableTile> tiles = ((EditableTileset) game.getResource(0)).getTiles();
		l.setTile(0, 0, tiles.get(0));
		l.setTile(1, 1, tiles.get(1));

		// The empty scene is 640×480, i.e. 20×15 tiles of 32 px; this call makes it 22 columns
		// wide, scene and tile layer alike.
		SwingUtilities.invokeAndWait(() -> d.changeBounds(true, true, 3, 2));
		assertEquals(22, d.getModel().getModel().getWidthInTiles());
		assertEquals(22, l.getColumns());
		SwingUtilities.invokeAndWait(() -> d.changeBounds(false, false, 0, 1));
		// 15 rows become 14, the extended height becomes 14 × 32 = 448, and the tile from (1,1) is
		// now at (1,0), so a row before it was removed.
		assertEquals(14, l.getRows());
		assertSame(tiles.get(1), l.getTile(1, 0));
		assertEquals(448, d.getModel().getExtHeight());
		SwingUtilities.invokeAndWait(() -> d.changeBounds(true, false, -1, 2));
		// An extY of -64 is two tile heights above the top, while the row count stays 14.
		assertEquals(-64, d.getModel().getExtY());
		assertEquals(14, l.getRows());

		// Undos run newest first: extY returns to 0, then the removed row comes back with both
		// tiles, then the width returns to 20 columns, or 640 px.
		edit("Undo");
		assertEquals(0, d.getModel().getExtY());
		edit("Undo");
		assertEquals(15, l.getRows());
		assertSame(tiles.get(0), l.getTile(0, 0));
		assertSame(tiles.get(1), l.getTile(1, 1));
		edit("Undo");
		assertEquals(20, l.getColumns());
		assertEquals(640, d.getModel().getExtWidth());
		edit("Redo");
		assertEquals(22, d.getModel().getModel().getWidthInTiles());
		SwingUtilities.invokeAndWait(() -> d.changeBounds(false, true, 0, 1));
		// This call moves the tile at (1,1) to (0,1), so a column before it was removed; undo puts
		// both tiles back.
		assertSame(tiles.get(1), l.getTile(0, 1));
		edit("Undo");
		assertSame(tiles.get(0), l.getTile(0, 0));
		assertSame(tiles.get(1), l.getTile(1, 1));
	}

	@Test
	public void paintedTilesAndPlacedActorsSurviveSaveAndReopen() throws Exception
	{
		SceneTab tab = open("Paint");
		Designer d = designer(tab);
		SwingUtilities.invokeAndWait(() -> {
			layerPane(tab).addTileLayer();
			// The palette's first list is the tiles'.
			TestApp.find(tab, JList.class, l -> true).setSelectedIndex(1);
		});
		// With 32 px tiles, (70, 40) is column 2, row 1, which is where the tile is expected.
		press(d, 70, 40);
		Layer l = (Layer) d.getModel().getModel().getLayers().get(0);
		assertSame(game.getResource(0), l.getTile(2, 1).getParent());
		// A locked layer takes no tiles.
		l.setLocked(true);
		press(d, 10, 10);
		assertEquals(null, l.getTile(0, 0));
		l.setLocked(false);
		SwingUtilities.invokeAndWait(() -> tab.getActorList().setSelectedIndex(0));
		press(d, 100, 50);
		// Pressing with the first actor type selected places an actor named after the type with a
		// 0.
		assertEquals("Hero 0", d.getModel().getModel().getActors().get(0).getName());

		assertTrue(MasterWriter.saveGame(SW.get().getWorkspace().getAllOpenedDocuments(), false, game, SW.get().getWorkspace()));
		Game h = Game.create(game.getLocation());
		// The saved game is loaded with the reread Game as current, then the app's game is made
		// current again so later tests still work on it.
		Game.setCurrentGame(h);
		h.load();
		Game.setCurrentGame(game);
		SceneModel s = (SceneModel) h.getScene(d.getModel().getModel().getID());
		Layer r = (Layer) s.getLayers().get(0);
		assertEquals("Paint", s.getName());
		// Palette index 1 was chosen, so the painted tile reads back with ID 1, while (1,1) was
		// never painted.
		assertEquals(1, r.getTile(2, 1).getID());
		assertEquals(null, r.getTile(1, 1));
		assertEquals(100, s.getActors().get(0).getX());
		assertEquals("Hero", s.getActors().get(0).getActorType().getName());
	}

	@Test
	public void framesDroppedOnANewActorShowInASceneAndAreSaved() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().getGameCenter().create(new Object[] {"Bat", null}, SW.get().getApp().getGameCenter().getActorPage()));
		TestApp.waitFor(() -> SW.get().getWorkspace().isDocumentOpened("Bat"));
		ActorTab actor = (ActorTab) SW.get().getWorkspace().getDocument("Bat").getResourceEditor().getEditorComponent();
		TestApp.click(actor, "Add Animation");
		BufferedImage red = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
		Graphics g = red.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 32, 32);
		File png = new File(TestApp.home, "bat.png");
		ImageIO.write(red, "png", png);
		// handleDrop is called directly with the actor's animation list and the file, with no drag
		// event involved.
		SwingUtilities.invokeAndWait(() -> SW.get().handleDrop(TestApp.find(actor, AnimationList.class, l -> true), new File[] {png}));

		// A scene opened next draws the new frame in its palette and where the actor is placed.
		SceneTab tab = open("Cave");
		TestApp.click(tab, "Add Tile Layer");
		JList<IActorType> actors = tab.getActorList();
		// Bat is the second actor type, after Hero.
		IActorType bat = game.getResourcesOfType(IActorType.class).get(1);
		SwingUtilities.invokeAndWait(() -> actors.setSelectedValue(bat, false));
		// The renderer is asked for Bat's cell directly, to check that the palette entry carries
		// an icon.
		JLabel entry = (JLabel) actors.getCellRenderer().getListCellRendererComponent(actors, bat, 1, false, false);
		assertNotNull(entry.getIcon());
		Designer d = TestApp.find(tab, Designer.class, x -> true);
		press(d, 100, 50);
		BufferedImage shot = new BufferedImage(d.getWidth(), d.getHeight(), BufferedImage.TYPE_INT_ARGB);
		// The designer is painted into an image of its own size; (103, 53), a few pixels right of
		// and below the press point, must be red from the new frame.
		SwingUtilities.invokeAndWait(() -> d.paint(shot.getGraphics()));
		assertEquals(Color.RED.getRGB(), shot.getRGB(103, 53));

		TestApp.saveGame();
		Game h = Game.create(game.getLocation());
		Game.setCurrentGame(h);
		h.load();
		Game.setCurrentGame(game);
		// Bat's sprite is read back by its ID from the reread game, and its first frame's first
		// pixel must be red.
		EditableSprite read = (EditableSprite) h.getResource(bat.getSprite().getID());
		assertEquals(Color.RED.getRGB(), ((BufferedImage) read.getAnimation(0).getImage(0)).getRGB(0, 0));
	}

	private static LayerProperties properties(SceneTab tab, LayerBase layer) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> layerPane(tab).showProperties(layer, new Point(0, 0)));
		return TestApp.window(LayerProperties.class, w -> true);
	}

	@Test
	public void propertiesPopupAppliesItsChangesAsOneEditAndRefusesATakenName() throws Exception
	{
		SceneTab tab = open("Popup");
		SwingUtilities.invokeAndWait(() -> layerPane(tab).addTileLayer());
		SwingUtilities.invokeLater(() -> layerPane(tab).addBackgroundLayer());
		TestApp.click(TestApp.dialog("Add Background Layer"), "OK");
		TestApp.waitFor(() -> designer(tab).getModel().getLayers().size() == 2);
		BackgroundLayer layer = (BackgroundLayer) designer(tab).getModel().getModel().getLayers().get(1);
		assertEquals("Sky", layer.getName());

		LayerProperties p = properties(tab, layer);
		JTextField name = TestApp.find(p, JTextField.class, f -> f.getText().equals("Sky"));
		// The fields are told apart by their starting text: the layer name Sky and the opacity
		// 100.
		JTextField opacity = TestApp.find(p, JTextField.class, f -> f.getText().equals("100"));
		JSpinner scrollX = TestApp.find(p, JSpinner.class, f -> true);
		JButton apply = TestApp.find(p, JButton.class, b -> b.getText().equals("Apply"));
		SwingUtilities.invokeAndWait(() -> name.setText("Layer"));
		// Layer counts as a taken name here, so Apply turns off.
		assertFalse(apply.isEnabled());
		JCheckBox custom = TestApp.find(p, JCheckBox.class, c -> true);
		// Ticking the check box is what later makes isCustomScrollFactor true.
		SwingUtilities.invokeAndWait(custom::doClick);
		SwingUtilities.invokeAndWait(() -> {
			name.setText("Far Sky");
			opacity.setText("40");
			scrollX.setValue(0.5);
		});
		// Opacity is already on the layer before Apply is pressed.
		assertEquals(40, layer.getOpacity());
		TestApp.click(p, "Apply");
		assertEquals("Far Sky", layer.getName());
		assertEquals(40, layer.getOpacity());
		assertEquals(0.5f, layer.getScrollFactorX(), 0);
		assertTrue(layer.isCustomScrollFactor());

		// One undo restores name, custom flag, opacity and scroll factor together, so Apply
		// recorded a single edit.
		edit("Undo Change Layer");
		assertEquals("Sky", layer.getName());
		assertFalse(layer.isCustomScrollFactor());
		assertEquals(100, layer.getOpacity());
		assertEquals(1f, layer.getScrollFactorX(), 0);
		edit("Redo Change Layer");
		assertEquals(40, layer.getOpacity());

		// An Apply with nothing changed, followed by an undo, leaves opacity at 100.
		TestApp.click(properties(tab, layer), "Apply");
		edit("Undo Change Layer");
		assertEquals(100, layer.getOpacity());
	}

	/**
	 * Deleted columns and rows take the later tiles back with them; inserted ones are added empty
	 * at the end.
	 */
	@Test
	public void deletedColumnsAndRowsMoveTheLaterTilesBack()
	{
		EditableTile tile = ((EditableTileset) game.getResource(0)).getTiles().get(1);
		// A layer of 4 columns and 3 rows; the tile starts at column 3, row 2.
		Layer l = new Layer(0, "Tiles", 0, 100, BlendMode.NORMAL, 1, 1, true, false, Color.GRAY, 4, 3);
		l.setTile(3, 2, tile);
		// deleteColumn(1, 2) removes two columns from column 1 on, moving the tile from column 3
		// to 1; deleteRow(0, 1) removes row 0, moving it from row 2 to 1.
		l.deleteColumn(1, 2);
		l.deleteRow(0, 1);
		assertSame(tile, l.getTile(1, 1));
		// insertColumn(2) and insertRow(1) add two columns and one row at the end, back to 4×3, so
		// the tile stays at (1,1) and (3,2) is empty.
		l.insertColumn(2);
		l.insertRow(1);
		assertEquals(4, l.getColumns());
		assertEquals(3, l.getRows());
		assertSame(tile, l.getTile(1, 1));
		assertEquals(null, l.getTile(3, 2));
	}
}
