/*
 * Exercises the box editor and the polygon dialog directly, without the program's window. A game
 * made in a fresh home holds one shape named "Ledge" and is made current first, so the box
 * editor's name check has a taken name to refuse. Each test opens its dialog from invokeLater,
 * waits for the window, drives its spinners, name field or canvas on the event thread, and reads
 * the resulting ShapeEntry.
 */
package callera.sw.editors.tileset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import misc.Version;

import org.jbox2d.collision.PolygonDef;
import org.jbox2d.common.Vec2;
import org.junit.BeforeClass;
import org.junit.Test;

import callera.core.engine.shapes.ShapeEntry;
import callera.core.lib.Game;
import callera.sw.TestApp;

/**
 * The box editor and the polygon dialog, as the tileset tab opens them.
 */
public class ShapeEditorsTest
{
	/**
	 * A blank 32 by 32 picture given to both editors as the tile they draw over.
	 */
	private static final BufferedImage TILE = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
	
	@BeforeClass
	public static void game() throws Exception
	{
		TestApp.freshHome();
		Game g = new Game(TestApp.home.getPath(), "Shapes", 640, 480, new Version("3.4.0"));
		g.getShapeMap().put(0, new ShapeEntry(0, "Ledge", new PolygonDef()));
		Game.setCurrentGame(g);
	}
	
	/**
	 * Corners go in the order (x,y), (x,y+h), (x+w,y+h), (x+w,y), so the assertions read index 0
	 * for the left x, index 1 for the lower y and index 3 for the right x.
	 */
	private static PolygonDef box(float x, float y, float w, float h)
	{
		PolygonDef p = new PolygonDef();
		p.addVertex(new Vec2(x, y));
		p.addVertex(new Vec2(x, y + h));
		p.addVertex(new Vec2(x + w, y + h));
		p.addVertex(new Vec2(x + w, y));
		return p;
	}
	
	/**
	 * Collects every component of the type, depth first in the order met, so the tests can pick
	 * spinners by position.
	 */
	private static <T extends Component> List<T> all(java.awt.Container c, Class<T> type, List<T> found)
	{
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child))
				found.add(type.cast(child));
			
			if (child instanceof java.awt.Container)
				all((java.awt.Container) child, type, found);
		}
		
		return found;
	}
	
	@Test
	public void boxEditorKeepsTheBoxInsideTheTileAndOkFollowsTheName() throws Exception
	{
		SwingUtilities.invokeLater(() -> new BoxEditorPanel(null, new ShapeEntry(1, "Box 1", box(0, 0, 0.5f, 0.5f)), TILE));
		BoxEditorPanel d = TestApp.window(BoxEditorPanel.class, x -> true);
		List<JSpinner> s = all(d.getContentPane(), JSpinner.class, new ArrayList<JSpinner>());
		JTextField name = TestApp.find(d.getContentPane(), JTextField.class, f -> true);
		JButton ok = d.getButton();
		
		// X 70 with width 50 would pass the right edge: the box stays where it was.
		SwingUtilities.invokeAndWait(() -> s.get(0).setValue(70));
		// While the dialog is open the result holds the spinner values, 0 to 100 across the tile,
		// so the starting box of 0.5 spans 0 to 50.
		assertEquals(0, ((PolygonDef) d.getResult().getShape()).getVertexArray()[0].x, 0);
		
		// The width may grow up to the edge, not onto it.
		SwingUtilities.invokeAndWait(() -> s.get(2).setValue(100));
		// Width 100 from X 0 is turned down as well, leaving the right edge at 50; width 40 and
		// then X 60 is accepted and spans 60 to 100.
		assertEquals(50, ((PolygonDef) d.getResult().getShape()).getVertexArray()[3].x, 0);
		SwingUtilities.invokeAndWait(() -> s.get(2).setValue(40));
		SwingUtilities.invokeAndWait(() -> s.get(0).setValue(60));
		assertEquals(60, ((PolygonDef) d.getResult().getShape()).getVertexArray()[0].x, 0);
		
		SwingUtilities.invokeAndWait(() -> name.setText(" "));
		assertFalse(ok.isEnabled());
		SwingUtilities.invokeAndWait(() -> name.setText("Ledge"));
		// "Ledge" is already in the game's shape map, so OK stays off as it does for a blank name.
		assertFalse(ok.isEnabled());
		SwingUtilities.invokeAndWait(() -> name.setText("Step"));
		assertTrue(ok.isEnabled());
		
		SwingUtilities.invokeAndWait(ok::doClick);
		TestApp.waitFor(() -> !d.isShowing());
		// After OK the values are in tile units: X 60 becomes 0.6, the right edge 100 becomes 1.0,
		// and the untouched height 50 becomes 0.5.
		ShapeEntry r = d.getResult();
		assertEquals("Step", r.getName());
		Vec2[] v = ((PolygonDef) r.getShape()).getVertexArray();
		assertEquals(0.6f, v[0].x, 1e-6);
		assertEquals(1.0f, v[3].x, 1e-6);
		assertEquals(0.5f, v[1].y, 1e-6);
	}
	
	/**
	 * Button 1 gets the left-button mask and any other number gets the right-button mask;
	 * invokeAndWait makes sure the press has been handled before the method returns.
	 */
	private static void press(JComponent canvas, int x, int y, int button) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, button == 1 ? MouseEvent.BUTTON1_DOWN_MASK : MouseEvent.BUTTON3_DOWN_MASK, x, y, 1, false, button)));
	}
	
	@Test
	public void polygonIsClickedOnTheTileVerifiedAndScaledByOneHundredTwentieths() throws Exception
	{
		ShapeEntry shape = new ShapeEntry(2, "Slope", new PolygonDef());
		SwingUtilities.invokeLater(() -> new PolyEditorDialog(null, shape, true, true, TILE, 32, 32, true));
		PolyEditorDialog d = TestApp.window(PolyEditorDialog.class, x -> true);
		PolyEditorPanel panel = TestApp.find(d.getContentPane(), PolyEditorPanel.class, p -> true);
		JComponent canvas = (JComponent) panel.getComponent(0);
		JButton ok = TestApp.find(d.getContentPane(), JButton.class, b -> "OK".equals(b.getText()));
		
		// Clicks past the image are held at its edges: (0,0), (1,1), then (0,1) and (1,0).
		press(canvas, 0, 0, 1);
		// A press far past the image is held at its far corner, (1,1) in tile units; with only two
		// points OK is still off.
		press(canvas, 5000, 5000, 1);
		assertFalse(ok.isEnabled());
		press(canvas, 0, 5000, 1);
		press(canvas, 5000, 0, 1);
		
		// A crossed outline is refused and the dialog stays.
		SwingUtilities.invokeAndWait(ok::doClick);
		assertTrue(d.isShowing());
		assertEquals("The polygon must be convex.", TestApp.find(panel, JLabel.class, l -> true).getText());
		// The refused outline leaves the entry passed in with no vertices.
		assertEquals(0, ((PolygonDef) shape.getShape()).getVertexCount());
		
		// A right press takes one point away, leaving three, and OK is then accepted.
		press(canvas, 10, 10, 3);
		SwingUtilities.invokeAndWait(ok::doClick);
		TestApp.waitFor(() -> !d.isShowing());
		
		assertEquals(shape, d.getResult());
		Vec2[] v = ((PolygonDef) d.getResult().getShape()).getVertexArray();
		assertEquals(3, v.length);
		assertEquals(1f, v[1].x, 1e-6);
		assertEquals(1f, v[2].y, 1e-6);
		assertEquals(0f, v[2].x, 1e-6);
	}
}
