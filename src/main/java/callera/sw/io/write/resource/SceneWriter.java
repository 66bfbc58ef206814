/*
 * rebuildScenes gives every scene a fresh DOM document from MasterWriter.newDocument, fills it
 * through write and saves it with FileHelper.writeXMLToFile. write puts the scene's size, tile
 * size and ext values on the root, then adds a "layers" element in the order getLayers returns and
 * an "actors" element in the order of the actor map's values. Tile layers pass their grid to
 * writeTiles. writeSnippets is separate: callers pass a map keyed by snippet ID, and each ID is
 * looked up in the game's snippet list to find the variable types that decide how each value is
 * written.
 */
package callera.sw.io.write.resource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.engine.snippet.ISnippet;
import callera.core.engine.snippet.IVariable;
import callera.core.engine.snippet.SnippetInstance;
import callera.core.lib.Game;
import callera.core.lib.actor.ActorInstance;
import callera.core.lib.io.GameAttributeWriter;
import callera.core.lib.io.read.ActorTypeReader;
import callera.core.lib.scene.BackgroundLayer;
import callera.core.lib.scene.LayerBase;
import callera.core.lib.scene.SceneModel;
import callera.sw.data.EditableTile;
import callera.sw.editors.scene.Layer;
import callera.sw.editors.snippet.designer.AttributeType;
import callera.sw.io.write.MasterWriter;
import callera.sw.util.FileHelper;

/**
 * Writes each scene to its own file, scenes/ID.xml in the game folder, as one "scene" element with
 * its layers and actor instances. Also writes the snippet values of actor types and instances.
 */
public final class SceneWriter
{
	private SceneWriter()
	{
	}

	/**
	 * The location is joined to "scenes" with no separator added, so getLocation must already end
	 * in one; scene 4 of a game at "g/" gives "g/scenes/4.xml".
	 */
	public static File getSceneFile(Game game, int sceneID)
	{
		return new File(game.getLocation() + "scenes", sceneID + ".xml");
	}

	/**
	 * Writes every scene of the game again, in the present format.
	 */
	public static void rebuildScenes(Game game)
	{
		for(SceneModel s : game.getScenes())
		{
			Document doc = MasterWriter.newDocument();
			doc.appendChild(write(doc, s));
			File f = getSceneFile(game, s.getID());
			// The scenes folder may not exist yet on a first save, so it is created before the
			// file is opened.
			f.getParentFile().mkdirs();
			FileHelper.writeXMLToFile(doc, f);
		}
	}

	public static Element write(Document doc, SceneModel s)
	{
		Element root = doc.createElement("scene");
		root.setAttribute("id", String.valueOf(s.getID()));
		root.setAttribute("name", s.getName());
		root.setAttribute("width", String.valueOf(s.getWidth()));
		root.setAttribute("height", String.valueOf(s.getHeight()));
		root.setAttribute("tilew", String.valueOf(s.getTileWidth()));
		root.setAttribute("tileh", String.valueOf(s.getTileHeight()));
		root.setAttribute("extx", String.valueOf(s.getExtX()));
		root.setAttribute("exty", String.valueOf(s.getExtY()));
		root.setAttribute("extw", String.valueOf(s.getExtWidth()));
		root.setAttribute("exth", String.valueOf(s.getExtHeight()));

		Element layers = doc.createElement("layers");
		root.appendChild(layers);

		for(LayerBase l : s.getLayers())
		{
			// The tag tells the reader the layer kind: a BackgroundLayer becomes "background", and
			// any other LayerBase becomes "layer".
			Element e = doc.createElement(l instanceof BackgroundLayer ? "background" : "layer");
			e.setAttribute("id", String.valueOf(l.getID()));
			e.setAttribute("name", l.getName());
			e.setAttribute("order", String.valueOf(l.getZOrder()));
			e.setAttribute("opacity", String.valueOf(l.getOpacity()));
			e.setAttribute("blend", l.getBlendMode().getName());
			e.setAttribute("sfx", String.valueOf(l.getScrollFactorX()));
			e.setAttribute("sfy", String.valueOf(l.getScrollFactorY()));
			e.setAttribute("visible", String.valueOf(l.isVisible()));
			e.setAttribute("locked", String.valueOf(l.isLocked()));

			// Background layers add their background's ID and custom scroll flag, and tile layers
			// add their grid; a LayerBase that is neither keeps only the shared attributes above.
			if(l instanceof BackgroundLayer)
			{
				BackgroundLayer bl = (BackgroundLayer) l;
				e.setAttribute("bgid", String.valueOf(bl.getBackground().getID()));
				e.setAttribute("custom", String.valueOf(bl.isCustomScrollFactor()));
			}

			else if(l instanceof Layer)
			{
				writeTiles(doc, e, (Layer) l);
			}

			layers.appendChild(e);
		}

		Element actors = doc.createElement("actors");
		root.appendChild(actors);

		// File order follows the map's iteration order, and "type" holds only the actor type's ID,
		// which the reader must resolve.
		for(ActorInstance ai : s.getActors().values())
		{
			Element e = doc.createElement("actor");
			e.setAttribute("id", String.valueOf(ai.getID()));
			e.setAttribute("name", ai.getName());
			e.setAttribute("type", String.valueOf(ai.getActorReference().getID()));
			e.setAttribute("x", String.valueOf(ai.getX()));
			e.setAttribute("y", String.valueOf(ai.getY()));
			e.setAttribute("sx", String.valueOf(ai.getScaleX()));
			e.setAttribute("sy", String.valueOf(ai.getScaleY()));
			e.setAttribute("angle", String.valueOf(ai.getAngle()));
			e.setAttribute("layer", String.valueOf(ai.getLayerID()));
			e.setAttribute("group", String.valueOf(ai.getActorGroup()));
			actors.appendChild(e);
		}

		return root;
	}

