package misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionTest
{
	@Test
	public void versionsOrderByNumbersThenTag()
	{
		assertTrue(new Version(3, 4, 0, "beta4").compareTo(new Version(3, 4, 0)) < 0);
		assertTrue(new Version("3.4.0-beta4").compareTo(new Version(3, 4, 0, "beta3")) > 0);
		assertTrue(new Version("3.10").compareTo(new Version("3.9.9")) > 0);
		assertEquals(0, ShortVersion.parseVersion("9.3").compareTo(new Version(9, 3, 0)));
		assertEquals("3.4.0-beta4", new Version(3, 4, 0, "beta4").toString());
		assertEquals("9.3", new ShortVersion("9.3").toString());
	}

	@Test(expected = IllegalArgumentException.class)
	public void textThatIsNoVersionIsRefused()
	{
		ShortVersion.parseVersion("iOS 9");
	}
}
