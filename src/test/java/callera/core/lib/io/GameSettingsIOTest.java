package callera.core.lib.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import misc.Version;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import callera.core.engine.actor.ActorGroup;
import callera.core.engine.input.IControl;
import callera.core.engine.snippet.GameAttribute;
import callera.core.lib.Atlas;
import callera.core.lib.Game;
import callera.core.lib.io.read.ActorTypeReader;
import callera.sw.editors.snippet.designer.AttributeType;
import callera.sw.io.write.MasterWriter;

public class GameSettingsIOTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void settingsComeBackFromGameXmlAsSaved() throws Exception
	{
		String url = tmp.newFolder("Quest").getPath();
		Game g = new Game(url, "Quest", 640, 480, new Version("3.4.0"));
		g.getNewController().put(3, new IControl("jump", new ArrayList<Integer>(Arrays.asList(32, 87)), 3));
		g.getActorGroups().put(1, new ActorGroup(1, "Enemies"));
		g.getAtlases().put(2, new Atlas(2, "Level 1"));
		ArrayList<ActorTypeReader.ListElement> list = new ArrayList<ActorTypeReader.ListElement>();
		list.add(new ActorTypeReader.ListElement(AttributeType.NUMBER, "4"));
		g.getAttributes().put(0, new GameAttribute(0, "lives", 2, AttributeType.NUMBER, 3.0));
		g.getAttributes().put(1, new GameAttribute(1, "scores", 0, AttributeType.LIST, list));

		MasterWriter.saveGame(Collections.emptySet(), false, g, null);
		Game h = Game.create(url);

		IControl jump = h.getNewController().get(3);
		assertEquals("jump", jump.getName());
		assertEquals(Arrays.asList(32, 87), jump.getKeys());
		assertEquals("Enemies", h.getActorGroups().get(1).getName());
		assertSame("the actors group is the shared one", ActorGroup.ACTOR_GROUP, h.getActorGroups().get(0));
		assertEquals("Level 1", h.getAtlases().get(2).getName());
		assertEquals("a game without a first atlas gets one", "Default", h.getAtlases().get(0).getName());
		assertEquals(3.0, h.getAttributes().get(0).getValue());
		assertEquals(2, h.getAttributes().get(0).getCategoryID());
		ActorTypeReader.ListElement read = ((ArrayList<ActorTypeReader.ListElement>) h.getAttributes().get(1).getValue()).get(0);
		assertEquals(AttributeType.NUMBER, read.type);
		assertEquals("4", read.value);
	}
}
