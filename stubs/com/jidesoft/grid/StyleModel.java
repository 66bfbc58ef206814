/*
 * Stand-in for JIDE Grids' StyleModel (commercial, not served by any registry): a table model that
 * gives cells their own style; the table that shows it applies the style.
 */
package com.jidesoft.grid;

public interface StyleModel
{
    CellStyle getCellStyleAt(int rowIndex, int columnIndex);

    boolean isCellStyleOn();
}
