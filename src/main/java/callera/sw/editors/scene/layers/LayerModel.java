/*
 * Tree-table model that shows layer rows in seven columns: icon, id, name, color, show, locked and
 * properties. The id, name, color and show headers come from the language pack. Which cells can be
 * edited depends on whether a row's layer is a Layer. The cell values come from the rows; this
 * model supplies column names, column types, editability and a background style for the icon
 * column.
 */
package callera.sw.editors.scene.layers;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.grid.TreeTableModel;

import java.awt.Color;
import java.util.List;

import callera.sw.editors.scene.Layer;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;

@SuppressWarnings("serial")
public class LayerModel<T extends Row> extends TreeTableModel<T> implements StyleModel
{
	private static final LanguagePack lang = LanguagePack.get();
	
	private static final String[] COLUMN_NAMES =
	{
		"icon",
		lang.get("globals.id"),
		lang.get("scene.layer.header.name"),
		lang.get("scene.layer.header.color"),
		lang.get("scene.layer.header.show"),
		"locked",
		"properties",
	};
	
	private static final Color BACKGROUND = Theme.BG_COLOR;
	
	private static final CellStyle CELL_STYLE;

	static
	{
		CELL_STYLE = new CellStyle();
		CELL_STYLE.setBackground(BACKGROUND);
	}
	
	public LayerModel(List<T> rows)
	{
		super(rows);
	}

	private boolean isTileLayer(int rowIndex)
	{
		// Casts every row to LayerRow, so the model must only hold LayerRow instances; any other
		// Row type throws ClassCastException here.
		return ((LayerRow) getRowAt(rowIndex)).getLayer() instanceof Layer;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// Layer rows can edit columns 2 to 5 (name, color, show, locked). Every other layer can
		// edit only the name and show columns.
		if(isTileLayer(rowIndex))
			return columnIndex != 0 && columnIndex != 1 && columnIndex != 6;
		
		return columnIndex == 2 || columnIndex == 4;
	}
	
	@Override
	public String getColumnName(int column)
	{
		return COLUMN_NAMES[column];
	}
	
	@Override
	public int getColumnCount()
	{
		return COLUMN_NAMES.length;
	}

	public CellStyle getCellStyleAt(int rowIndex, int columnIndex)
	{
		// Only the icon column gets the themed background style; every other column gets no style.
		return columnIndex == 0 ? CELL_STYLE : null;
	}

	public boolean isCellStyleOn()
	{
		return true;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		switch(columnIndex)
		{
			case 1:
			case 2:
				return String.class;
			case 3:
				return Color.class;
			case 4:
			case 5:
				return Boolean.class;
			default:
				return super.getColumnClass(columnIndex);
		}
	}

}
