package com.jidesoft.grid;

import java.util.*;
import java.io.*;
import java.awt.*;
import java.awt.event.*;
import java.awt.image.*;
import javax.swing.*;
import javax.swing.event.*;
import javax.swing.border.*;
import javax.swing.table.*;
import org.w3c.dom.*;
import java.lang.reflect.*;
import java.net.*;
import java.util.List;

/** Placeholder until [scene] lands. */
public abstract class TreeTableModel<T extends Row> extends AbstractTableModel
{
    protected TreeTableModel() { }
    public TreeTableModel(List<T> rows) { throw new UnsupportedOperationException("[scene]"); }
    public T getRowAt(int rowIndex) { throw new UnsupportedOperationException("[scene]"); }
    public int getRowCount() { throw new UnsupportedOperationException("[scene]"); }
    public Object getValueAt(int rowIndex, int columnIndex) { throw new UnsupportedOperationException("[scene]"); }
}
