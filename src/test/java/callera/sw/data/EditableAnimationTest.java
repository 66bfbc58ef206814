/*
 * Feeds ticks to refreshAnimation on an EditableAnimation with frames of 100, 50 and 100 ms, with
 * and without looping. Each frame image has its own width (1, 2 or 3), so the width shows which
 * frame is current.
 */
package callera.sw.data;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import callera.core.lib.Game.Scale;

public class EditableAnimationTest
{
	private static EditableAnimation animation(boolean looping)
	{
		Map<Scale, BufferedImage[]> images = new EnumMap<Scale, BufferedImage[]>(Scale.class);
		images.put(Scale.X1, new BufferedImage[] { new BufferedImage(1, 1, 1), new BufferedImage(2, 1, 1), new BufferedImage(3, 1, 1) });
		return new EditableAnimation(-1, 0, "a", new HashMap<>(), looping, false, new int[] { 100, 50, 100 }, images);
	}
	
	@Test
	public void ticksMoveThroughTheFramesByTheirDurations()
	{
		EditableAnimation a = animation(true);
		a.refreshAnimation(99);
		assertEquals(1, a.getCurrentImage().getWidth(null));
		a.refreshAnimation(1);
		assertEquals(2, a.getCurrentImage().getWidth(null));
		// 99 + 1 + 150 = 250 ms: frame 0 ends at 100, frame 1 at 150 and frame 2 at 250, so a
		// looping run is back on frame 0.
		a.refreshAnimation(150);
		assertEquals(1, a.getCurrentImage().getWidth(null));
	}
	
	@Test
	public void anAnimationThatDoesNotLoopStopsOnItsLastFrame()
	{
		EditableAnimation a = animation(false);
		// 1000 ms is far past the 250 ms total; without looping the last frame stays, and a
		// further tick changes nothing.
		a.refreshAnimation(1000);
		assertEquals(3, a.getCurrentImage().getWidth(null));
		a.refreshAnimation(100);
		assertEquals(3, a.getCurrentImage().getWidth(null));
	}
}
