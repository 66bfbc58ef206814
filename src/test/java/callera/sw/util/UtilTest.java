/*
 * Checks that copyDirectory, called with false, leaves a file that already exists in the
 * destination untouched while still copying files that are not there yet.
 */
package callera.sw.util;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

import callera.sw.TestApp;

/**
 * The folder copy of a workspace move, which keeps the games already in the new workspace.
 */
public class UtilTest
{
	@Test
	public void copyingWithoutOverrideKeepsWhatIsThere() throws Exception
	{
		File home = TestApp.freshHome();
		File src = new File(home, "src"), dest = new File(home, "dest");
		FileHelper.writeStringToFile(new File(src, "a/kept.txt"), "new");
		FileHelper.writeStringToFile(new File(src, "added.txt"), "new");
		FileHelper.writeStringToFile(new File(dest, "a/kept.txt"), "old");

		// a/kept.txt exists on both sides, so it must keep "old"; added.txt exists only in src, so
		// it is copied.
		FileHelper.copyDirectory(src, dest, false);
		assertEquals("old", Loader.getResourceAsString(new File(dest, "a/kept.txt").getPath()));
		assertEquals("new", Loader.getResourceAsString(new File(dest, "added.txt").getPath()));
	}
}
