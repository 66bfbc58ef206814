package callera.sw.editors.scene;

import java.awt.Color;

import callera.core.lib.scene.LayerBase;
import callera.sw.data.EditableTile;
import callera.sw.util.gfx.BlendMode;

/**
 * A tile layer: a grid of tiles, one cell a tile of the scene, null where no tile is painted.
 * Rows and columns are added at the bottom and right, and removed from any index.
 */
public class Layer extends LayerBase
{
	private Color handleColor;
	private EditableTile[][] tiles;

	public Layer(int ID, String name, int zOrder, int opacity, BlendMode blendMode,
			float scrollFactorX, float scrollFactorY, boolean visible, boolean locked,
			Color handleColor, int columns, int rows)
	{
		super(ID, name, zOrder, opacity, blendMode, scrollFactorX, scrollFactorY, visible, locked);

		this.handleColor = handleColor;
		tiles = new EditableTile[rows][columns];
	}

	public int getColumns()
	{
		return tiles.length == 0 ? 0 : tiles[0].length;
	}

	public int getRows()
	{
		return tiles.length;
	}

	/**
	 * Null outside the grid or where no tile is painted.
	 */
	public EditableTile getTile(int col, int row)
	{
		if(row < 0 || row >= getRows() || col < 0 || col >= getColumns())
			return null;

		return tiles[row][col];
	}

	public void setTile(int col, int row, EditableTile tile)
	{
		tiles[row][col] = tile;
	}

	public void insertColumn(int amount)
	{
		resize(getColumns() + amount, getRows(), 0, 0);
	}

	public void deleteColumn(int firstCol, int amount)
	{
		resize(getColumns() - amount, getRows(), firstCol, 0);
	}

	public void insertRow(int amount)
	{
		resize(getColumns(), getRows() + amount, 0, 0);
	}

	public void deleteRow(int firstRow, int amount)
	{
		resize(getColumns(), getRows() - amount, 0, firstRow);
	}

	/**
	 * Copies the grid into one of the new size. When it shrinks, the cells from firstCol (or
	 * firstRow) on are read from as far on as the grid shrinks, so the removed ones are skipped.
	 */
	private void resize(int columns, int rows, int firstCol, int firstRow)
	{
		int colAmount = getColumns() - columns;
		int rowAmount = getRows() - rows;
		EditableTile[][] grid = new EditableTile[rows][columns];

		for(int r = 0; r < rows; r++)
		{
			int srcRow = rowAmount > 0 && r >= firstRow ? r + rowAmount : r;

			if(srcRow >= tiles.length)
				continue;

			for(int c = 0; c < columns; c++)
			{
				int srcCol = colAmount > 0 && c >= firstCol ? c + colAmount : c;

				if(srcCol < tiles[srcRow].length)
					grid[r][c] = tiles[srcRow][srcCol];
			}
		}

		tiles = grid;
	}

	public void setHandleColor(Color c)
	{
		handleColor = c;
	}

	public Color getHandleColor()
	{
		return handleColor;
	}
}
