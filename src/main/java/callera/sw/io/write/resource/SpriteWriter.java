/*
 * Serializes an editable sprite into a sprite XML element and, when the sprite is dirty, renders
 * each animation's frames into one PNG sheet per enabled scale. write fills the element from the
 * sprite and from each animation, turns every collision shape into a child node through
 * convertShapeToString, and passes the gathered images to writeSpriteSheet, which builds each
 * sheet through getSpriteSheet. For a share write it also copies every animation's sheets from the
 * paths of the original ID to those of the new ID. getSpriteSheetForAnim repeats the square grid
 * layout, and writeFullSpriteSheet stacks those sheets into one image.
 */
package callera.sw.io.write.resource;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.jbox2d.collision.CircleDef;
import org.jbox2d.collision.PolygonDef;
import org.jbox2d.collision.ShapeDef;
import org.jbox2d.common.Vec2;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.api.Reference;
import callera.core.engine.actor.IActorType;
import callera.core.engine.shapes.ShapeEntry;
import callera.core.lib.Game;
import callera.core.lib.Game.Scale;
import callera.core.lib.Resource;
import callera.core.lib.io.AbstractWriter;
import callera.core.lib.io.IOHelper;
import callera.core.lib.io.IOHelper.WriteType;
import callera.sw.data.EditableAnimation;
import callera.sw.data.EditableSprite;
import callera.sw.util.FileHelper;
import callera.sw.util.Loader;
import callera.sw.util.Locations;

public final class SpriteWriter implements AbstractWriter
{
    private static final Logger log = Logger.getLogger(SpriteWriter.class);
    
    @Override
    public boolean accepts(Resource r) {
        return r instanceof EditableSprite;
    }

