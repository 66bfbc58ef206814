/*
 * Drives the running editor end to end from its Swing side. A signed-in app is started against a
 * local HTTP server, a game and an actor are created, and each page of the actor's tab is worked
 * through TestApp's component lookup and click helpers. Calls that show a window go through
 * invokeLater, so the test thread can go on to find and answer that window; other edits use
 * invokeAndWait, so they are done before the next assertion. Results are checked first on the live
 * objects, then on the game read back from disk after a save, a close and a reopen.
 */
package callera.sw.editors.actor;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.jbox2d.collision.PolygonDef;
import org.jbox2d.common.Vec2;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import callera.core.engine.actor.ActorGroup;
import callera.core.engine.actor.IActorType;
import callera.core.lib.Game;
import callera.sw.SW;
import callera.sw.TestApp;
import callera.sw.app.center.GameCenter;
import callera.sw.data.EditableAnimation;
import callera.sw.editors.actor.appearance.AnimationList;
import callera.sw.editors.game.GameSettingsDialog;
import callera.sw.editors.game.settings.GamePropertiesDialog;
import callera.sw.editors.tileset.BoxEditorPanel;
import callera.sw.util.Locations;
import standin.StandInServer;

/**
 * J12: in a new game, an actor gets an animation, two dropped images as its frames, a box shape, a
 * new name (after an empty one is refused), a group made through Edit Groups and a description, and
 * keeps them when its tab is closed before the save, and through save and reopen.
 */
public class ActorTabTest
{
	/**
	 * Drops the files on the list as a drag from outside the program would.
	 */
	private static void drop(AnimationList list, File... files) throws Exception
	{
		// Builds a transfer that offers only the file-list flavour and hands back the files in the
		// order given, so the list's drop handling sees what a file manager drag would carry.
		DropTarget target = list.getDropTarget();
		Transferable t = new Transferable()
		{
			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}
			
			public boolean isDataFlavorSupported(DataFlavor f)
			{
				return DataFlavor.javaFileListFlavor.equals(f);
			}
			
			public Object getTransferData(DataFlavor f)
			{
				return Arrays.asList(files);
			}
		};
		
