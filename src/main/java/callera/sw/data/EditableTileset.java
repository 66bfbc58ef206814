package callera.sw.data;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

import callera.core.api.Reference;
import callera.core.lib.Game;
import callera.core.lib.Game.Scale;
import callera.core.lib.Resource;

/**
 * A tileset: tiles of one size, laid out framesAcross to a row.
 */
public final class EditableTileset extends Resource
{
	private int tileWidth;
	private int tileHeight;
	private int framesAcross;
	private final int atlasID;
	private final ArrayList<EditableTile> tiles = new ArrayList<EditableTile>();
	
	private boolean mustWriteToDisk;
	private boolean mustWriteToCache;
	
	public EditableTileset(Reference r, String name, String desc, boolean shared, int onlineID, int atlasID, int tileWidth, int tileHeight, int framesAcross)
	{
		super(name, desc, r);
		
		this.shared = shared;
		this.onlineID = onlineID;
		this.atlasID = atlasID;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		this.framesAcross = Math.max(framesAcross, 1);
	}
	
	/**
	 * Cuts the source, drawn at sourceScale, into tiles and appends them row by row. A tileset with
	 * no tiles yet takes its row length from the source.
	 */
	public void addTiles(BufferedImage source, Scale sourceScale)
	{
		int cw = (int) (tileWidth * sourceScale.value);
		int ch = (int) (tileHeight * sourceScale.value);
		int cols = source.getWidth() / cw;
		
		if (tiles.isEmpty())
		{
			framesAcross = Math.max(cols, 1);
		}
		
		for (int y = 0; y < source.getHeight() / ch; y++)
		{
			for (int x = 0; x < cols; x++)
			{
				Map<Scale, BufferedImage[]> images = new EnumMap<Scale, BufferedImage[]>(Scale.class);
				
				for (Scale scale : Game.getGame().projectScales.getEnabledScales())
				{
					images.put(scale, new BufferedImage[] { cutCell(source, x * cw, y * ch, cw, ch, (int) (tileWidth * scale.value), (int) (tileHeight * scale.value)) });
				}
				
				tiles.add(new EditableTile(this, getNextID(), tiles.size(), tiles.size(), new int[] { 100 }, true, -1, "", null, null, images));
			}
		}
		
		markAsMustWrite();
	}
	
	/**
	 * Copies the w by h cell at (x, y) of the source into a new dw by dh image.
	 */
	public static BufferedImage cutCell(BufferedImage source, int x, int y, int w, int h, int dw, int dh)
	{
		BufferedImage img = new BufferedImage(dw, dh, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.drawImage(source, 0, 0, dw, dh, x, y, x + w, y + h, null);
		g.dispose();
		
		return img;
	}
	
	/**
	 * Only while the tileset has no tiles.
	 */
	public void setTileSize(int width, int height)
	{
		tileWidth = width;
		tileHeight = height;
	}
	
	public int getTileWidth()
	{
		return tileWidth;
	}
	
	public int getTileHeight()
	{
		return tileHeight;
	}
	
	public int getNextID()
	{
		int next = 0;
		
		for (EditableTile t : tiles)
		{
			next = Math.max(next, t.getTileID() + 1);
		}
		
		return next;
	}
	
	/**
	 * Every cell of the rows in use, e.g. 9 tiles 4 across fill 12 cells.
	 */
	public int getNumTiles()
	{
		return framesAcross * getFramesDown();
	}
	
	public int getFramesAcross()
	{
		return framesAcross;
	}
	
	public int getFramesDown()
	{
		return (tiles.size() + framesAcross - 1) / framesAcross;
	}
	
	public ArrayList<EditableTile> getTiles()
	{
		return tiles;
	}
	
	public int getAtlasID()
	{
		return atlasID;
	}
	
	/*
	Lifecycle
	*/
	
	public void markAsMustWrite()
	{
		mustWriteToDisk = true;
		mustWriteToCache = true;
	}
	
	public boolean mustWriteToDisk()
	{
		return mustWriteToDisk;
	}
	
	public boolean mustWriteToCache()
	{
		return mustWriteToCache;
	}
	
	public void markDiskAsClean()
	{
		mustWriteToDisk = false;
	}
	
	public void markCacheAsClean()
	{
		mustWriteToCache = false;
	}
}
