package callera.sw.editors.snippet.designer;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import callera.core.engine.snippet.ISnippet;
import callera.core.lib.Game;
import callera.sw.SW;
import callera.sw.TestApp;
import callera.sw.app.doc.Workspace;
import callera.sw.data.CustomBlock;
import callera.sw.editors.game.settings.GamePropertiesDialog;
import callera.sw.editors.snippet.SnippetDesignEditor;
import callera.sw.editors.snippet.designer.block.Block;
import callera.sw.editors.snippet.designer.block.BlockField;
import callera.sw.editors.snippet.designer.block.BlockFieldOverride;
import callera.sw.editors.snippet.designer.block.Group;
import callera.sw.editors.snippet.designer.codebuilder.XMLCodeBuilder;
import callera.sw.editors.snippet.designer.dropdown.BlockDropdown;
import standin.StandInServer;

/**
 * J15 from the program's start: a behaviour made in the game center of a new game is designed in
 * its tab; its Haxe class is the same from the open designer, the saved design and the reopened one.
 */
public class SnippetDesignerTest
{
	/** Starts the program signed in and makes a game in the new game dialog. */
	@BeforeClass
	public static void newGame() throws Exception
	{
		TestApp.startSignedIn(StandInServer.start(0).getAddress().getPort());
		SwingUtilities.invokeLater(() -> SW.get().getApp().showNewGameDialog());
		Dialog d = TestApp.window(GamePropertiesDialog.class, x -> true);
		SwingUtilities.invokeAndWait(() -> TestApp.find(d, JTextField.class, f -> true).setText("Jumper"));
		TestApp.click(d, "Create");
		TestApp.waitFor(() -> SW.get().getApp().getGameCenter() != null && Game.getGame() != null);
	}

