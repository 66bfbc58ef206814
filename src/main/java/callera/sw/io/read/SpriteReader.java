package callera.sw.io.read;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;
import org.jbox2d.collision.CircleDef;
import org.jbox2d.collision.PolygonDef;
import org.jbox2d.collision.ShapeDef;
import org.jbox2d.common.Vec2;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import callera.core.api.Reference;
import callera.core.engine.shapes.ShapeEntry;
import callera.core.lib.Game;
import callera.core.lib.Game.Scale;
import callera.core.lib.Resource;
import callera.core.lib.io.AbstractReader;
import callera.sw.data.EditableAnimation;
import callera.sw.data.EditableSprite;
import callera.sw.util.Locations;

/**
 * Reads back what SpriteWriter writes: a "sprite" element whose "anim" children each have a PNG
 * sheet per scale, cut into frames row by row, and "circle" or "poly" shape children.
 */
public final class SpriteReader extends AbstractReader
{
	private static final Logger log = Logger.getLogger(SpriteReader.class);
	
	@Override
	public boolean accepts(String type)
	{
		return type.equals("sprite");
	}
	
	@Override
	public Resource read(Reference r, String type, String name, Element e, HashMap<Integer, Integer> map)
	{
		return new EditableSprite(r, name, readString(e, "desc"), readInt(e, "default"), readInt(e, "width"), readInt(e, "height"), e);
	}
	
	/**
	 * Adds an animation to s for each "anim" child of e. A scale whose sheet is missing is left
	 * out; the animation makes it from another scale when it is asked for.
	 */
	public static void load(EditableSprite s, Element e)
	{
		for(Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if(!(n instanceof Element) || !((Element) n).getTagName().equals("anim"))
			{
				continue;
			}
			
			Element a = (Element) n;
			int id = readInt(a, "id");
			int across = readInt(a, "across", 1);
			int down = readInt(a, "down", 1);
			int numFrames = readInt(a, "numframes", 1);
			
			String[] durs = readString(a, "durations").split(",");
			int[] durations = new int[numFrames];
			
			for(int i = 0; i < numFrames; i++)
			{
				durations[i] = i < durs.length && !durs[i].isEmpty() ? Integer.parseInt(durs[i].trim()) : 100;
			}
			
			Map<Scale, BufferedImage[]> images = new EnumMap<Scale, BufferedImage[]>(Scale.class);
			
			for(Scale scale : Game.getGame().projectScales.getEnabledScales())
			{
				File f = new File(Locations.getResourceLocation(Game.getGame(), s, "-" + id + scale.getSuffix() + ".png", false, false));
				
				try
				{
					BufferedImage sheet = f.exists() ? ImageIO.read(f) : null;
					
					if(sheet != null)
					{
						images.put(scale, cut(sheet, across, down, numFrames));
					}
				}
				catch(IOException ex)
				{
					log.error(ex.getMessage(), ex);
				}
			}
			
			HashMap<Integer, ShapeEntry> shapes = new HashMap<Integer, ShapeEntry>();
			
			for(Node c = a.getFirstChild(); c != null; c = c.getNextSibling())
			{
				if(c instanceof Element)
				{
					ShapeEntry entry = readShape((Element) c);
					shapes.put(entry.getID(), entry);
				}
			}
			
			EditableAnimation anim = new EditableAnimation(s.getID(), id, readString(a, "name"), shapes, readBool(a, "loop"), readBool(a, "sync"), durations, images);
			anim.setVersion(readInt(a, "version", 1));
			anim.setOriginX(readInt(a, "originx", -1));
			anim.setOriginY(readInt(a, "originy", -1));
			
			s.addAnimation(anim);
		}
	}
	
	/**
	 * Cells are the sheet's size over across and down; the first numFrames of them, row by row.
	 */
	private static BufferedImage[] cut(BufferedImage sheet, int across, int down, int numFrames)
	{
		int w = sheet.getWidth() / across;
		int h = sheet.getHeight() / down;
		BufferedImage[] frames = new BufferedImage[numFrames];
		
		for(int i = 0; i < numFrames; i++)
		{
			frames[i] = sheet.getSubimage((i % across) * w, (i / across) * h, w, h);
		}
		
		return frames;
	}
	
	/**
	 * The reverse of SpriteWriter.convertShapeToString: "radius,x,y" for a circle, "count,x1,y1,..."
	 * for a polygon.
	 */
	private static ShapeEntry readShape(Element e)
	{
		String[] d = readString(e, "data").split(",");
		ShapeDef shape;
		
		if(e.getTagName().equals("circle"))
		{
			CircleDef c = new CircleDef();
			c.radius = Float.parseFloat(d[0]);
			c.localPosition = new Vec2(Float.parseFloat(d[1]), Float.parseFloat(d[2]));
			shape = c;
		}
		else
		{
			PolygonDef p = new PolygonDef();
			
			for(int i = 0; i < Integer.parseInt(d[0]); i++)
			{
				p.addVertex(new Vec2(Float.parseFloat(d[1 + 2 * i]), Float.parseFloat(d[2 + 2 * i])));
			}
			
			shape = p;
		}
		
		shape.friction = (float) readDouble(e, "fric");
		shape.restitution = (float) readDouble(e, "rest");
		shape.density = (float) readDouble(e, "density");
		shape.isSensor = readBool(e, "sensor");
		shape.groupID = readInt(e, "gid");
		
		return new ShapeEntry(readInt(e, "id"), readString(e, "name"), shape);
	}
}
