/*
 * Checks that a sprite holding content no editor produces still loads after a save and reopen: its
 * animation has an X1 sheet only, a circle shape and a sibling animation with no frames. The
 * static helpers run in a fixed order: scratchHome once per class, newGame to build and select a
 * game, then reopen to save it through MasterWriter and load a fresh Game from the same folder.
 * Each helper makes its game current before the next step uses it.
 */
package callera.sw.io.read;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.Collections;
import java.util.EnumSet;

import org.jbox2d.collision.CircleDef;
import org.jbox2d.common.Vec2;
import org.junit.BeforeClass;
import org.junit.Test;

import callera.core.api.Reference;
import callera.core.engine.shapes.ShapeEntry;
import callera.core.lib.Game;
import callera.core.lib.Game.Scale;
import callera.sw.Launcher;
import callera.sw.data.EditableAnimation;
import callera.sw.data.EditableSprite;
import callera.sw.data.Frame;
import callera.sw.io.write.MasterWriter;
import callera.sw.util.Locations;

public class SpriteReaderTest
{
	@BeforeClass
	public static void scratchHome() throws Exception
	{
		// Runs once before the class's tests; any code that reads user.home is pointed at a new
		// empty temp folder.
		System.setProperty("user.home", Files.createTempDirectory("callera-home").toString());
		// The save and load in reopen depend on this registration.
		Game.registerReadersAndWriters();
	}
	
	private static BufferedImage image(int w, int h, Color c)
	{
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(c);
		// The fill covers the whole image, so every pixel is c, including the top-left one.
		g.fillRect(0, 0, w, h);
		g.dispose();
		return img;
	}
	
	private static Game newGame(String name)
	{
		Game game = new Game(Locations.getGameLocation(name), name, 640, 480, Launcher.GAME_FORMAT);
		// Narrows the enabled scales to X1 and X2 so the save involves at most these two.
		game.projectScales.getEnabledScales().retainAll(EnumSet.of(Scale.X1, Scale.X2));
		Game.setCurrentGame(game);
		return game;
	}
	
	private static Game reopen(Game game) throws Exception
	{
		assertTrue(MasterWriter.saveGame(Collections.emptySet(), false, game, null));
		// A new Game is built from the saved folder rather than the one in memory, so every
		// assertion below sees only what was written.
		Game back = Game.create(game.getLocation());
		// The reopened game becomes current before load, as newGame does for a new game.
		Game.setCurrentGame(back);
		back.load();
		return back;
	}
	
	/**
	 * What no editor makes but a saved game may hold: a scale without its sheet, a circle shape
	 * and an animation without frames.
	 */
	@Test
	public void aMissingScaleSheetACircleShapeAndAnEmptyAnimationComeBack() throws Exception
	{
		Game game = newGame("OneScale");
		// With X2 off, the sprite is saved holding only its X1 frame of 8x6 pixels.
		game.projectScales.getEnabledScales().remove(Scale.X2);
		
		EditableSprite sprite = new EditableSprite(new Reference(1));
		EditableAnimation a = new EditableAnimation(1, 0, "spin");
		a.addFrame(new Frame(image(8, 6, Color.RED)), Scale.X1);
		CircleDef ball = new CircleDef();
		ball.radius = 3;
		ball.localPosition = new Vec2(4, 2);
		// The map key and the entry's own number are both 4; the test later looks the shape up by
		// the key 4.
		a.getShapes().put(4, new ShapeEntry(4, "Ball", ball));
		sprite.addAnimation(a);
		// This animation gets no frames at all.
		sprite.addAnimation(new EditableAnimation(1, 1, "idle"));
		sprite.markAsMustWrite();
		game.addResource(sprite);
		
		Game back = reopen(game);
		// X2 is turned on only after loading, so no X2 sheet was read and the X2 image below must
		// be built from X1.
		back.projectScales.getEnabledScales().add(Scale.X2);
		
		EditableAnimation read = ((EditableSprite) back.getResource(1)).getAnimation(0);
		// Doubling the 8x6 X1 frame gives 16 wide and 12 high.
		assertEquals(16, read.getImage(0, Scale.X2).getWidth(null));
		assertEquals(12, read.getImage(0, Scale.X2).getHeight(null));
		CircleDef c = (CircleDef) read.getShapes().get(4).getShape();
		// A delta of 0 requires the radius to return exactly as 3.
		assertEquals(3f, c.radius, 0);
		assertEquals(new Vec2(4, 2), c.localPosition);
		// An animation without frames is written as one cell holding the warning icon.
		assertEquals(1, ((EditableSprite) back.getResource(1)).getAnimation(1).getNumFrames());
	}
}
