/*
 * Stand-in for JIDE Grids' Row (commercial, not served by any registry): one row of a
 * TreeTableModel. Only the members Callera calls.
 */
package com.jidesoft.grid;

public interface Row
{
    Object getValueAt(int columnIndex);

    void setValueAt(Object value, int columnIndex);

    void setParent(Row parent);
}
