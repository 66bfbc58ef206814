/*
 * Reads a "tileset" element into an EditableTileset, and writes and reads the game's tile shapes
 * in game.xml. For each "tile" child it parses the durations, an optional autotile format and an
 * optional merge set, then cuts one image array per enabled scale. A tile with several durations
 * or an autotile format is cut from its own strip file. Any other tile is cut from the tileset
 * sheet, which is loaded once per scale and reused. writeShapes and readShapes are the two halves
 * of the shape format MasterWriter puts into game.xml.
 */
package callera.sw.io.read;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.jbox2d.collision.PolygonDef;
import org.jbox2d.common.Vec2;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import callera.core.api.Reference;
import callera.core.engine.shapes.ShapeEntry;
import callera.core.lib.Game;
import callera.core.lib.Game.Scale;
import callera.core.lib.Resource;
import callera.core.lib.io.AbstractReader;
import callera.core.lib.tile.AutotileFormat;
import callera.sw.data.EditableTile;
import callera.sw.data.EditableTileset;
import callera.sw.util.Locations;

/**
 * Builds an EditableTileset from a "tileset" element, the counterpart of TilesetWriter: a tile with
 * one frame is cut from the tileset image, an animated or autotile tile from its own strip.
 */
public final class TilesetReader extends AbstractReader
{
	private static final Logger log = Logger.getLogger(TilesetReader.class);
	
	@Override
	public boolean accepts(String type)
	{
		return type.equals("tileset");
	}
	
	@Override
	public Resource read(Reference r, String type, String name, Element e, HashMap<Integer, Integer> map)
	{
		int tw = readInt(e, "tw");
		int th = readInt(e, "th");
		int across = readInt(e, "across");
		
		EditableTileset t = new EditableTileset(r, name, readString(e, "desc"), readBool(e, "shared"), readInt(e, "oid", -1), readInt(e, "atlasID", 0), tw, th, across);
		Game game = Game.getGame();
		// getElementsByTagName matches descendants at any depth, not only direct children.
		NodeList nodes = e.getElementsByTagName("tile");
		
		try
		{
			// Shared by all tiles, so each scale's sheet is read at most once, when the first
			// single-frame tile needs it.
			Map<Scale, BufferedImage> sheets = new EnumMap<Scale, BufferedImage>(Scale.class);
			
			for (int i = 0; i < nodes.getLength(); i++)
			{
				Element te = (Element) nodes.item(i);
				int id = readInt(te, "id");
				int frameIndex = readInt(te, "frames");
				// There is one duration per frame, so the array length is the frame count. An
				// empty attribute splits into one empty string, and parseInt throws a
				// NumberFormatException, which the IOException handler below does not catch.
				String[] durs = readString(te, "durations").split(",");
				int[] durations = new int[durs.length];
				
				for (int d = 0; d < durs.length; d++)
				{
					durations[d] = Integer.parseInt(durs[d].trim());
				}
				
				AutotileFormat format = te.hasAttribute("autotile") ? AutotileFormat.get(readInt(te, "autotile")) : null;
				Set<Integer> merge = null;
				
				if (te.hasAttribute("autotileMerge"))
				{
					merge = new HashSet<Integer>();
					
					for (String s : readString(te, "autotileMerge").split(","))
					{
						// Empty pieces, such as the one between doubled commas, are skipped, so an
						// empty attribute gives an empty set, while a missing attribute leaves
						// merge null.
						if (!s.isEmpty())
							merge.add(Integer.parseInt(s));
					}
				}
				
				Map<Scale, BufferedImage[]> images = new EnumMap<Scale, BufferedImage[]>(Scale.class);
				
				for (Scale scale : game.projectScales.getEnabledScales())
				{
					// Pixel size at this scale, truncated; for example, tw 25 at scale 1.5 gives
					// 37.
					int w = (int) (tw * scale.value);
					int h = (int) (th * scale.value);
					BufferedImage[] imgs = new BufferedImage[durations.length];
					
					if (durations.length > 1 || format != null)
					{
						BufferedImage strip = readImage(Locations.getResourceLocation(game, t, "-" + id + scale.getSuffix() + ".png", false, false));
						
						// An autotile frame covers the format's whole block of sub-tiles,
						// tilesAcross wide and tilesDown high.
						if (format != null)
						{
							w *= format.tilesAcross;
							h *= format.tilesDown;
						}
						
						// Frames lie side by side along the strip's top row; with w 48, frame 2
						// starts at x 96.
						for (int f = 0; f < imgs.length; f++)
						{
							imgs[f] = strip.getSubimage(f * w, 0, w, h);
						}
					}
					else
					{
						if (!sheets.containsKey(scale))
							sheets.put(scale, readImage(Locations.getResourceLocation(game, t, scale.getSuffix() + ".png", false, false)));
						
						// The "frames" attribute is the tile's index in the sheet, counted row by
						// row; with across 8, index 10 is column 2, row 1, at (2w, h).
						imgs[0] = sheets.get(scale).getSubimage((frameIndex % across) * w, (frameIndex / across) * h, w, h);
					}
					
					images.put(scale, imgs);
				}
				
				// A missing "collision" attribute gives -1.
				t.getTiles().add(new EditableTile(t, id, readInt(te, "order"), frameIndex, durations, true, readInt(te, "collision", -1), readString(te, "data"), format, merge, images));
			}
		}
		catch (IOException ex)
		{
			// One unreadable image fails the whole tileset, which is logged and returned as null.
			log.error(ex.getMessage(), ex);
			return null;
		}
		
		return t;
	}
	
	/**
	 * The game's tile shapes, as game.xml keeps them: a "shapes" element with one "poly" each,
	 * its data "x1,y1,x2,y2,..." in fractions of a tile.
	 */
	public static Element writeShapes(Document document, Map<Integer, ShapeEntry> shapes)
	{
		// Every shape is cast to PolygonDef, so the map must hold only polygons.
		Element root = document.createElement("shapes");
		
		for (ShapeEntry s : shapes.values())
		{
			StringBuilder data = new StringBuilder();
			
			for (Vec2 v : ((PolygonDef) s.getShape()).getVertexList())
			{
				// Vertices are joined as x,y pairs with a comma before each pair except the first;
				// (0,0) and (1,0.5) give "0.0,0.0,1.0,0.5".
				data.append(data.length() == 0 ? "" : ",").append(v.x).append(",").append(v.y);
			}
			
			Element e = document.createElement("poly");
			e.setAttribute("id", String.valueOf(s.getID()));
			e.setAttribute("name", s.getName());
			e.setAttribute("data", data.toString());
			root.appendChild(e);
		}
		
		return root;
	}
	
	/**
	 * Reads back, into shapes, what writeShapes wrote under the given element.
	 */
	public static void readShapes(Element e, Map<Integer, ShapeEntry> shapes)
	{
		NodeList nodes = e.getElementsByTagName("poly");
		
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Element pe = (Element) nodes.item(i);
			String[] data = readString(pe, "data").split(",");
			PolygonDef p = new PolygonDef();
			
			// Pairs are read only while both halves exist, so an odd trailing number is dropped.
			for (int d = 0; d + 1 < data.length; d += 2)
			{
				p.addVertex(new Vec2(Float.parseFloat(data[d]), Float.parseFloat(data[d + 1])));
			}
			
			// Keyed by id, so a later poly with the same id replaces an earlier one.
			shapes.put(readInt(pe, "id"), new ShapeEntry(readInt(pe, "id"), readString(pe, "name"), p));
		}
	}
	
	private static BufferedImage readImage(String loc) throws IOException
	{
		return ImageIO.read(new File(loc));
	}
}
