/*
 * Runs the snippet designer's Palette Documentation from a new game, then walks the palette tree
 * to check what it wrote. The output lands in "blockgen" under the working directory. It has one
 * folder per section, named "index - title" under its category's "index - title", with the indices
 * counted in tree order. Every tag of every block node must have a readable PNG, and its section's
 * code.txt must link to that PNG. Plain tree nodes that are not blocks are skipped.
 */
package callera.sw.automation;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;

import callera.sw.TestApp;
import callera.sw.editors.snippet.designer.SnippetDesignerTest;
import callera.sw.editors.snippet.designer.palette.tree.BlockTagNode;
import callera.sw.editors.snippet.designer.palette.tree.CategoryNode;
import callera.sw.editors.snippet.designer.palette.tree.PaletteNode;
import callera.sw.editors.snippet.designer.palette.tree.SectionNode;
import callera.sw.editors.snippet.designer.palette.tree.TreeNode;

/**
 * J16 from the program's start: the designer's Palette Documentation writes an image of each
 * block, events included, where its section's page links to it.
 */
public class PaletteBlocksGeneratorTest
{
	/**
	 * Relative to the working directory, and deleted after the test.
	 */
	private final File out = new File("blockgen");

	@After
	public void cleanUp() throws Exception
	{
		FileUtils.deleteDirectory(out);
	}

	@Test
	public void eachBlockGetsAnImageThatItsPageLinksTo() throws Exception
	{
		SnippetDesignerTest.newGame();
		TestApp.click(SnippetDesignerTest.create("Docs"), "Palette Documentation");
		// The pages are written in one go on the event thread, once the designer they use opens.
		TestApp.waitFor(out::exists);
		// The empty task queued after the writing task only returns once that task is done, so
		// every page has been written.
		SwingUtilities.invokeAndWait(() -> {});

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
						// Spaces in the link are written as %20, and the link ends with ")".
						assertTrue(page, page.contains("/" + folders.replace(" ", "%20") + "/" + tag + ".png)"));
						blocks++;
					}
				}
				secI++;
			}
			catI++;
		}
		// After the loop, catI equals the number of categories, so catI - 1 is the last category,
		// which must be Events.
		assertEquals("Events", PaletteNode.primaryTree.getElements().get(catI - 1).getTitle());
		assertTrue(blocks > 15);
	}
}
