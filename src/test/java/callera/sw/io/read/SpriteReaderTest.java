package callera.sw.io.read;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;

import org.jbox2d.collision.CircleDef;
import org.jbox2d.collision.PolygonDef;
import org.jbox2d.common.Vec2;
import org.junit.BeforeClass;
import org.junit.Test;

import callera.core.api.Reference;
import callera.core.engine.actor.IActorType;
import callera.core.engine.shapes.ShapeEntry;
import callera.core.engine.snippet.SnippetInstance;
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
		System.setProperty("user.home", Files.createTempDirectory("callera-home").toString());
		Game.registerReadersAndWriters();
	}
	
	private static BufferedImage image(int w, int h, Color c)
	{
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(c);
		g.fillRect(0, 0, w, h);
		g.dispose();
		return img;
	}
	
	private static Game newGame(String name)
	{
		Game game = new Game(Locations.getGameLocation(name), name, 640, 480, Launcher.GAME_FORMAT);
		game.projectScales.getEnabledScales().retainAll(EnumSet.of(Scale.X1, Scale.X2));
		Game.setCurrentGame(game);
		return game;
	}
	
	private static Game reopen(Game game) throws Exception
	{
		assertTrue(MasterWriter.saveGame(Collections.emptySet(), false, game, null));
		Game back = Game.create(game.getLocation());
		Game.setCurrentGame(back);
		back.load();
		return back;
	}
	
	@Test
	public void actorSpriteSheetsAndShapesSurviveSaveAndReopen() throws Exception
	{
		Game game = newGame("RoundTrip");
		
		EditableSprite sprite = new EditableSprite(new Reference(1));
		EditableAnimation walk = new EditableAnimation(1, 0, "walk");
		Color[] colors = { Color.RED, Color.GREEN, Color.BLUE };
		
		for(Color c : colors)
		{
			walk.addFrame(new Frame(image(8, 6, c), 50 + c.getRed()), Scale.X1);
			walk.addFrame(new Frame(image(16, 12, c), 50 + c.getRed()), Scale.X2);
		}
		
		PolygonDef box = new PolygonDef();
		box.addVertex(new Vec2(1, 0));
		box.addVertex(new Vec2(1, 6));
		box.addVertex(new Vec2(7, 6));
		box.addVertex(new Vec2(7, 0));
		box.groupID = 3;
		box.isSensor = true;
		CircleDef ball = new CircleDef();
		ball.radius = 3;
		ball.localPosition = new Vec2(4, 2);
		walk.getShapes().put(0, new ShapeEntry(0, "Feet", box));
		walk.getShapes().put(4, new ShapeEntry(4, "Ball", ball));
		sprite.addAnimation(walk);
		sprite.addAnimation(new EditableAnimation(1, 1, "idle"));
		sprite.markAsMustWrite();
		game.addResource(sprite);
		
		IActorType.Body body = new IActorType.Body();
		body.friction = 0.5f;
		body.massData.mass = 2;
		HashMap<Integer, SnippetInstance> snippets = new HashMap<>();
		snippets.put(7, new SnippetInstance(7, new HashMap<>(), false));
		game.addResource(new IActorType(new Reference(2), "Hero", "brave", false, -1, 5, 0, 1, 1.5f, true, false, -1, body, 1, snippets));
		
		Game back = reopen(game);
		
		IActorType hero = (IActorType) back.getResource(2);
		assertEquals("Hero", hero.getName());
		assertEquals("brave", hero.getDescription());
		assertEquals(5, hero.getGroupID());
		assertEquals(1.5f, hero.getAutoScale(), 0);
		assertEquals(0.5f, hero.getBody().friction, 0);
		assertEquals(2f, hero.getBody().massData.mass, 0);
		assertFalse(hero.getSnippets().get(7).isEnabled());
		
		EditableAnimation read = hero.getSprite().getAnimation(0);
		assertEquals("walk", read.getName());
		assertEquals(3, read.getNumFrames());
		
		for(int i = 0; i < colors.length; i++)
		{
			assertEquals(50 + colors[i].getRed(), read.getFrame(i, Scale.X1).getDuration());
			assertEquals(colors[i].getRGB(), ((BufferedImage) read.getImage(i)).getRGB(7, 5));
			assertEquals(16, read.getImage(i, Scale.X2).getWidth(null));
			assertEquals(colors[i].getRGB(), ((BufferedImage) read.getImage(i, Scale.X2)).getRGB(15, 11));
		}
		
		// An animation without frames is written as one cell holding the warning icon.
		assertEquals(1, hero.getSprite().getAnimation(1).getNumFrames());
		
		Vec2[] v = ((PolygonDef) read.getShapes().get(0).getShape()).getVertexArray();
		assertEquals("Feet", read.getShapes().get(0).getName());
		assertEquals(4, v.length);
		assertEquals(new Vec2(7, 6), v[2]);
		assertEquals(3, read.getShapes().get(0).getShape().groupID);
		assertTrue(read.getShapes().get(0).getShape().isSensor);
		CircleDef c = (CircleDef) read.getShapes().get(4).getShape();
		assertEquals(3f, c.radius, 0);
		assertEquals(new Vec2(4, 2), c.localPosition);
	}
	
	@Test
	public void aScaleWithoutItsSheetIsMadeFromAnotherScale() throws Exception
	{
		Game game = newGame("OneScale");
		game.projectScales.getEnabledScales().remove(Scale.X2);
		
		EditableSprite sprite = new EditableSprite(new Reference(1));
		EditableAnimation a = new EditableAnimation(1, 0, "spin");
		a.addFrame(new Frame(image(8, 6, Color.RED)), Scale.X1);
		sprite.addAnimation(a);
		sprite.markAsMustWrite();
		game.addResource(sprite);
		
		Game back = reopen(game);
		back.projectScales.getEnabledScales().add(Scale.X2);
		
		EditableAnimation read = ((EditableSprite) back.getResource(1)).getAnimation(0);
		assertEquals(16, read.getImage(0, Scale.X2).getWidth(null));
		assertEquals(12, read.getImage(0, Scale.X2).getHeight(null));
	}
}