    @Override
    public Element write(Document document, Game game, Resource r, Reference ref, WriteType type, int originalID) {
    	// A share write renders sheets to the share location and, at the end, marks only the cache
    	// clean.
    	boolean saveAsForge = (type == IOHelper.WriteType.TO_SHARE);
    	EnumSet<Scale> scales = game.projectScales.getEnabledScales();
        try {
            EditableSprite s = (EditableSprite)r;
            
            Element root = document.createElement("sprite");

            root.setAttribute("id", String.valueOf(r.getID()));
            
            // The owning actor type is looked up through the global game rather than the game
            // parameter; when the parent does not resolve, no atlasID attribute is written.
            IActorType t = (IActorType)Game.getGame().getResource(s.getParent());
            if(t!=null){
            	root.setAttribute("atlasID", String.valueOf(t.getAtlasID()));
            }

            root.setAttribute("name", r.getName());
            root.setAttribute("desc", r.getDescription());
            root.setAttribute("shared", String.valueOf(r.isShared()));

            // The default animation goes out under two attribute names, default and
            // defaultAnimation, with the same value.
            root.setAttribute("default", String.valueOf(s.getDefaultAnimation()));            
            root.setAttribute("defaultAnimation", String.valueOf(s.getDefaultAnimation()));
            
    		// A zero width or height falls back to the size of the default animation's first
    		// frame, and to 16 by 16 when that frame is missing.
    		if((s.getWidth() == 0 || s.getHeight() == 0))
    		{
    			EditableAnimation defAnim = s.getAnimation(s.getDefaultAnimation());
    			if(defAnim != null && defAnim.getImage(0) != null)
    			{
    				root.setAttribute("width", String.valueOf(defAnim.getImage(0).getWidth(null)));
    				root.setAttribute("height", String.valueOf(defAnim.getImage(0).getHeight(null)));
    			}
    			
    			else
    			{
    				root.setAttribute("width", String.valueOf(16));
    				root.setAttribute("height", String.valueOf(16));
    			}
    		}
    		
    		else
    		{
    			root.setAttribute("width", String.valueOf(s.getWidth()));
    			root.setAttribute("height", String.valueOf(s.getHeight()));
    		}

            boolean written = true;
            for (EditableAnimation anim : s.getAnimations())
            {
            	// The sprite's dirty flag decides both the version upgrade below and whether this
            	// animation's sheets are rendered.
            	boolean mustWrite = s.mustWriteToDisk();

            	int numFrames = anim.getNumFrames();
            	// An empty animation is still laid out as one cell, so the grid below is at least
            	// 1 by 1.
            	numFrames = Math.max(numFrames, 1);
                int across = numFrames;
                int down = 1;

                // Older animations are upgraded to version 2 when they get written to disk.
                if (anim.getVersion() <= 1) {
	                if (mustWrite) {
                		anim.setVersion(2);
	                }
                }
                
                // From version 2 on, the frames are laid out in a square grid
                if (anim.getVersion() >= 2) {
                	// Switch from horizontal strip to flowspace
	                across = (int) Math.ceil(Math.sqrt(numFrames));
	                // For 5 frames, across is ceil(sqrt 5) = 3 and down is ceil(5 / 3) = 2,
	                // leaving one empty cell; 9 frames give 3 by 3. A version 1 animation that is
	                // not upgraded keeps the single row of numFrames cells.
	                down = (int) Math.ceil((float)numFrames / (float)across);
                } 
               

                Element animNode = document.createElement("anim");

                animNode.setAttribute("id", String.valueOf(anim.getID()));
                animNode.setAttribute("name", anim.getName());
                animNode.setAttribute("loop", String.valueOf(anim.isLooping()));
                animNode.setAttribute("sync", String.valueOf(anim.isSynced()));
                animNode.setAttribute("across", String.valueOf(across));
                animNode.setAttribute("down", String.valueOf(down));
                animNode.setAttribute("numframes", String.valueOf(numFrames));
                animNode.setAttribute("version", String.valueOf(anim.getVersion()));

                // An origin of (-1,-1) is replaced by the centre of the first frame before it is
                // written, e.g. a 32 by 20 frame gets (16,10); the change stays on the animation.
                if (anim.getOriginPoint().x == -1 && anim.getOriginPoint().y == -1 && anim.getNumFrames() > 0) {
                    anim.setOriginX(anim.getImage(0).getWidth(null) / 2);
                    anim.setOriginY(anim.getImage(0).getHeight(null) / 2);
                }

                animNode.setAttribute("originx", String.valueOf((int) anim.getOriginPoint().x));
                animNode.setAttribute("originy", String.valueOf((int) anim.getOriginPoint().y));

                Image animImg = anim.getImage(0);

                if(animImg != null)
                {
                	// Sheet size is the first frame's size times the grid, e.g. 3 across and 2
                	// down of 24 by 24 frames gives 72 by 48.
                	animNode.setAttribute("width", String.valueOf(across * animImg.getWidth(null)));
                	animNode.setAttribute("height", String.valueOf(down * animImg.getHeight(null)));
                }

                else
                {
                	animNode.setAttribute("width", "1");
                	animNode.setAttribute("height", "1");
                }

                StringBuilder dur = new StringBuilder();

                //For blank animations
                if(anim.getNumFrames() == 0)
                {
                	dur.append("100");
                }

                else
                {
                	// Durations come from the X1 frames and are joined with commas, e.g.
                	// "100,80,120".
                	for (int i = 0; i < numFrames; i++)
                	{
                    dur.append(anim.getFrame(i, Game.Scale.X1).getDuration());

                    if(i < numFrames - 1)
                    {
                        dur.append(",");
                    }
                	}
                }

                animNode.setAttribute("durations", dur.toString());

                // Each shape becomes a circle or poly child whose data string comes from
                // convertShapeToString, plus the shape definition's friction, restitution,
                // density, sensor flag and group ID.
                for (ShapeEntry e : anim.getShapes().values())
                {
                    String[] shape = convertShapeToString(e.getShape());

                    Element shapeNode = document.createElement(shape[0]);
                    shapeNode.setAttribute("data", shape[1]);
                    shapeNode.setAttribute("name", e.getName());
                    shapeNode.setAttribute("id", String.valueOf(e.getID()));
                    shapeNode.setAttribute("fric", String.valueOf(e.getShape().friction));
                    shapeNode.setAttribute("rest", String.valueOf(e.getShape().restitution));
                    shapeNode.setAttribute("density", String.valueOf(e.getShape().density));
                    shapeNode.setAttribute("sensor", String.valueOf(e.getShape().isSensor));
                    shapeNode.setAttribute("gid", String.valueOf(e.getShape().groupID));

                    animNode.appendChild(shapeNode);
                }

                root.appendChild(animNode);

                if(mustWrite)
                {
	                // Images for every scale are gathered first; a scale with no first frame gets
	                // the loader's warning icon, which then sets the cell size and, for an empty
	                // animation, is the image drawn.
	                Map<Scale, Image> images = new EnumMap<Scale, Image>(Scale.class);
	                for(Scale scale : scales)
	                {
	                    BufferedImage img = (BufferedImage) anim.getImage(0, scale);
	                    
	                    if(img == null)
	                    {
	                    	images.put(scale, Loader.getWarningIcon().getImage());
	                    }
	                    else
	                    {
	                    	images.put(scale, img);
	                    }
	                }
	                
	                for(Scale scale : scales)
	                {
	                	// written collects every scale's result, so one failed sheet keeps the
	                	// sprite from being marked clean on disk.
	                	written &= writeSpriteSheet(r, game, images.get(scale), anim, numFrames, across, down, scale, saveAsForge);
	                }
                }
                
                if(saveAsForge)
                {
                	EnumMap<Scale,String> origLocations = new EnumMap<Scale, String>(Scale.class);
                	EnumMap<Scale,String> newLocations = new EnumMap<Scale, String>(Scale.class);
                	
                	// Locations builds paths from the resource's ID, so the ID is set to
                	// originalID for the source paths and restored to the new ID for the
                	// destination paths.
                	int newID = r.getID();
	                r.setID(originalID);
                	for(Scale scale : scales)
                	{
	                	origLocations.put(scale, Locations.getResourceLocation(game, r, "-" + anim.getID() + scale.getSuffix() +".png", false, false));
                	}
	                r.setID(newID);
                	for(Scale scale : scales)
                	{
	                	newLocations.put(scale, Locations.getResourceLocation(game, r, "-" + anim.getID() + scale.getSuffix() +".png", false, true));
                	}
                    for(Scale scale : scales)
                    {
	                	File origLoc = new File(origLocations.get(scale));
	                	File newLoc = new File(newLocations.get(scale));
	                    // An existing destination, such as a sheet just rendered to the share
	                    // location, is kept rather than overwritten.
	                    if(!newLoc.exists())
	                    {
	                        FileUtils.copyFile(origLoc, newLoc);
	                    }
                    }
                }
            }

            // A share save marks only the cache clean. Any other write type marks the disk copy
            // clean, once every sheet has been written.
            if(saveAsForge)
            {
            	log.debug("Mark actor's sprite as clean (memory).");
            	s.markCacheAsClean();
            }
            
            else if(written)
            {	
            	log.debug("Mark actor's sprite as clean (disk).");
            	s.markDiskAsClean();
            }

            return root;
        } catch (IOException e) {
            log.error(e.getMessage(), e);
        }

        // Reached when a copy throws IOException; the sprite is then not marked clean.
        return null;
    }

