package callera.sw.editors.snippet.designer;

import static org.junit.Assert.*;

import java.nio.file.Files;

import java.awt.Point;
import java.util.Collections;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import misc.Version;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import callera.core.engine.snippet.ISnippet;
import callera.core.engine.snippet.ISnippet.SnippetType;
import callera.core.lib.Game;
import callera.sw.data.CustomBlock;
import callera.sw.editors.snippet.designer.block.Block;
import callera.sw.editors.snippet.designer.block.BlockField;
import callera.sw.editors.snippet.designer.block.BlockFieldOverride;
import callera.sw.editors.snippet.designer.block.Group;
import callera.sw.editors.snippet.designer.codebuilder.DesignModeCodeBuilder;
import callera.sw.editors.snippet.designer.codebuilder.XMLCodeBuilder;
import callera.sw.editors.snippet.designer.dropdown.BlockDropdown;
import callera.sw.io.write.MasterWriter;

/**
 * A behaviour designed as a user would, saved, and its Haxe class written from the open designer
 * and from the saved design.
 */
public class SnippetDesignerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The program's settings and language pack are read from a scratch home. */
	@BeforeClass
	public static void scratchHome() throws Exception
	{
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	private Game game;
	private ISnippet snippet;
	private SnippetDesigner designer;
	private JFrame frame;

	@Before
	public void openDesigner() throws Exception
	{
		game = new Game(tmp.newFolder("Jumper").getPath() + "/", "Jumper", 640, 480, new Version("3.4.0"));
		Game.setCurrentGame(game);
		Game.registerReadersAndWriters();
		snippet = new ISnippet(game.getNextID(), "Mover", "scripts.Design_0_0_Mover", 0, "", false, -1, 0, SnippetType.ACTOR, -1, -1, true, false, "");
		game.getSnippetList().put(snippet.getID(), snippet);
		SwingUtilities.invokeAndWait(() -> {
			designer = new SnippetDesigner(snippet);
			frame = new JFrame();
			frame.add(designer);
			frame.setSize(1000, 700);
			frame.setVisible(true);
		});
	}

	@After
	public void close() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> frame.dispose());
		designer.close();
		Game.setCurrentGame(null);
	}

	/** Drops a new block from the palette with its top left corner at p. */
	private static Block drop(EditArea area, String tag, ISnippet s, Point p)
	{
		Block b = new Block(Definitions.fetch(tag), s);
		area.startDrag(b, p, p);
		area.endDrag(p);
		return b;
	}

	private static Point bodyOf(Block b)
	{
		return new Point(b.getX() + 11, b.getY() + b.getHeight());
	}

	private static Point below(Block b)
	{
		return new Point(b.getX(), b.getY() + b.getHeight());
	}

	private static BlockField field(Block b, int i)
	{
		return ((BlockFieldOverride) b.getField(i)).getBlockField();
	}

	@Test
	public void designedBehaviourGivesTheSameClassOpenAndSaved() throws Exception
	{
		String[] code = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			CustomBlock jump = designer.addCustomBlock("jump high", new String[] {"height"}, new AttributeType[] {AttributeType.NUMBER}, AttributeType.VOID, false);
			EditArea receiverArea = designer.getCurrentArea();
			Block receiver = receiverArea.getAllGroups().values().iterator().next().getFirst();
			field(drop(receiverArea, "print", snippet, bodyOf(receiver)), 0).setFieldValue("jumping");

			EditArea area = designer.addEvent(Definitions.fetch("init"), "When Created");
			Block init = area.getAllGroups().values().iterator().next().getFirst();
			Block print = drop(area, "print", snippet, bodyOf(init));
			field(print, 0).setFieldValue("hello \"you\"");
			Block setX = drop(area, "set-x", snippet, below(print));
			Point f = SwingUtilities.convertPoint(field(setX, 0), 0, 0, area);
			Block op = drop(area, "num-op", snippet, new Point(f.x - 2, f.y - 2));
			field(op, 0).setFieldValue("1");
			field(op, 2).setFieldValue("2");
			((BlockDropdown) op.getField(1)).getData().setSelectedItem("x");

			Block call = new Block(jump.getSpec(), snippet);
			area.startDrag(call, below(setX), below(setX));
			area.endDrag(below(setX));
			field(call, 1).setFieldValue("3");

			assertEquals(1, area.getAllGroups().size());
			assertEquals(3, init.getChildGroup().getNumBlocks());
			assertSame(op, field(setX, 0).getNested());

			DesignModeCodeBuilder builder = new DesignModeCodeBuilder(designer);
			code[0] = builder.writeToString(snippet);
			assertTrue(builder.wasSuccess());
		});

		String open = code[0];
		assertTrue(open, open.contains("class Design_0_0_Mover extends ActorScript"));
		assertTrue(open, open.contains("trace(\"hello \\\"you\\\"\");"));
		assertTrue(open, open.contains("actor.setX((1 * 2));"));
		assertTrue(open, open.contains("actor.say(\"Mover\", \"_customBlock_jumphigh\", [3])"));
		assertTrue(open, open.contains("public function _customBlock_jumphigh(__height:Float):Void"));
		assertTrue(open, open.contains("trace(\"jumping\");"));

		assertTrue(MasterWriter.saveGame(Collections.emptySet(), true, game, null));
		XMLCodeBuilder xml = new XMLCodeBuilder();
		assertEquals(open, xml.writeToString(snippet));
		assertTrue(xml.wasSuccess());
		assertEquals(open, new DesignModeCodeBuilder().writeToString(snippet));

		// Reopened, the game has the behaviour, its custom block and its design.
		Definitions.closedGame();
		Game again = Game.create(game.getLocation());
		Game.setCurrentGame(again);
		again.load();
		ISnippet read = again.getSnippetList().get(snippet.getID());
		SwingUtilities.invokeAndWait(() -> {
			SnippetDesigner reopened = new SnippetDesigner(read);
			code[0] = new DesignModeCodeBuilder(reopened).writeToString(read);
			reopened.close();
		});
		assertEquals(open, code[0]);
	}

	@Test
	public void blocksJoinWhereTheyAreDropped() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			EditArea area = designer.addEvent(Definitions.fetch("event-update"), "Always");
			Block always = area.getAllGroups().values().iterator().next().getFirst();

			// A wrapper joins the event's body, and a block at the top of its body goes inside.
			Block repeat = drop(area, "repeat", snippet, bodyOf(always));
			Block kill = drop(area, "kill-self", snippet, bodyOf(repeat));
			assertSame(repeat.getChildGroup(), kill.getGroup());

			// A block dropped under the wrapper's cap follows the wrapper; far away it stays apart.
			Point cap = new Point(repeat.getX(), repeat.getBottomCap().getY() + repeat.getBottomCap().getHeight());
			Block print = drop(area, "print", snippet, cap);
			assertEquals(2, always.getChildGroup().getNumBlocks());
			Block alone = drop(area, "set-x", snippet, new Point(250, 250));
			assertEquals(2, area.getAllGroups().size());
			assertNull(alone.getGroup().getOwner());

			// An event block never joins a stack, and a value block off any field stays apart.
			drop(area, "init", snippet, below(alone));
			drop(area, "get-x", snippet, new Point(250, 420));
			assertEquals(4, area.getAllGroups().size());

			// Taking the wrapper away takes the blocks under it too; removing it removes its body.
			Group moved = area.detach(repeat);
			assertEquals(2, moved.getNumBlocks());
			assertSame(print, moved.getBlocks().get(1));
			assertEquals(0, always.getChildGroup().getNumBlocks());
			area.removeBlock(repeat);
			assertFalse(kill.getParent() == area);

			// A value block taken out of a field leaves the text entry there.
			Point f = SwingUtilities.convertPoint(field(alone, 0), 0, 0, area);
			Block x = drop(area, "get-x", snippet, new Point(f.x - 2, f.y - 2));
			assertTrue(field(alone, 0).hasNested());
			area.detach(x);
			assertFalse(field(alone, 0).hasNested());
		});
	}
}
