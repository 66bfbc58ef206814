/*
 * Serializes an editable tileset into a tileset XML element with one tile child per non-null tile
 * and, when the tileset is dirty, renders PNG images for each enabled scale. write numbers the
 * tiles' frame indexes as it goes, then calls writeTilesetImages, which renders the grid through
 * writeTilesetImage and a horizontal strip per animated or autotile tile through
 * writeTileAnimation. For a share write, the grid image and those strips are copied from the
 * original ID's paths to the new ID's paths. writeFullTilesetImage combines the grid and the
 * animation strips into one X1 image.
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

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.api.Reference;
import callera.core.lib.Game;
import callera.core.lib.Game.Scale;
import callera.core.lib.Resource;
import callera.core.lib.io.AbstractWriter;
import callera.core.lib.io.IOHelper;
import callera.core.lib.io.IOHelper.WriteType;
import callera.core.lib.tile.AutotileFormat;
import callera.sw.data.EditableAnimation;
import callera.sw.data.EditableTile;
import callera.sw.data.EditableTileset;
import callera.sw.data.TileAnimation;
import callera.sw.util.FileHelper;
import callera.sw.util.Locations;

public final class TilesetWriter implements AbstractWriter
{
    private static final Logger log = Logger.getLogger(TilesetWriter.class);

    @Override
    public boolean accepts(Resource r) {
        return r instanceof EditableTileset;
    }

    @Override
    public Element write(Document document, Game game, Resource r, Reference ref, WriteType type, int originalID) {
    	EnumSet<Scale> scales = game.projectScales.getEnabledScales();
    	// A sandbox write sends images to the temporary location and takes dirtiness from the
    	// cache flag.
    	boolean saveAsTemp = (type == IOHelper.WriteType.TO_SANDBOX);
    	boolean saveToMemory = false;
    	boolean saveAsForge = (type == IOHelper.WriteType.TO_SHARE);
    	
        try {
            EditableTileset t = (EditableTileset)r;
            Element root = document.createElement("tileset");
            // Counts whole rows by integer division, e.g. 10 tiles at 4 across gives down 2;
            // getFramesAcross must not be zero.
            int down = (t.getNumTiles() / t.getFramesAcross());

            root.setAttribute("id", String.valueOf(r.getID()));
            root.setAttribute("name", r.getName());
            root.setAttribute("desc", r.getDescription());
            root.setAttribute("atlasID", String.valueOf(t.getAtlasID()));
            root.setAttribute("shared", String.valueOf(r.isShared()));
            root.setAttribute("oid", String.valueOf(r.getOnlineID()));
            root.setAttribute("across", String.valueOf(t.getFramesAcross()));
            root.setAttribute("down", String.valueOf(down));
            root.setAttribute("tw", String.valueOf(t.getTileWidth()));
            root.setAttribute("th", String.valueOf(t.getTileHeight()));

            int frameCount = 0;
            for(EditableTile tile : t.getTiles())
            {
            	if(tile == null) continue;
            	
                Element tNode = document.createElement("tile");
                EditableAnimation anim = tile.getAnimation();
                int numFrames = anim.getNumFrames();
                
                tNode.setAttribute("id", String.valueOf(tile.getTileID()));
                tNode.setAttribute("order", String.valueOf(tile.getOrder()));
                // frames holds the tile's position among non-null tiles: null tiles are skipped
                // without advancing frameCount, so the third non-null tile gets 2.
                tNode.setAttribute("frames", String.valueOf(frameCount));
                
                //Keep track of which frame it's on while we're doing animated tiles
                tile.setFrameIndex(frameCount);

                frameCount ++;

                StringBuilder dur = new StringBuilder();

                //For blank animations
                if(numFrames <= 0)
                {
                	dur.append("100");
                }
                
                // A tile with no frames gets the single duration 100 and this loop adds nothing;
                // otherwise the X1 frame durations are joined with commas.
                for(int i = 0; i < numFrames; i++)
                {
                    dur.append(anim.getFrame(i, Scale.X1).getDuration());

                    if(i + 1 < anim.getNumFrames())
                    {
                        dur.append(",");
                    }
                }

                tNode.setAttribute("durations", dur.toString());
                tNode.setAttribute("collision", String.valueOf(tile.getCollisionID()));
                tNode.setAttribute("data", tile.getData());

                if(tile.isAutotile())
                {
                	// The autotile attribute holds the format's numeric id.
                	tNode.setAttribute("autotile", "" + tile.getAutotileFormat().id);
                }
                
                if (tile.getAutotileMergeSet() != null) {
                    // The merge set is joined with commas in its iteration order, e.g. 3 and 7
                    // become "3,7".
                    tNode.setAttribute("autotileMerge", StringUtils.join(tile.getAutotileMergeSet(), ","));
                }

                root.appendChild(tNode);
            }
            
            // With saveToMemory false, a sandbox write checks the cache dirty flag and every other
            // write type checks the disk flag.
            boolean mustWrite = !saveToMemory && !saveAsTemp ? t.mustWriteToDisk() : t.mustWriteToCache();
            
            boolean written = true;
            if(mustWrite)
            {
	            for(Scale scale : scales)
	            {
	            	// Every scale is tried even after a failure; written ends false if any scale
	            	// failed.
	            	written &= writeTilesetImages(game, r, saveAsTemp, saveToMemory, saveAsForge, t, scale);
	            }
            }
            
            if(saveAsForge)
            {
                int newID = r.getID();
            	EnumMap<Scale,String> origLocations = new EnumMap<Scale, String>(Scale.class);
            	EnumMap<Scale,String> newLocations = new EnumMap<Scale, String>(Scale.class);
            	
                // Paths are built from the resource's ID, so the ID is swapped to originalID for
                // the source paths and back to the new ID for the destination paths.
                r.setID(originalID);
            	for(Scale scale : scales)
            	{
                	origLocations.put(scale, Locations.getResourceLocation(game, r, scale.getSuffix() + ".png", false, false));
            	}
                r.setID(newID);
            	for(Scale scale : scales)
            	{
                	newLocations.put(scale, Locations.getResourceLocation(game, r, scale.getSuffix() + ".png", false, true));
            	}
                for(Scale scale : scales)
                {
                	File origLoc = new File(origLocations.get(scale));
                	File newLoc = new File(newLocations.get(scale));
                    // An existing destination, such as an image just rendered to the share
                    // location, is kept.
                    if(!newLoc.exists())
                    {
                        FileUtils.copyFile(origLoc, newLoc);
                    }
                }
                
                for (EditableTile tile : t.getTiles()) {
                	if(tile != null)
                	{	
	                    // Matches the rule in writeTilesetImages: only tiles with more than one
	                    // frame or an autotile format have their own strip, named by the tile's
	                    // ID.
	                    if(tile.getAnimation().getNumFrames() > 1 || tile.isAutotile())
	                    {
	                    	log.debug("Animated Tileset Uploaded");
	                    	origLocations = new EnumMap<Scale, String>(Scale.class);
	                    	newLocations = new EnumMap<Scale, String>(Scale.class);

	                    	int tid = tile.getID();
	                        newID = r.getID();
	                        r.setID(originalID);
	                    	for(Scale scale : scales)
	                    	{	
	                    		origLocations.put(scale, Locations.getResourceLocation(game, r, "-" + tid + scale.getSuffix() + ".png", false, false));
	                    	}
	                        r.setID(newID);
	                    	for(Scale scale : scales)
	                    	{
	                    		newLocations.put(scale, Locations.getResourceLocation(game, r, "-" + tid + scale.getSuffix() + ".png", false, true));
	                    	}
	                        for(Scale scale : scales)
	                        {
	    	                	File origLoc = new File(origLocations.get(scale));
	    	                	File newLoc = new File(newLocations.get(scale));
	                            if(!newLoc.exists())
	                            {
	                                FileUtils.copyFile(origLoc, newLoc);
	                            }
	                        }
	                    }
                	}
                }
            }
            
            // Only a plain save marks the disk copy clean. Sandbox and share writes mark the cache
            // clean. A failed image marks nothing, so it is written again next time.
            if(written && !saveToMemory && !saveAsTemp && !saveAsForge)
            {
            	log.debug("Mark tileset as clean (disk).");
            	t.markDiskAsClean();
            }
            
            else if(written)
            {
            	log.debug("Mark tileset as clean (memory).");
            	t.markCacheAsClean();
            }

            return root;
        }
        
        catch (IOException e)
        {
            log.error(e.getMessage(), e);
        }

        // Reached when a share copy throws IOException; the tileset is then not marked clean.
        return null;
    }
    
    /**
     * Writes the tileset image, then a strip for each animated or autotile tile. An IOException
     * stops the remaining tiles for this scale only, and is told as false.
     */
    private static boolean writeTilesetImages(Game game, Resource r, boolean saveAsTemp, boolean saveToMemory, boolean saveAsForge, EditableTileset t, Scale scale) 
    {
        try
        {
        	BufferedImage dest = writeTilesetImage(t, scale);
        	// The grid image path carries only the scale suffix; tile strips below add "-" and the
        	// tile's ID.
        	String loc = Locations.getResourceLocation(game, r, scale.getSuffix() + ".png", saveAsTemp, saveAsForge);
        	
        	log.debug("Writing out Tileset to: " + loc);
        	
        	FileHelper.writeToPNG(loc, dest);
        	
        	for(EditableTile tile : t.getTiles())
        	{
        		if(tile == null) continue;
        		
        		TileAnimation anim = tile.getAnimation();
                int numFrames = anim.getNumFrames();

        		//Only animated or autotile tiles get their own image.
        		if (numFrames <= 1 && !tile.isAutotile())
        			continue;
        		
            	String subLoc = Locations.getResourceLocation(game, r, "-" + tile.getID() + scale.getSuffix() + ".png", saveAsTemp, saveAsForge);
            	// A non-null autotile format widens each frame to the format's full block of
            	// sub-tiles.
            	BufferedImage aniImg = writeTileAnimation(anim, t.getTileWidth(), t.getTileHeight(), scale, tile.getAutotileFormat());
                
            	FileHelper.writeToPNG(subLoc, aniImg);
        	}
        	return true;
        }
        
        catch(IOException e) 
        {
            log.error(e.getMessage(), e);
        }
        return false;
    }
    
    /**
     * Draws the first frame of each tile's default animation into getFramesAcross columns and
     * whole rows, with cells scaled by scale.value, e.g. 16-pixel tiles at value 2 give 32-pixel
     * cells. Index x + across * y places tiles row by row, and null tiles leave their cell
     * transparent.
     */
    public static BufferedImage writeTilesetImage(EditableTileset t, Scale scale)
    {
    	int down = (t.getNumTiles() / t.getFramesAcross());
    	int width = (int) (t.getTileWidth() * scale.value);
    	int height = (int) (t.getTileHeight() * scale.value);
    	int across = t.getFramesAcross();

        BufferedImage dest = new BufferedImage(width * across, height * down, BufferedImage.TYPE_INT_ARGB);
        
        Graphics2D g = dest.createGraphics();
        
        ArrayList<EditableTile> tileList = t.getTiles();
        
        for(int x = 0; x < across; x++)
        {
        	for(int y = 0; y < down; y++)
        	{
        		Image img = null;
        		int index = x + across * y;
        		
        		// A tile index past the end of the list ends the current column.
        		if(index >= tileList.size())
        			break;
        		
        		EditableTile tile = tileList.get(index);
        		
        		if(tile != null)
        		{
            		img = tile.getDefaultAnimation().getImage(0, scale);
            		g.drawImage(img, x*width, y*height, null);
        		}
        	}
        }
        
        g.dispose();
        return dest;
    }

    /**
     * Lays the frames left to right in one row; each cell is the tile size times scale.value and,
     * for an autotile format, also times its tiles across and down. 16 by 16 tiles at value 1 with
     * a 2 by 3 format and 4 frames give a 128 by 48 strip.
     */
    public static BufferedImage writeTileAnimation(TileAnimation anim, int width, int height, Scale scale, AutotileFormat format) {
    	int numFrames = anim.getNumFrames();

        width = (int) (width * scale.value);
    	height = (int) (height * scale.value);

    	//Autotile frames hold every sub-tile of their format
    	if(format != null)
    	{
    		width *=  format.tilesAcross;
    		height *= format.tilesDown;
    	}
    	
    	BufferedImage dest = new BufferedImage(width * numFrames, height, BufferedImage.TYPE_INT_ARGB);
    	
    	Graphics2D g = dest.createGraphics();
        
        for(int i=0; i < numFrames; i++)
        {
        	g.drawImage(anim.getFrame(i, scale).getImage(), i*width, 0, null);
        }
        
        g.dispose();
        
    	return dest;
    }
    
    /**
     * Places the X1 grid at the top, then one row per tile whose default animation has more than
     * one frame, each holding its strip without autotile widening. Width is the wider of the grid
     * and the longest strip, e.g. a 4-across set of 16-pixel tiles with a 6-frame tile is 96 wide.
     */
    public static BufferedImage writeFullTilesetImage(EditableTileset t)
    {
    	BufferedImage setImg = writeTilesetImage(t, Scale.X1);
    	int maxWidth = t.getFramesAcross() * t.getTileWidth();
    	int totalHeight = setImg.getHeight();
    	// Strips start below getFramesDown rows of tiles.
    	int drawHeight = (t.getFramesDown() * t.getTileHeight());
    	
    	for(EditableTile tile : t.getTiles())
    	{
    		if(tile == null) continue;
    		
    		TileAnimation anim = tile.getDefaultAnimation();
            int numFrames = anim.getNumFrames();

    		if(numFrames > 1)
    		{
    			maxWidth = Math.max(maxWidth, numFrames * t.getTileWidth());
    			totalHeight += t.getTileHeight();
    		}
    	}
    	
    	BufferedImage fullsetImg = new BufferedImage(maxWidth, totalHeight, BufferedImage.TYPE_INT_ARGB);
    	Graphics2D g = fullsetImg.createGraphics();
    	
    	g.drawImage(setImg, 0, 0, null);
    	for(EditableTile tile : t.getTiles())
    	{
    		if(tile == null) continue;
    		
    		TileAnimation anim = tile.getDefaultAnimation();
            int numFrames = anim.getNumFrames();

    		if(numFrames > 1)
    		{
    			BufferedImage aniImg = writeTileAnimation(anim, t.getTileWidth(), t.getTileHeight(), Scale.X1, null);
    	        g.drawImage(aniImg, 0, drawHeight, null);
    			drawHeight += t.getTileHeight();
    		}
    	}
    	
    	g.dispose();
    	return fullsetImg;
    }
}