    /**
     * Errors are logged and not rethrown, so one failing scale does not stop the other scales.
     * It tells whether the sheet was written, so that a failed one keeps the sprite to be written
     * again.
     */
    private static boolean writeSpriteSheet(Resource res, Game game, Image img, EditableAnimation anim, int numFrames, int across, int down, Scale scale, boolean saveAsForge)
    {
        try
        {
        	BufferedImage dest = getSpriteSheet(img, anim, numFrames, across, down, scale);

            new File("sandbox/test/temp/resources/").mkdir();
        	// The file name adds "-", the animation ID and the scale suffix before ".png";
        	// saveAsForge selects the share location.
        	String loc = Locations.getResourceLocation(game, res, "-" + anim.getID() + scale.getSuffix() +".png", false, saveAsForge);
        	FileHelper.writeToPNG(loc, dest);
        	return true;
        }
        
        catch (IOException e) {
            log.error(e.getMessage(), e);
        }
        return false;
    }
    
    /**
     * Uses the square grid whatever the animation's version, and takes the cell size from the
     * first frame at the requested scale.
     */
    public static BufferedImage getSpriteSheetForAnim(EditableAnimation anim, Scale scale)
    {
        int numFrames = anim.getNumFrames();
        int across = (int) Math.ceil(Math.sqrt(numFrames));
        int down = (int) Math.ceil((float)numFrames / (float)across);
    	
    	return getSpriteSheet(anim.getImage(0, scale), anim, numFrames, across, down, scale);
    }
    