		// The event subclass answers getTransferable and isDataFlavorSupported itself, because
		// outside a real drag the drop target context has no transfer to give. invokeAndWait lets
		// the drop finish on the event thread before the caller reads the list.
		SwingUtilities.invokeAndWait(() -> target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(5, 5), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY)
		{
			@Override
			public Transferable getTransferable()
			{
				return t;
			}
			
			@Override
			public boolean isDataFlavorSupported(DataFlavor f)
			{
				return t.isDataFlavorSupported(f);
			}
		}));
	}
	
	/**
	 * Each image is 8×8 with only pixel (0,0) coloured, so a frame is known by its first pixel.
	 * The box check after the reopen expects a corner at (8, 8).
	 */
	private static File png(File dir, String name, int rgb) throws Exception
	{
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
		img.setRGB(0, 0, rgb);
		File f = new File(dir, name);
		ImageIO.write(img, "png", f);
		return f;
	}
	
	@Test
	public void anActorKeepsFramesShapeNameGroupAndDescriptionThroughCloseSaveAndReopen() throws Exception
	{
		HttpServer server = StandInServer.start(0);
		// The port is read back from the server, so startSignedIn talks to whichever port start(0)
		// bound.
		TestApp.startSignedIn(server.getAddress().getPort(), "ui.import.scale=1x");
		File home = TestApp.home;
		
		SwingUtilities.invokeLater(() -> SW.get().getApp().showNewGameDialog());
		Dialog newGame = TestApp.window(GamePropertiesDialog.class, d -> true);
		SwingUtilities.invokeAndWait(() -> TestApp.find(newGame, JTextField.class, f -> true).setText("Heroes"));
		TestApp.click(newGame, "Create");
		// Creation finishes after the click returns, so the test waits until both the game center
		// and the current game exist.
		TestApp.waitFor(() -> SW.get().getApp().getGameCenter() != null && Game.getGame() != null);
		
		GameCenter center = SW.get().getApp().getGameCenter();
		SwingUtilities.invokeAndWait(() -> center.create(new Object[] { "Hero", null }, center.getActorPage()));
		TestApp.waitFor(() -> TestApp.find(SW.get(), ActorTab.class, t -> true) != null);
		ActorTab tab = TestApp.find(SW.get(), ActorTab.class, t -> true);
		JTabbedPane pages = TestApp.find(tab, JTabbedPane.class, p -> true);
		
		// Appearance: a new animation gets the two dropped images as its frames.
		TestApp.click(tab, "Add Animation");
		AnimationList list = TestApp.find(tab, AnimationList.class, l -> true);
		// b.png (blue) is dropped before a.png (red), yet frame 0 must be red: the dropped files
		// are expected to become frames in name order, not drop order.
		drop(list, png(home, "b.png", 0xff0000ff), png(home, "a.png", 0xffff0000));
		EditableAnimation anim = list.getSelectedValue();
		assertEquals(2, anim.getNumFrames());
		assertEquals(0xffff0000, ((BufferedImage) anim.getImage(0)).getRGB(0, 0));
		
		// Collision: the box editor gives a box over the whole frame.
		SwingUtilities.invokeAndWait(() -> pages.setSelectedIndex(1));
		AnimationList shapesList = TestApp.find((Container) pages.getComponentAt(1), AnimationList.class, l -> true);
		// Selecting the first animation on the collision page gives Add Box a frame to work on.
		SwingUtilities.invokeAndWait(() -> shapesList.setSelectedIndex(0));
		JButton addBox = TestApp.find(tab, JButton.class, b -> "Add Box".equals(b.getText()));
		SwingUtilities.invokeLater(addBox::doClick);
		TestApp.click(TestApp.window(BoxEditorPanel.class, d -> true), "OK");
		// The shape arrives only after the box editor's OK, so its count is polled.
		TestApp.waitFor(() -> anim.getShapes().size() == 1);
		
		// Properties: an empty name can't be taken, a new one can; then another group.
		SwingUtilities.invokeAndWait(() -> pages.setSelectedIndex(2));
		JTextField name = TestApp.find(tab, JTextField.class, f -> "Hero".equals(f.getText()));
		JButton rename = TestApp.find(tab, JButton.class, b -> "Rename Actor".equals(b.getText()));
		SwingUtilities.invokeAndWait(() -> name.setText(""));
		// With the name field empty, the rename button must be off.
		assertFalse(rename.isEnabled());
		SwingUtilities.invokeAndWait(() -> name.setText("Knight"));
		TestApp.click(tab, "Rename Actor");
		
		// Edit Groups opens the game settings on the groups page, where a group is made.
		JButton editGroups = TestApp.find(tab, JButton.class, b -> "Edit Groups".equals(b.getText()));
		SwingUtilities.invokeLater(editGroups::doClick);
		GameSettingsDialog settings = TestApp.window(GameSettingsDialog.class, d -> true);
		JButton create = TestApp.find(settings, JButton.class, b -> "Create Group".equals(b.getText()));
		// Create Group being on screen shows that the settings opened on the groups page.
		assertTrue(create.isShowing());
		SwingUtilities.invokeLater(create::doClick);
		// The name prompt is told apart by holding a text field and not being the settings dialog.
		Dialog ask = TestApp.window(JDialog.class, d -> d != settings && TestApp.find(d, JTextField.class, f -> true) != null);
		SwingUtilities.invokeAndWait(() -> TestApp.find(ask, JTextField.class, f -> true).setText("Players"));
		TestApp.click(ask, "OK");
		SwingUtilities.invokeAndWait(settings::ok);
		
		@SuppressWarnings("unchecked")
		JComboBox<ActorGroup> groups = TestApp.find(tab, JComboBox.class, c -> true);
		// The combo holds the existing group and the new one; their order isn't relied on, so the
		// new group is picked by name.
		TestApp.waitFor(() -> groups.getItemCount() == 2);
		ActorGroup players = groups.getItemAt(0).getName().equals("Players") ? groups.getItemAt(0) : groups.getItemAt(1);
		SwingUtilities.invokeAndWait(() -> groups.setSelectedItem(players));
		JTextArea description = TestApp.find(tab, JTextArea.class, a -> true);
		SwingUtilities.invokeAndWait(() -> description.setText("A brave knight"));
		
		// Closed before the save, the tab hands its edits to the actor; its next tab shows them.
		TestApp.perform("menu.file.closemap");
		TestApp.waitFor(() -> !SW.get().getWorkspace().isDocumentOpened("Knight"));
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().tryOpenResource(Game.getGame().getResourcesOfType(IActorType.class).get(0), false));
		TestApp.waitFor(() -> TestApp.find(SW.get(), ActorTab.class, t -> t != tab) != null);
		ActorTab again = TestApp.find(SW.get(), ActorTab.class, t -> t != tab);
		assertEquals("A brave knight", TestApp.find(again, JTextArea.class, a -> true).getText());
		SwingUtilities.invokeAndWait(() -> SW.get().getWorkspace().closeCurrentDocument());
		
		// A sheet that can't be written is written at the next save.
		File sheet = new File(Locations.getGameLocation("Heroes"), "resources/" + Game.getGame().getResourcesOfType(IActorType.class).get(0).getSprite().getID() + "-" + anim.getID() + ".png");
		new File(sheet, "in-the-way").mkdirs();
		TestApp.saveGame();
		FileUtils.deleteDirectory(sheet);
		TestApp.saveGame();
		assertTrue(sheet.isFile());
		
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().closeGame());
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().tryOpenGame("Heroes"));
		// The game is reread from disk; waiting for a non-empty actor list makes sure loading has
		// reached the actor types.
		TestApp.waitFor(() -> Game.getGame() != null && !Game.getGame().getResourcesOfType(IActorType.class).isEmpty());
		Game back = Game.getGame();
		IActorType knight = back.getResourcesOfType(IActorType.class).get(0);
		assertEquals("Knight", knight.getName());
		assertEquals(players.getID(), knight.getGroupID());
		assertEquals("A brave knight", knight.getDescription());
		assertEquals("Players", back.getActorGroups().get(players.getID()).getName());
		EditableAnimation read = knight.getSprite().getAnimation(anim.getID());
		assertEquals(2, read.getNumFrames());
		assertEquals(0xffff0000, ((BufferedImage) read.getImage(0)).getRGB(0, 0));
		// Frames keep their name order through save and reopen: red from a.png first, blue from
		// b.png second.
		assertEquals(0xff0000ff, ((BufferedImage) read.getImage(1)).getRGB(0, 0));
		Vec2[] box = ((PolygonDef) read.getShapes().values().iterator().next().getShape()).getVertexArray();
		// Vertex 2 of the saved box is the far corner (8, 8) of the 8×8 frame, so the box covers
		// the whole frame.
		assertEquals(new Vec2(8, 8), box[2]);
		server.stop(0);
	}
}
