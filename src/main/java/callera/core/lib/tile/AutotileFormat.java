package callera.core.lib.tile;

import java.util.HashMap;
import java.util.Map;

/**
 * How an autotile's image is laid out: tilesAcross by tilesDown tile-sized variants, read row by
 * row. animIndex maps a tile's neighbour flags to the variant it shows; defaultAnimationIndex is
 * the variant shown on its own. Each format registers itself under its id, which is what a tileset
 * file stores.
 */
public class AutotileFormat
{
	private static final Map<Integer, AutotileFormat> formats = new HashMap<Integer, AutotileFormat>();
	
	public final int id;
	public final int tilesAcross;
	public final int tilesDown;
	public final int defaultAnimationIndex;
	public final int[] animIndex;
	
	public AutotileFormat(int id, int tilesAcross, int tilesDown, int defaultAnimationIndex, int[] animIndex)
	{
		this.id = id;
		this.tilesAcross = tilesAcross;
		this.tilesDown = tilesDown;
		this.defaultAnimationIndex = defaultAnimationIndex;
		this.animIndex = animIndex;
		
		formats.put(id, this);
	}
	
	/**
	 * Null when no format has this id.
	 */
	public static AutotileFormat get(int id)
	{
		return formats.get(id);
	}
}