    /**
     * Cells take img's size and frames are drawn at each cell's top-left corner; cells past
     * numFrames stay transparent. With no img the result is a 1 by 1 transparent image, and an
     * empty animation draws img alone at the origin.
     */
    public static BufferedImage getSpriteSheet(Image img, EditableAnimation anim, int numFrames, int across, int down, Scale scale)
    {
    	int width = 0;
    	int height = 0;
    	BufferedImage dest;
    	
        if(img != null)
        {
        	width = img.getWidth(null);
        	height = img.getHeight(null);

        	dest = new BufferedImage(width * across, height * down, BufferedImage.TYPE_INT_ARGB);
        	Graphics2D g = dest.createGraphics();
        	
        	if(anim.getNumFrames() == 0)
        	{
        		g.drawImage(img, 0, 0, null);
        	}
        	
        	else
        	{
        		// i counts frames across rows, so frame i lands at column i mod across and row i /
        		// across; with across 3, frame 4 goes to column 1, row 1.
        		int i = 0;
        		for(int r = 0; r < down; r++)
        		{
		            for(int s = 0; s < across; s++)
		            {
		            	if(i < numFrames)
		            	{
		            		g.drawImage(anim.getFrame(i, scale).getImage(), s * width, r * height, null);
		            		i++;
		            	}
		            }
        		}
        	}

            g.dispose(); 
        }
        
        else
        {
        	dest = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        }
        
        return dest;
    }
    
    /**
     * Stacks each animation's X1 grid sheet left-aligned and top to bottom in animation order;
     * width is the widest sheet and height the sum of heights. A sprite with no animations yields
     * a blank 16 by 16 image.
     */
    public static BufferedImage writeFullSpriteSheet(EditableSprite sprite)
    {
    	ArrayList<BufferedImage> allImages = new ArrayList<BufferedImage>();
    	
    	for(EditableAnimation anim : sprite.getAnimations())
    	{
    		allImages.add(getSpriteSheetForAnim(anim, Scale.X1));
    	}
    	
    	if(!allImages.isEmpty())
    	{
    		int maxWidth = 0, totalHeight = 0, drawHeight = 0;
    		for(BufferedImage img : allImages)
    		{
    			maxWidth = Math.max(maxWidth, img.getWidth());
    			totalHeight += img.getHeight();
    		}
    		
    		BufferedImage dest = new BufferedImage(maxWidth, totalHeight, BufferedImage.TYPE_INT_ARGB);
    		Graphics2D g = dest.createGraphics();
    		for(BufferedImage img : allImages)
    		{
    			g.drawImage(img, 0, drawHeight, null);
    			drawHeight += img.getHeight();
    		}
    		
    		g.dispose();
    		return dest;
    	}
    	
    	return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * Returns the element name and the data string. A circle gives "radius,x,y"; any other shape
     * is cast to a polygon and gives the vertex count then x,y pairs, e.g. a triangle gives
     * "3,0,0,10,0,0,10". Values are truncated to int.
     */
    public static String[] convertShapeToString(ShapeDef s)
    {
        if (s instanceof CircleDef)
        {
            CircleDef c = (CircleDef)s;
            return new String[] {
                "circle",
                (int)c.radius + "," + (int)c.localPosition.x + "," + (int)c.localPosition.y
            };
        }
        else
        {
            PolygonDef p = (PolygonDef)s;
            StringBuilder points = new StringBuilder();

            points.append(p.getVertexCount()).append(",");

            Vec2[] list = p.getVertexArray();
            for (int i = 0; i < p.getVertexCount(); i++)
            {
                points.append((int)list[i].x).append(",").append((int)list[i].y);
                if (i < p.getVertexCount() - 1)
                {
                    points.append(",");
                }
            }
            return new String[] {
                "poly",
                points.toString()
            };
        }
    }
}
