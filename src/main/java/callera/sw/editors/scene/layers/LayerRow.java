/*
 * Table row that wraps one LayerBase and maps it onto the seven columns defined by LayerModel.
 * Reads come straight from the layer. On writes, name and locked changes go through the pane,
 * while color and visibility are set on the layer directly and the canvas is notified. Layers that
 * are not a Layer show no color and read as locked. Rows are ordered by descending z-order.
 */
package callera.sw.editors.scene.layers;

import com.jidesoft.grid.AbstractExpandableRow;
import com.jidesoft.grid.Row;

import java.awt.Color;
import java.util.List;

import javax.swing.Icon;

import callera.core.lib.scene.LayerBase;
import callera.sw.editors.scene.Layer;

public class LayerRow extends AbstractExpandableRow implements Comparable<LayerRow>
{
	private final LayerPane pane;
	
	private final LayerBase layer;
	
	private List<?> children;

	private Icon icon;
	
	public LayerRow(LayerPane pane, LayerBase l) 
	{
		this.pane = pane;
		layer = l;
	}
	
	@Override
	public void setValueAt(Object value, int columnIndex) 
	{
		// Renaming goes through the pane instead of setting the name on the layer directly.
		if(columnIndex == 2)
			pane.editLayerName(layer, value.toString());
		
		else if(columnIndex == 3 && layer instanceof Layer)
		{
			// A null color, such as one cleared in the editor, falls back to gray.
			if(value == null)
				value = Color.GRAY;
			
			((Layer) layer).setHandleColor((Color) value);
			layer.notifyCanvas(false);
		}
		
		else if(columnIndex == 4)
		{
			layer.setVisible((Boolean) value);
			layer.notifyCanvas(true);
		}
		
		else if(columnIndex == 5 && layer instanceof Layer)
			pane.editLayerLocked(layer, (Boolean) value);
	}
	
	@Override
	public Object getValueAt(int columnIndex)
	{
		switch(columnIndex)
		{
			case 0:
				return null;
			case 1:
				return layer.getID();
			case 2:
				return layer.getName();
			case 3:
				if(layer instanceof Layer)
					return ((Layer) layer).getHandleColor();
				else
					return null;
			case 4:
				return layer.isVisible();
			case 5:
				if(layer instanceof Layer)
					return ((Layer) layer).isLocked();
				else
					return Boolean.TRUE;
				
			case 6:
				return null;
		}
		
		return null;
	}
	
	@Override
	public Class<?> getCellClassAt(int columnIndex)
	{
		return null;
	}
	
	@Override
	public boolean hasChildren()
	{
		// Always reports no children, even when a list was stored through setChildren.
		return false;
	}

	@Override
	public void setChildren(List<?> children) 
	{
		this.children = children;
	
		if(children != null)
		{
			for(Object row : children)
			{
				if(row instanceof Row)
					((Row) row).setParent(this);	
			}
		}
	}
	
    @Override
	public List<?> getChildren()
    {
		return children;
	}
    
    public LayerBase getLayer()
    {
    	return layer;
    }
    
    public Icon getIcon()
    {
    	return icon;
    }
    
	@Override
	public int compareTo(LayerRow o) 
	{
		//Higher z-order sorts first
		return -(layer.getZOrder() - o.layer.getZOrder());
	}
}
