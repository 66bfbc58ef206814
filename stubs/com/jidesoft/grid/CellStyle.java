/*
 * Stand-in for JIDE Grids' CellStyle (commercial, not served by any registry): the look a
 * StyleModel gives a cell. Only the members Callera calls.
 */
package com.jidesoft.grid;

import java.awt.Color;

public class CellStyle
{
    private Color background;

    public void setBackground(Color c)
    {
        background = c;
    }

    public Color getBackground()
    {
        return background;
    }
}
