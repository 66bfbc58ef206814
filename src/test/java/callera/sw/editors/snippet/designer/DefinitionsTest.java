/*
 * Checks the snippet block definitions read from the core file, how type tags are parsed, that
 * closing a game drops only definitions added for it, and how code templates are laid out.
 */
package callera.sw.editors.snippet.designer;

import static org.junit.Assert.*;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import callera.sw.editors.snippet.designer.Definition.Category;
import callera.sw.editors.snippet.designer.block.Block.BlockType;
import callera.sw.editors.snippet.designer.codebuilder.ContextlessCodeBuilder;
import callera.sw.editors.snippet.designer.codemap.BasicCodeMap;

public class DefinitionsTest
{
	/** The program's settings and language pack are read from a scratch home. */
	@BeforeClass
	public static void scratchHome() throws Exception
	{
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	@Test
	public void coreFileGivesDropdownsAndAttachedBlocks()
	{
		Definition op = Definitions.fetch("num-op");
		// The dropdown's list is filled by initList, so getSize is read only after it; num-op's
		// second dropdown has four entries and its first is the shared blank one.
		op.dropdowns[1].initList();
		assertEquals(4, op.dropdowns[1].getSize());
		assertSame(Definitions.blank, op.dropdowns[0]);
		assertSame(Definitions.fetch("get-x"), Definitions.fetch("abs-x").attachedBlocks[0]);
		assertEquals(AttributeType.OBJECT, Definitions.fetch("abs-x").fields[0]);
	}

	@Test
	public void tagsReadInAnyCaseAndByAlias()
	{
		assertEquals(AttributeType.GAME_ATTRIBUTE, AttributeType.fromTag("GAME-ATTRIBUTE"));
		assertEquals(AttributeType.GAME_ATTRIBUTE, AttributeType.fromTag("GAME_ATTRIBUTE"));
		assertEquals(AttributeType.BOOLEAN, AttributeType.fromTag("BOOL"));
		assertEquals(AttributeType.TEXT, AttributeType.fromTag("string"));
		assertEquals(AttributeType.OBJECT, AttributeType.fromTag("ATTACHED-BLOCK"));
		assertEquals(AttributeType.VOID, AttributeType.fromTag(""));
	}

	@Test
	public void closingAGameDropsItsBlocksButNotTheCoreOnes()
	{
		Definition custom = new Definition(Category.CUSTOM, "custom-99", new AttributeType[0], new BasicCodeMap("go();"), null, null, BlockType.ACTION, AttributeType.VOID);
		Definitions.get().put(custom.tag, custom);
		// custom-99 was put in by hand; closedGame removes it while the core print block stays.
		Definitions.closedGame();
		assertNull(Definitions.fetch("custom-99"));
		assertNotNull(Definitions.fetch("print"));
	}

	@Test
	public void codeTemplatesKeepTextAndIndentBraces()
	{
		// The line between the braces gains one tab, and # is kept as written.
		assertEquals("if(a)\n{\n\tb;\n}", ContextlessCodeBuilder.get(new BasicCodeMap("if(a)\n{\nb;\n}")));
		assertEquals("x#y", ContextlessCodeBuilder.get(new BasicCodeMap("x#y")));
	}
}
