package misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules the Xcode detection rests on: SDK and runtime versions order by their numbers, and a
 * folder name that is no version is refused.
 */
public class VersionTest
{
	@Test
	public void versionsOrderByTheirNumbers()
	{
		assertTrue(new Version("3.10").compareTo(new Version("3.9.9")) > 0);
		assertEquals(0, ShortVersion.parseVersion("9.3").compareTo(new Version(9, 3, 0)));
	}

	@Test(expected = IllegalArgumentException.class)
	public void textThatIsNoVersionIsRefused()
	{
		ShortVersion.parseVersion("iOS 9");
	}
}
