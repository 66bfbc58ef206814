package callera.sw.io.write.resource;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.engine.snippet.BehaviorEvent;
import callera.core.engine.snippet.ISnippet;
import callera.core.engine.snippet.IVariable;
import callera.core.lib.Game;
import callera.sw.editors.snippet.designer.EditArea;
import callera.sw.editors.snippet.designer.SnippetDesigner;
import callera.sw.editors.snippet.designer.block.Group;
import callera.sw.editors.snippet.designer.codebuilder.CodeBuilder;
import callera.sw.editors.snippet.designer.codebuilder.DesignModeCodeBuilder;
import callera.sw.editors.snippet.designer.codebuilder.XMLCodeBuilder;
import callera.sw.io.write.MasterWriter;
import callera.sw.util.FileHelper;
import callera.sw.util.Locations;

/**
 * Writes the game's behaviours: snippets/list.xml lists each one with its attributes, events and
 * custom block receivers, and snippets/ID.xml holds the design of each open designer, as the
 * groups XMLParser reads. For a build, the Haxe class of each behaviour goes under code/.
 */
public final class SnippetsWriter
{
	private static final Logger log = Logger.getLogger(SnippetsWriter.class);

	public static String getSourceLocation(Game game, ISnippet snippet)
	{
		return getFolder(game) + snippet.getID() + ".xml";
	}

	/** The Haxe source of a behaviour: its class name as a path under the game's code folder. */
	public static String getCodeLocation(Game game, ISnippet snippet)
	{
		return game.getLocation() + "code" + File.separator + snippet.getClassname().replace('.', File.separatorChar) + ".hx";
	}

	public static String getListLocation(Game game)
	{
		return getFolder(game) + "list.xml";
	}

	private static String getFolder(Game game)
	{
		return Locations.getPath(game.getLocation(), "snippets");
	}

	public static void write(Game game)
	{
		Document doc = MasterWriter.newDocument();
		Element root = doc.createElement("snippets");
		doc.appendChild(root);

		for(ISnippet s : game.getSnippets())
		{
			Element e = doc.createElement("snippet");
			e.setAttribute("id", String.valueOf(s.getID()));
			e.setAttribute("name", s.getName());
			e.setAttribute("class", s.getClassname());
			e.setAttribute("desc", s.getDescription());
			e.setAttribute("type", s.getType().name());

			for(IVariable v : s.getVariables().values())
			{
				Element a = doc.createElement("attribute");
				a.setAttribute("id", String.valueOf(v.getID()));
				a.setAttribute("name", v.getName());
				a.setAttribute("type", v.getType().getTag());
				e.appendChild(a);
			}
			for(BehaviorEvent evt : s.getSortedEvents())
			{
				Element a = doc.createElement("event");
				a.setAttribute("id", String.valueOf(evt.getID()));
				a.setAttribute("name", evt.getName());
				a.setAttribute("enabled", String.valueOf(evt.isEnabled()));
				e.appendChild(a);
			}
			for(int rid : s.getReceivers().keySet())
			{
				Element a = doc.createElement("receiver");
				a.setAttribute("id", String.valueOf(rid));
				a.setAttribute("cbid", String.valueOf(s.getReceivers().get(rid)));
				e.appendChild(a);
			}
			root.appendChild(e);
		}

		new File(getFolder(game)).mkdirs();
		FileHelper.writeXMLToFile(doc, new File(getListLocation(game)));

		for(SnippetDesigner d : SnippetDesigner.getOpenDesigners())
		{
			if(game.getSnippetList().get(d.getModel().getID()) == d.getModel())
				writeDesign(game, d);
		}

		// A behaviour never opened gets an empty design.
		for(ISnippet s : game.getSnippets())
		{
			if(!new File(getSourceLocation(game, s)).exists())
			{
				Document empty = MasterWriter.newDocument();
				empty.appendChild(empty.createElement("groups"));
				FileHelper.writeXMLToFile(empty, new File(getSourceLocation(game, s)));
			}
		}
	}

	/**
	 * Writes each behaviour's class: from its designer if one is open, else from its saved design.
	 * Returns false if any failed.
	 */
	public static boolean writeCode(Game game)
	{
		boolean success = true;
		for(ISnippet s : game.getSnippets())
		{
			CodeBuilder builder = new XMLCodeBuilder();
			for(SnippetDesigner d : SnippetDesigner.getOpenDesigners())
			{
				if(d.getModel() == s)
					builder = new DesignModeCodeBuilder(d);
			}
			File file = new File(getCodeLocation(game, s));
			file.getParentFile().mkdirs();
			try
			{
				FileHelper.writeStringToFile(file, builder.writeToString(s));
				success &= builder.wasSuccess();
			}
			catch(IOException e)
			{
				log.error(e.getMessage(), e);
				success = false;
			}
		}
		return success;
	}

	/** Writes the groups of each event's edit area, in event order. */
	public static void writeDesign(Game game, SnippetDesigner designer)
	{
		ISnippet s = designer.getModel();
		Document doc = MasterWriter.newDocument();
		Element root = doc.createElement("groups");
		doc.appendChild(root);

		for(BehaviorEvent evt : s.getSortedEvents())
		{
			EditArea area = designer.getEditAreas().get(evt.getID());
			for(Group g : area.getAllGroups().values())
				root.appendChild(g.toXML(doc));
		}

		new File(getFolder(game)).mkdirs();
		FileHelper.writeXMLToFile(doc, new File(getSourceLocation(game, s)));
		s.setNew(false);
	}
}
