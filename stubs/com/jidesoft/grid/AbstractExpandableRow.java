/*
 * Stand-in for JIDE Grids' AbstractExpandableRow (commercial, not served by any registry): a row
 * that may hold child rows. Only the members Callera calls.
 */
package com.jidesoft.grid;

import java.util.List;

public abstract class AbstractExpandableRow implements Row
{
    private Row parent;

    public abstract Class<?> getCellClassAt(int columnIndex);

    public abstract boolean hasChildren();

    public abstract void setChildren(List<?> children);

    public abstract List<?> getChildren();

    public void setParent(Row parent)
    {
        this.parent = parent;
    }
}
