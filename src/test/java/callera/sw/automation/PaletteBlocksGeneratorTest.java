package callera.sw.automation;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import misc.Version;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import callera.core.engine.snippet.ISnippet;
import callera.core.lib.Game;
import callera.sw.editors.snippet.designer.SnippetDesigner;
import callera.sw.editors.snippet.designer.palette.tree.BlockTagNode;
import callera.sw.editors.snippet.designer.palette.tree.CategoryNode;
import callera.sw.editors.snippet.designer.palette.tree.PaletteNode;
import callera.sw.editors.snippet.designer.palette.tree.SectionNode;
import callera.sw.editors.snippet.designer.palette.tree.TreeNode;

public class PaletteBlocksGeneratorTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The program's settings and language pack are read from a scratch home. */
	@BeforeClass
	public static void scratchHome() throws Exception
	{
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	private final File out = new File("blockgen");

	@After
	public void cleanUp() throws Exception
	{
		FileUtils.deleteDirectory(out);
		Game.setCurrentGame(null);
	}

	@Test
	public void eachBlockGetsAnImageThatItsPageLinksTo() throws Exception
	{
		Game.setCurrentGame(new Game(tmp.newFolder("Docs").getPath() + "/", "Docs", 640, 480, new Version("3.4.0")));
		ISnippet s = new ISnippet(0, "", "scripts.fakesnippet", 0, "", false, -1, 0, ISnippet.SnippetType.ACTOR, -1, -1, true, false, "");
		SwingUtilities.invokeAndWait(() -> {
			SnippetDesigner sd = new SnippetDesigner(s);
			PaletteBlocksGenerator.generateWithDesigner(sd);
			sd.close();
		});

		int blocks = 0, catI = 0;
		for(CategoryNode category : PaletteNode.primaryTree.getElements())
		{
			int secI = 0;
			for(SectionNode section : category.getElements())
			{
				String folders = catI + " - " + category.getTitle() + "/" + secI + " - " + section.getTitle();
				String page = Files.readString(new File(out, folders + "/code.txt").toPath());
				for(TreeNode node : section.getElements())
				{
					if(!(node instanceof BlockTagNode))
						continue;
					for(String tag : ((BlockTagNode) node).getTags())
					{
						assertNotNull(tag, ImageIO.read(new File(out, folders + "/" + tag + ".png")));
						assertTrue(page, page.contains("/" + folders.replace(" ", "%20") + "/" + tag + ".png)"));
						blocks++;
					}
				}
				secI++;
			}
			catI++;
		}
		assertTrue(blocks > 15);
	}
}
