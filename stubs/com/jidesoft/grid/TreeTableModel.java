/*
 * Stand-in for JIDE Grids' TreeTableModel (commercial, not served by any registry): a table model
 * whose rows are Row objects, each giving and taking its own cell values. Rows are shown flat.
 */
package com.jidesoft.grid;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class TreeTableModel<T extends Row> extends AbstractTableModel
{
    private final List<T> rows;

    public TreeTableModel(List<T> rows)
    {
        this.rows = rows;
    }

    public T getRowAt(int rowIndex)
    {
        return rows.get(rowIndex);
    }

    @Override
    public int getRowCount()
    {
        return rows.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        return getRowAt(rowIndex).getValueAt(columnIndex);
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        getRowAt(rowIndex).setValueAt(value, columnIndex);
        fireTableRowsUpdated(rowIndex, rowIndex);
    }
}
