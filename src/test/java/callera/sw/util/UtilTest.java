package callera.sw.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;

import callera.sw.ObjectMap;
import callera.sw.TestApp;

/**
 * The rules of the settings files, the workspace paths and folder copies.
 */
public class UtilTest
{
	@Test
	public void settingsSurviveAFileAndReadByType() throws Exception
	{
		File home = TestApp.freshHome();
		String path = new File(home, "test.prefs").getPath();
		HashMap<String, Object> saved = new HashMap<String, Object>();
		saved.put("global.width", 800);
		saved.put("global.toolbar", false);
		saved.put("url.base", "http://127.0.0.1:8765/?a=b");
		saved.put("gone", null);
		Loader.writeLocalDictionary(path, saved);
		Files.write(new File(path).toPath(), "# note\nbad=x\n".getBytes(StandardCharsets.UTF_8), java.nio.file.StandardOpenOption.APPEND);

		ObjectMap map = new ObjectMap();
		Loader.readLocalDictionary(path, map);
		assertEquals(800, map.fetchInt("global.width"));
		assertFalse(map.fetchBool("global.toolbar", true));
		assertEquals("http://127.0.0.1:8765/?a=b", map.fetchString("url.base"));
		assertFalse(map.containsKey("gone"));
		assertEquals(0, map.fetchInt("bad"));
		assertEquals("", map.fetchString("missing"));
		assertTrue(map.fetchBool("missing", true));
	}

	@Test
	public void anEmptyWorkspaceLeadsToTheDefaultOne() throws Exception
	{
		TestApp.freshHome();
		assertEquals("a" + File.separator + "b" + File.separator, Locations.getPath("a", "b" + File.separator));
		assertEquals(Locations.DEFAULT_WORKSPACE_LOC + "calleraworks" + File.separator, Locations.getFolderPrefix(""));
		assertEquals("calleraworks" + File.separator, Locations.getFolderPrefix("/w/"));
	}

	@Test
	public void copyingWithoutOverrideKeepsWhatIsThere() throws Exception
	{
		File home = TestApp.freshHome();
		File src = new File(home, "src"), dest = new File(home, "dest");
		FileHelper.writeStringToFile(new File(src, "a/kept.txt"), "new");
		FileHelper.writeStringToFile(new File(src, "added.txt"), "new");
		FileHelper.writeStringToFile(new File(dest, "a/kept.txt"), "old");

		FileHelper.copyDirectory(src, dest, false);
		assertEquals("old", Loader.getResourceAsString(new File(dest, "a/kept.txt").getPath()));
		assertEquals("new", Loader.getResourceAsString(new File(dest, "added.txt").getPath()));

		FileHelper.copyDirectory(src, dest);
		assertEquals("new", Loader.getResourceAsString(new File(dest, "a/kept.txt").getPath()));
	}
}
