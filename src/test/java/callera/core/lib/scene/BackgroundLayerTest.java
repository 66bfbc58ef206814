package callera.core.lib.scene;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.EnumMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import callera.core.api.Reference;
import callera.core.lib.Game;
import callera.sw.TestApp;
import callera.sw.data.EditableBackground;
import callera.sw.editors.scene.Designer;
import callera.sw.editors.scene.EditorSceneModel;
import callera.sw.util.gfx.BlendMode;

/**
 * The camera offsets a layer is drawn at, for a camera at x 600 of a 1000 pixel wide scene,
 * showing 400 pixels.
 */
public class BackgroundLayerTest
{
	private static final Rectangle CAMERA = new Rectangle(600, 100, 400, 300);
	private static Designer canvas;

	@BeforeClass
	public static void canvas() throws Exception
	{
		TestApp.freshHome();
		canvas = new Designer(new EditorSceneModel(new SceneModel(0, "S", 1000, 600, 20, 20)));
	}

	private static LayerBase layer(int width, boolean repeats, boolean custom)
	{
		Map<Game.Scale, BufferedImage[]> images = new EnumMap<>(Game.Scale.class);
		images.put(Game.Scale.X1, new BufferedImage[] {new BufferedImage(width, 200, BufferedImage.TYPE_INT_ARGB)});
		EditableBackground bg = new EditableBackground(new Reference(1), "B", "", false, -1, "", new int[] {0}, images,
				width, 200, 0, 0, 0.5, 0.25, false, repeats, 0);
		LayerBase l = new BackgroundLayer(0, "B", 0, 100, BlendMode.NORMAL, 0.25f, 1, true, false, bg, custom);
		l.prepareForEditing(canvas);
		l.updateCamera(CAMERA);
		return l;
	}

	@Test
	public void aRepeatingBackgroundMovesByItsParallaxFactors()
	{
		LayerBase l = layer(100, true, false);
		assertEquals(300, l.getXOffset());
		assertEquals(75, l.getYOffset());
	}

	@Test
	public void aCustomScrollFactorOverridesTheBackgroundsParallax()
	{
		LayerBase l = layer(100, true, true);
		assertEquals(450, l.getXOffset());
		assertEquals(0, l.getYOffset());
	}

	@Test
	public void aFixedBackgroundLinesUpItsEdgesWithTheScenes()
	{
		// 700 wide: the camera's travel of 600 maps onto the background's 300.
		assertEquals(300, layer(700, false, false).getXOffset());
		// Wider than the scene: it stays put. Narrower than the view: it follows the camera.
		assertEquals(0, layer(1200, false, false).getXOffset());
		assertEquals(600, layer(300, false, false).getXOffset());
		// 200 high, shorter than the 300 of the view.
		assertEquals(100, layer(700, false, false).getYOffset());
	}
}
