/*
 * readScenes parses each XML file of the game's scenes folder and hands its root to read, which
 * builds a SceneModel from the root attributes, then its layers, then its actors. Layers come in
 * document order and addLayer re-sorts them. A "background" element becomes a BackgroundLayer
 * bound to a background resource; any other layer element becomes a tile Layer filled by readTiles
 * from its rows. The local readInt has no default, so a missing numeric attribute throws instead
 * of reading as 0.
 */
package callera.core.lib.io.read;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import callera.core.api.Reference;
import callera.core.lib.Game;
import callera.core.lib.actor.ActorInstance;
import callera.core.lib.background.Background;
import callera.core.lib.scene.BackgroundLayer;
import callera.core.lib.scene.SceneModel;
import callera.sw.data.EditableTile;
import callera.sw.data.EditableTileset;
import callera.sw.editors.scene.Layer;
import callera.sw.util.FileHelper;
import callera.sw.util.gfx.BlendMode;

/**
 * Reads back what SceneWriter writes: a "scene" element with its layers and actor instances. The
 * backgrounds, tilesets and actor types it names are looked up in the game.
 */
public final class SceneReader
{
	private static final Logger log = Logger.getLogger(SceneReader.class);

	private SceneReader()
	{
	}

	/**
	 * Adds every scene file of the game folder to the game. A file that cannot be read is logged
	 * and left out.
	 */
	public static void readScenes(Game game)
	{
		for(File f : FileHelper.listFiles(new File(game.getLocation(), "scenes"), "xml"))
		{
			try
			{
				// Only IOException is caught here; the scene is added only when read returns.
				game.addScene(read(FileHelper.readXMLFromFile(f).getDocumentElement(), game));
			}
			catch(IOException e)
			{
				log.error("Could not read scene " + f + ": " + e.getMessage(), e);
			}
		}
	}

	public static SceneModel read(Element root, Game game)
	{
		SceneModel s = new SceneModel(readInt(root, "id"), root.getAttribute("name"),
				readInt(root, "width"), readInt(root, "height"), readInt(root, "tilew"), readInt(root, "tileh"));
		// The constructor sets the extended size to the scene size; these attributes then
		// overwrite all four extended values.
		s.setExtX(readInt(root, "extx"));
		s.setExtY(readInt(root, "exty"));
		s.setExtWidth(readInt(root, "extw"));
		s.setExtHeight(readInt(root, "exth"));

		// Only the first "layers" element is used; its child nodes include whitespace text, which
		// the loop skips.
		NodeList layers = ((Element) root.getElementsByTagName("layers").item(0)).getChildNodes();

		for(int i = 0; i < layers.getLength(); i++)
		{
			if(!(layers.item(i) instanceof Element))
				continue;

			Element e = (Element) layers.item(i);
			int id = readInt(e, "id");
			String name = e.getAttribute("name");
			int order = readInt(e, "order");
			int opacity = readInt(e, "opacity");
			BlendMode blend = BlendMode.fromName(e.getAttribute("blend"));
			float sfx = Float.parseFloat(e.getAttribute("sfx"));
			float sfy = Float.parseFloat(e.getAttribute("sfy"));
			boolean visible = Boolean.parseBoolean(e.getAttribute("visible"));
			boolean locked = Boolean.parseBoolean(e.getAttribute("locked"));

			if(e.getTagName().equals("background"))
			{
				// The bgid attribute is looked up as a game resource and cast to Background.
				s.addLayer(new BackgroundLayer(id, name, order, opacity, blend, sfx, sfy, visible, locked,
						(Background) game.getResource(readInt(e, "bgid")), Boolean.parseBoolean(e.getAttribute("custom"))));
			}

			else
			{
				// getElementsByTagName searches all descendants, so the row count becomes the
				// layer's height in tiles.
				NodeList rows = e.getElementsByTagName("row");
				// Color(int, true) takes the color as a packed ARGB int, with alpha in its top
				// byte.
				Layer l = new Layer(id, name, order, opacity, blend, sfx, sfy, visible, locked,
						new Color(readInt(e, "color"), true), readInt(e, "cols"), rows.getLength());
				readTiles(l, rows, game);
				s.addLayer(l);
			}
		}

		// Every "actor" element anywhere under the scene root becomes an instance, whatever its
		// parent.
		NodeList actors = root.getElementsByTagName("actor");

		for(int i = 0; i < actors.getLength(); i++)
		{
			Element e = (Element) actors.item(i);
			ActorInstance ai = new ActorInstance(readInt(e, "id"), e.getAttribute("name"), readInt(e, "x"), readInt(e, "y"),
					readInt(e, "layer"), Float.parseFloat(e.getAttribute("angle")), readInt(e, "group"),
					new Reference(readInt(e, "type")), null, false);
			ai.setScaleX(Float.parseFloat(e.getAttribute("sx")));
			ai.setScaleY(Float.parseFloat(e.getAttribute("sy")));
			s.addActor(ai);
		}

		return s;
	}

	private static void readTiles(Layer l, NodeList rows, Game game)
	{
		HashMap<String, EditableTile> tiles = new HashMap<String, EditableTile>();

		for(int r = 0; r < rows.getLength(); r++)
		{
			// A row's text is a comma-separated list of cells, one per column.
			String[] cells = rows.item(r).getTextContent().split(",");

			// Cells past the layer's column count are ignored.
			for(int c = 0; c < cells.length && c < l.getColumns(); c++)
			{
				// "-1" marks an empty cell, which is left unset.
				if(cells[c].equals("-1"))
					continue;

				// Tiles are cached by their cell text, so each distinct pair is looked up once per
				// layer.
				if(!tiles.containsKey(cells[c]))
				{
					// A cell such as "3:7" names the resource with id 3, a tileset, and its tile
					// with id 7.
					String[] ids = cells[c].split(":");
					EditableTileset ts = (EditableTileset) game.getResource(Integer.parseInt(ids[0]));

					if(ts != null)
					{
						for(EditableTile t : ts.getTiles())
						{
							if(t != null && t.getID() == Integer.parseInt(ids[1]))
								tiles.put(cells[c], t);
						}
					}
				}

				// When the tileset is missing or has no tile with that id, the cache has no entry
				// and the cell gets null.
				l.setTile(c, r, tiles.get(cells[c]));
			}
		}
	}

	private static int readInt(Element e, String attr)
	{
		// Unlike AbstractReader.readInt, a missing attribute reads as "" and throws.
		return Integer.parseInt(e.getAttribute(attr));
	}
}