	/** A behaviour made in the game center, open in its tab. */
	public static SnippetDesigner create(String name) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().getGameCenter().getSnippetPage().create(new Object[] {name, null}));
		return tab(name);
	}

	private static SnippetDesigner tab(String name) throws Exception
	{
		Workspace ws = SW.get().getWorkspace();
		TestApp.waitFor(() -> ws.isDocumentOpened(name));
		return ((SnippetDesignEditor) ws.getDocument(name).getResourceEditor()).getSnippetDesigner();
	}

	/** The class that the designer's View Code shows. */
	private static String viewCode(SnippetDesigner d) throws Exception
	{
		later(d, "View Code");
		Dialog view = TestApp.dialog(d.getModel().getName());
		String code = TestApp.find(view, JTextArea.class, t -> true).getText();
		TestApp.click(view, "OK");
		return code;
	}

	/** Clicks a button that opens a modal dialog. */
	private static void later(Container c, String text)
	{
		AbstractButton b = TestApp.find(c, AbstractButton.class, x -> text.equals(x.getText()));
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Drops a new block from the palette with its top left corner at p. */
	private static Block drop(EditArea area, String tag, Point p)
	{
		Block b = new Block(Definitions.fetch(tag), area.getSnippet());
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

	private static Block first(EditArea area)
	{
		return area.getAllGroups().values().iterator().next().getFirst();
	}

	@Test
	public void designedBehaviourGivesTheSameClassOpenSavedAndReopened() throws Exception
	{
		SnippetDesigner designer = create("Mover");
		ISnippet snippet = designer.getModel();

		// A custom block with a number blank, whose receiver prints.
		later(designer, "Make a Custom Block");
		Dialog byob = TestApp.dialog("Make a Custom Block");
		JTextField name = TestApp.find(byob, JTextField.class, f -> true);
		SwingUtilities.invokeAndWait(() -> {
			name.setText("jump high");
			TestApp.find(byob, JTextField.class, f -> f != name).setText("height");
		});
		later(byob, "OK");
		TestApp.waitFor(() -> !snippet.getReceivers().isEmpty());
		SwingUtilities.invokeAndWait(() -> {
			EditArea receiver = designer.getCurrentArea();
			field(drop(receiver, "print", bodyOf(first(receiver))), 0).setFieldValue("jumping");
		});

		// When Created, from the events tree.
		TestApp.click(designer, "Add Event");
		EventTree tree = TestApp.find(TestApp.dialog("Add Event"), EventTree.class, t -> true);
		SwingUtilities.invokeAndWait(() -> {
			Rectangle row = tree.getRowBounds(2);
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, row.x + 5, row.y + 5, 2, false));

			EditArea area = designer.getCurrentArea();
			Block init = first(area);
			Block print = drop(area, "print", bodyOf(init));
			field(print, 0).setFieldValue("hello \"you\"");
			Block setX = drop(area, "set-x", below(print));
			Point f = SwingUtilities.convertPoint(field(setX, 0), 0, 0, area);
			Block op = drop(area, "num-op", new Point(f.x - 2, f.y - 2));
			field(op, 0).setFieldValue("1");
			field(op, 2).setFieldValue("2");
			((BlockDropdown) op.getField(1)).getData().setSelectedItem("x");
			Block call = drop(area, Game.getGame().getResourcesOfType(CustomBlock.class).get(0).getSpec().tag, below(setX));
			field(call, 1).setFieldValue("3");

			assertEquals("When Created", snippet.getEvents().get(1).getName());
			assertEquals(3, init.getChildGroup().getNumBlocks());
			assertSame(op, field(setX, 0).getNested());
		});

		String open = viewCode(designer);
		String cls = snippet.getClassname().substring(8);
		for(String line : new String[] {"class " + cls + " extends ActorScript", "trace(\"hello \\\"you\\\"\");", "actor.setX((1 * 2));",
				"actor.say(\"Mover\", \"_customBlock_jumphigh\", [3])", "function _customBlock_jumphigh(__height:Float):Void", "trace(\"jumping\");"})
			assertTrue(open, open.contains(line));

		TestApp.saveGame();
		XMLCodeBuilder xml = new XMLCodeBuilder();
		assertEquals(open, xml.writeToString(snippet));
		assertTrue(xml.wasSuccess());

		// Reopened, the game has the behaviour, its custom block and its design.
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().closeGame());
		TestApp.openGame("Jumper");
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().tryOpenResource(Game.getGame().getSnippetList().get(snippet.getID()), false));
		assertEquals(open, viewCode(tab("Mover")));
	}

	/** The number of blocks in the body of the behaviour's only event. */
	private static int blocksOf(SnippetDesigner d) throws Exception
	{
		int[] n = new int[1];
		SwingUtilities.invokeAndWait(() -> n[0] = first(d.getEditAreas().values().iterator().next()).getChildGroup().getNumBlocks());
		return n[0];
	}

	/** Closes the current tab from the File menu. */
	private static void closeTab(String name) throws Exception
	{
		TestApp.perform("menu.file.closemap");
		TestApp.waitFor(() -> !SW.get().getWorkspace().isDocumentOpened(name));
	}

	/** Opens the game's behaviour of the given ID again. */
	private static SnippetDesigner reopen(int id) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().tryOpenResource(Game.getGame().getSnippetList().get(id), false));
		return tab(Game.getGame().getSnippetList().get(id).getName());
	}

	@Test
	public void aClosedTabKeepsItsBlocksForTheSaveUntilTheGameCloses() throws Exception
	{
		SnippetDesigner designer = create("Keeper");
		SwingUtilities.invokeAndWait(() -> drop(designer.addEvent(Definitions.fetch("event-update"), "Always"), "kill-self", bodyOf(first(designer.getCurrentArea()))));
		int id = designer.getModel().getID();
		closeTab("Keeper");
		assertEquals(1, blocksOf(reopen(id)));

		// Saved with its tab closed, the design is written.
		closeTab("Keeper");
		TestApp.saveGame();
		assertTrue(new XMLCodeBuilder().writeToString(designer.getModel()).contains("recycleActor(actor);"));

		// A block added after the save is gone once the game is closed without saving.
		SnippetDesigner again = reopen(id);
		SwingUtilities.invokeAndWait(() -> drop(again.getCurrentArea(), "print", below(first(again.getCurrentArea()).getChildGroup().getFirst())));
		assertEquals(2, blocksOf(again));
		closeTab("Keeper");
		SwingUtilities.invokeAndWait(() -> SW.get().getApp().closeGame());
		TestApp.openGame("Jumper");
		assertEquals(1, blocksOf(reopen(id)));
	}

	@Test
	public void blocksJoinWhereTheyAreDropped() throws Exception
	{
		SnippetDesigner designer = create("Joins");
		SwingUtilities.invokeAndWait(() -> {
			EditArea area = designer.addEvent(Definitions.fetch("event-update"), "Always");
			Block always = first(area);

			// A wrapper joins the event's body, and a block at the top of its body goes inside.
			Block repeat = drop(area, "repeat", bodyOf(always));
			Block kill = drop(area, "kill-self", bodyOf(repeat));
			assertSame(repeat.getChildGroup(), kill.getGroup());

			// A block dropped under the wrapper's cap follows the wrapper; far away it stays apart.
			Point cap = new Point(repeat.getX(), repeat.getBottomCap().getY() + repeat.getBottomCap().getHeight());
			Block print = drop(area, "print", cap);
			assertEquals(2, always.getChildGroup().getNumBlocks());
			Block alone = drop(area, "set-x", new Point(250, 250));
			assertEquals(2, area.getAllGroups().size());
			assertNull(alone.getGroup().getOwner());

			// An event block never joins a stack, and a value block off any field stays apart.
			drop(area, "init", below(alone));
			drop(area, "get-x", new Point(250, 420));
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
			Block x = drop(area, "get-x", new Point(f.x - 2, f.y - 2));
			assertTrue(field(alone, 0).hasNested());
			area.detach(x);
			assertFalse(field(alone, 0).hasNested());
		});
	}
}
