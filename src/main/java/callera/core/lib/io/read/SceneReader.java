package callera.core.lib.io.read;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import callera.core.lib.Game;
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
	private SceneReader()
	{
	}

	public static SceneModel read(File f, Game game) throws IOException
	{
		return read(FileHelper.readXMLFromFile(f).getDocumentElement(), game);
	}

	public static SceneModel read(Element root, Game game)
	{
		SceneModel s = new SceneModel(readInt(root, "id"), root.getAttribute("name"),
				readInt(root, "width"), readInt(root, "height"), readInt(root, "tilew"), readInt(root, "tileh"));
		s.setExtX(readInt(root, "extx"));
		s.setExtY(readInt(root, "exty"));
		s.setExtWidth(readInt(root, "extw"));
		s.setExtHeight(readInt(root, "exth"));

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
				s.addLayer(new BackgroundLayer(id, name, order, opacity, blend, sfx, sfy, visible, locked,
						(Background) game.getResource(readInt(e, "bgid")), Boolean.parseBoolean(e.getAttribute("custom"))));
			}

			else
			{
				NodeList rows = e.getElementsByTagName("row");
				Layer l = new Layer(id, name, order, opacity, blend, sfx, sfy, visible, locked,
						new Color(readInt(e, "color"), true), readInt(e, "cols"), rows.getLength());
				readTiles(l, rows, game);
				s.addLayer(l);
			}
		}

		return s;
	}

	private static void readTiles(Layer l, NodeList rows, Game game)
	{
		HashMap<String, EditableTile> tiles = new HashMap<String, EditableTile>();

		for(int r = 0; r < rows.getLength(); r++)
		{
			String[] cells = rows.item(r).getTextContent().split(",");

			for(int c = 0; c < cells.length && c < l.getColumns(); c++)
			{
				if(cells[c].equals("-1"))
					continue;

				if(!tiles.containsKey(cells[c]))
				{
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

				l.setTile(c, r, tiles.get(cells[c]));
			}
		}
	}

	private static int readInt(Element e, String attr)
	{
		return Integer.parseInt(e.getAttribute(attr));
	}
}
