package callera.sw;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import callera.sw.util.Locations;
import standin.StandInServer;

/**
 * Which toolset jars load, which engine extension folders count, and which repository entries
 * are updates.
 */
public class ExtensionRulesTest
{
	@BeforeClass
	public static void scratchHome() throws Exception
	{
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	private static void jar(String name, String cls) throws Exception
	{
		File f = new File(SW.ExtensionManager.getFolder(), name + ".jar");
		f.getParentFile().mkdirs();

		try(JarOutputStream out = new JarOutputStream(new FileOutputStream(f));
			InputStream in = ExtensionRulesTest.class.getClassLoader().getResourceAsStream(cls))
		{
			out.putNextEntry(new JarEntry(cls));
			in.transferTo(out);
		}
	}

	@Test
	public void onlyEnabledJarsWithAnExtensionClassLoad() throws Exception
	{
		jar("Notice", "standin/SaveNotice.class");
		jar("Off", "standin/SaveNotice.class");
		jar("Plain", "standin/StandInServer.class");
		Session.instance().put("extension.Off.enabled", false);

		SW.ExtensionManager m = new SW.ExtensionManager();
		assertEquals(Arrays.asList("Notice", "Off", "Plain"), m.getInstalledExtensions());
		assertEquals(Arrays.asList("Notice"), Arrays.asList(m.getActiveExtensions().keySet().toArray()));
	}

	@Test
	public void engineExtensionFoldersNeedTheirInfo() throws Exception
	{
		File root = new File(Locations.getWorkspaceRoot() + Locations.ENGINE_EXT_FOLDER);
		new File(root, "empty").mkdirs();
		new File(root, "tiles").mkdirs();
		Files.write(new File(root, "tiles/info.txt").toPath(), "version=2.1\n".getBytes());

		assertEquals(Arrays.asList("tiles"), Arrays.asList(SW.EngineExtensionManager.readExtensions().keySet().toArray()));
		assertEquals("tiles", SW.EngineExtensionManager.readExtensions().get("tiles").getName());
	}

	@Test
	public void updatesAreInstalledExtensionsListedAtAnotherVersion() throws Exception
	{
		HttpServer server = StandInServer.start(0);
		Session.instance().put(Session.URL_BASE, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		SW.ExtensionRepositoryManager m = new SW.ExtensionRepositoryManager();

		assertEquals(1, m.fetchList(false).size());
		assertEquals(0, m.fetchList(true).size());
		Session.instance().put("extension.SaveNotice.version", "0.9");
		assertEquals(1, m.fetchList(true).size());
		Session.instance().put("extension.SaveNotice.version", "1.0");
		assertEquals(0, m.fetchList(true).size());
		server.stop(0);
	}
}
