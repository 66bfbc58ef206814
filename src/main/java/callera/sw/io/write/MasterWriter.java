/*
 * Saves a game to its folder. save only hands a SaveGameTask to the task manager, and saveGame
 * does the work. saveGame first makes every open editor save into its resource, then builds
 * game.xml and a resource list in memory. It writes game.xml, rebuilds the scenes, keeps the
 * previous list as a .bak copy and writes the new list. Last it writes the behaviour list and,
 * when asked, the behaviours' code.
 */
package callera.sw.io.write;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.lib.Folder;
import callera.core.lib.Game;
import callera.core.lib.Game.Scale;
import callera.core.lib.Resource;
import callera.core.lib.io.GameAttributeWriter;
import callera.core.lib.io.GameSettingsIO;
import callera.core.lib.io.IOHelper;
import callera.sw.SW;
import callera.sw.app.callbacks.AppCallback;
import callera.sw.app.doc.CalleraDoc;
import callera.sw.app.doc.Workspace;
import callera.sw.app.tasks.SaveGameTask;
import callera.sw.io.write.resource.SceneWriter;
import callera.sw.io.read.TilesetReader;
import callera.sw.util.FileHelper;
import callera.sw.util.Locations;
import callera.sw.io.write.resource.SnippetsWriter;

/**
 * Writes a game to its folder: game.xml, then the resource list with one element per resource
 * (through the writer IOHelper finds for it) and one per game center folder.
 */
public final class MasterWriter
{
	private static final Logger log = Logger.getLogger(MasterWriter.class);

	private MasterWriter()
	{
	}

	/**
	 * Saves in the background; the callback, if any, gets the status.
	 */
	public static void save(Set<CalleraDoc> docs, boolean writeSnippets, Game game, Workspace w, AppCallback callback)
	{
		SaveGameTask task = new SaveGameTask(docs, writeSnippets, game, w);
		task.setCallback(callback);
		SW.get().getTaskManager().run(task);
	}

	public static boolean saveGame(Set<CalleraDoc> docs, boolean writeSnippets, Game game, Workspace w)
	{
		try
		{
			for(CalleraDoc d : docs)
			{
				if(d.getResourceEditor() != null)
				{
					// Runs before anything is built, so the edits not yet saved reach the
					// resources written below.
					d.getResourceEditor().getEditorComponent().save(false);
				}
			}

			Document doc = newDocument();
			Element root = doc.createElement("game");
			root.setAttribute("name", game.getName());
			root.setAttribute("version", game.getFormatVersion().toString());
			root.setAttribute("kit", String.valueOf(game.isKit()));
			root.setAttribute("id", String.valueOf(game.getGameID()));
			root.setAttribute("width", String.valueOf(game.getScreenWidth()));
			root.setAttribute("height", String.valueOf(game.getScreenHeight()));
			root.setAttribute("appType", String.valueOf(game.appType));
			root.setAttribute("appName", game.appName);
			// A missing iOS target is written as an empty string.
			root.setAttribute("iosTargetSDK", game.iosTargetSDK == null ? "" : game.iosTargetSDK.toString());
			root.setAttribute("cwsName", game.cwsName);
			root.setAttribute("cwsDesc", game.cwsDesc);
			root.setAttribute("cwsVersion", game.cwsVersion);
			root.setAttribute("cwsIcon16", game.cwsIcon16);
			root.setAttribute("cwsIcon128", game.cwsIcon128);

			StringBuilder scales = new StringBuilder();

			for(Scale s : game.projectScales.getEnabledScales())
			{
				// Names are joined with a comma before each name but the first; two scales a and b
				// give "a,b".
				scales.append(scales.length() == 0 ? "" : ",").append(s.name);
			}

			root.setAttribute("scales", scales.toString());
			root.appendChild(GameAttributeWriter.write(doc, game));
			root.appendChild(TilesetReader.writeShapes(doc, game.getShapeMap()));
			GameSettingsIO.write(doc, root, game);
			doc.appendChild(root);

			Document list = newDocument();
			Element resources = list.createElement("resources");
			list.appendChild(resources);

			for(Resource r : game.getResources())
			{
				// A null element is logged and skipped, so one resource cannot stop the save but
				// is left out of the list.
				Element e = IOHelper.write(list, game, r, r.getReferenceCopy(), IOHelper.WriteType.TO_DISK, r.getID());

				if(e == null)
				{
					log.error("Could not write resource: " + r.getName() + " - " + r.getID());
					continue;
				}

				resources.appendChild(e);
			}

			for(Folder f : game.getFolders().getAllFolders())
			{
				Element e = list.createElement("folder");
				e.setAttribute("name", f.getName());
				e.setAttribute("type", f.getType().name());

				for(int id : f.getChildren())
				{
					Element child = list.createElement("child");
					child.setAttribute("id", String.valueOf(id));
					e.appendChild(child);
				}

				resources.appendChild(e);
			}

			File listFile = new File(game.getLocation() + Locations.RESOURCE_LIST);
			// Makes the folder when it does not exist yet, as for a game saved for the first time.
			new File(game.getLocation()).mkdirs();
			FileHelper.writeXMLToFile(doc, new File(game.getLocation(), "game.xml"));
			SceneWriter.rebuildScenes(game);

			// The last list stays as the backup that opening falls back to.
			if(listFile.exists())
			{
				// copyFile overwrites any older .bak, and it runs before the list is rewritten, so
				// the copy holds the previous save's list.
				FileUtils.copyFile(listFile, new File(listFile.getPath() + ".bak"));
			}

			FileHelper.writeXMLToFile(list, listFile);
			SnippetsWriter.write(game);

			// The behaviour list is always written. The code is written only when writeSnippets is
			// set, and then its result decides the return value.
			return !writeSnippets || SnippetsWriter.writeCode(game);
		}
		catch(IOException | RuntimeException e)
		{
			log.error(e.getMessage(), e);
			return false;
		}
	}

	public static Document newDocument()
	{
		try
		{
			// The checked configuration exception is rethrown unchecked, so callers need not
			// handle it.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch(ParserConfigurationException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
