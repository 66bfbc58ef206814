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
public abstract class AbstractExpandableRow implements Row
{
    protected AbstractExpandableRow() { }
    public abstract void setValueAt(Object value, int columnIndex);
    public abstract Object getValueAt(int columnIndex);
    public abstract Class<?> getCellClassAt(int columnIndex);
    public abstract boolean hasChildren();
    public abstract void setChildren(List<?> children);
    public abstract List<?> getChildren();
    public void setParent(Row parent) { throw new UnsupportedOperationException("[scene]"); }
}
