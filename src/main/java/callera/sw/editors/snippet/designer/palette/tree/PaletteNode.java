package callera.sw.editors.snippet.designer.palette.tree;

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

/** Placeholder until [behaviours] lands. */
public class PaletteNode<T extends TreeNode> implements TreeNode
{
    protected PaletteNode() { }
    public static PaletteNode<CategoryNode> primaryTree;
    public List<T> getElements() { throw new UnsupportedOperationException("[behaviours]"); }
    public T getElementAt(int index) { throw new UnsupportedOperationException("[behaviours]"); }
    public int getSize() { throw new UnsupportedOperationException("[behaviours]"); }
    public void addItem(int index, T item) { throw new UnsupportedOperationException("[behaviours]"); }
}