	/**
	 * One "row" child a grid row, its cells comma-joined: "tilesetID:tileID", or -1 where no tile is
	 * painted. A 2x1 layer with one tile 3 of tileset 7 gives "7:3,-1".
	 */
	private static void writeTiles(Document doc, Element e, Layer l)
	{
		// getRGB packs alpha into the top byte, so an opaque colour is written as a negative
		// number.
		e.setAttribute("color", String.valueOf(l.getHandleColor().getRGB()));
		// Only the column count is stored; the row count is the number of "row" children.
		e.setAttribute("cols", String.valueOf(l.getColumns()));

		for(int r = 0; r < l.getRows(); r++)
		{
			StringBuilder sb = new StringBuilder();

			for(int c = 0; c < l.getColumns(); c++)
			{
				// getTile takes the column first, then the row.
				EditableTile t = l.getTile(c, r);

				// A separator goes before every cell but the first, so a row of n cells has n-1
				// commas.
				if(c > 0)
					sb.append(',');

				if(t == null)
					sb.append(-1);
				else
					sb.append(t.getParent().getID()).append(':').append(t.getID());
			}

			Element row = doc.createElement("row");
			row.setTextContent(sb.toString());
			e.appendChild(row);
		}
	}

	/**
	 * One "snip" element a snippet instance, with one child a value, tagged with its variable's
	 * type. Values whose variable the snippet no longer has are left out.
	 */
	@SuppressWarnings("unchecked")
	public static Element writeSnippets(Document doc, HashMap<Integer, SnippetInstance> snippets, Game game)
	{
		Element root = doc.createElement("snippets");

		// The entry key is both written as "id" and used to find the snippet. An ID missing from
		// the game's list still gets a "snip" element, with its enabled flag but no values.
		for(Map.Entry<Integer, SnippetInstance> entry : snippets.entrySet())
		{
			SnippetInstance inst = entry.getValue();
			ISnippet snippet = game.getSnippetList().get(entry.getKey());

			Element e = doc.createElement("snip");
			e.setAttribute("id", String.valueOf(entry.getKey()));
			e.setAttribute("enabled", String.valueOf(inst.isEnabled()));

			for(Map.Entry<Integer, Object> value : inst.getValues().entrySet())
			{
				IVariable var = snippet == null ? null : snippet.getVariables().get(value.getKey());

				if(var == null || value.getValue() == null)
					continue;

				// The tag names the variable's type, so the reader can choose how to parse the
				// value.
				Element v = doc.createElement(var.getType().getTag());
				v.setAttribute("id", String.valueOf(value.getKey()));

				// LIST and MAP values are cast unchecked, so they must hold ListElement and
				// MapElement items; each item becomes a child element.
				if(var.getType() == AttributeType.LIST)
				{
					for(Element item : GameAttributeWriter.writeList(doc, (ArrayList<ActorTypeReader.ListElement>) value.getValue()))
						v.appendChild(item);
				}

				else if(var.getType() == AttributeType.MAP)
				{
					for(Element item : GameAttributeWriter.writeMap(doc, (ArrayList<ActorTypeReader.MapElement>) value.getValue()))
						v.appendChild(item);
				}

				else
				{
					// Any other type keeps only its toString text, which the reader must parse
					// back.
					v.setAttribute("value", value.getValue().toString());
				}

				e.appendChild(v);
			}

			root.appendChild(e);
		}

		return root;
	}
}
