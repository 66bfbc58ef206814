/*
 * Checks two extension rules in a scratch home. An engine extension folder is listed once it holds
 * an info.txt, and an empty one is not. A repository entry counts as an update only after the
 * session records an installed version of it.
 */
package callera.sw;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import callera.sw.util.Locations;
import standin.StandInServer;

/**
 * Which engine extension folders count, and which repository entries are updates.
 */
public class ExtensionRulesTest
{
	@BeforeClass
	public static void scratchHome() throws Exception
	{
		// The home is replaced before any test runs, so the workspace folders start out empty.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	@Test
	public void engineExtensionFoldersNeedTheirInfo() throws Exception
	{
		File root = new File(Locations.getWorkspaceRoot() + Locations.ENGINE_EXT_FOLDER);
		// This folder has no info.txt, so the listing must skip it.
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

		assertEquals(0, m.fetchList(true).size());
		Session.instance().put("extension.SaveNotice.version", "0.9");
		assertEquals(1, m.fetchList(true).size());
		server.stop(0);
	}
}
