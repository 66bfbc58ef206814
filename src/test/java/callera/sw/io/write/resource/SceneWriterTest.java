package callera.sw.io.write.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;
import org.w3c.dom.Document;

import callera.core.lib.io.read.SceneReader;
import callera.core.lib.scene.SceneModel;
import callera.sw.editors.scene.Layer;
import callera.sw.util.gfx.BlendMode;

public class SceneWriterTest
{
	@Test
	public void sceneSurvivesWriteAndRead()
	{
		SceneModel s = new SceneModel(4, "Level 1", 640, 480, 32, 32);
		s.setExtX(-64);
		s.setExtWidth(704);
		s.addLayer(new Layer(1, "Front", 1, 80, BlendMode.MULTIPLY, 0.5f, 1.25f, false, true, Color.RED, 20, 15));
		s.addLayer(new Layer(0, "Back", 0, 100, BlendMode.NORMAL, 1, 1, true, false, Color.GRAY, 20, 15));

		Document doc = callera.sw.io.write.MasterWriter.newDocument();
		SceneModel r = SceneReader.read(SceneWriter.write(doc, s), null);

		assertEquals("Level 1", r.getName());
		assertEquals(4, r.getID());
		assertEquals(20, r.getWidthInTiles());
		assertEquals(15, r.getHeightInTiles());
		assertEquals(-64, r.getExtX());
		assertEquals(704, r.getExtWidth());
		assertEquals(480, r.getExtHeight());
		assertEquals(2, r.getLayers().size());

		Layer back = (Layer) r.getLayers().get(0);
		Layer front = (Layer) r.getLayers().get(1);
		assertEquals("Back", back.getName());
		assertEquals("Front", front.getName());
		assertEquals(80, front.getOpacity());
		assertEquals(BlendMode.MULTIPLY, front.getBlendMode());
		assertEquals(0.5f, front.getScrollFactorX(), 0);
		assertEquals(1.25f, front.getScrollFactorY(), 0);
		assertTrue(front.isLocked());
		assertEquals(false, front.isVisible());
		assertEquals(Color.RED, front.getHandleColor());
		assertEquals(20, front.getColumns());
		assertEquals(15, front.getRows());
		assertNull(front.getTile(0, 0));
	}
}
