package callera.sw.editors.snippet.designer.dropdown;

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
import callera.core.engine.snippet.ISnippet;

/** Placeholder until [behaviours] lands. */
public class VarDropdownConverter implements DropdownData.DropdownConverter
{
    protected VarDropdownConverter() { }
    public void setSnippet(ISnippet snippet) { throw new UnsupportedOperationException("[behaviours]"); }
    public int getIDForItem(Object o) { throw new UnsupportedOperationException("[behaviours]"); }
    public Object[] getItems() { throw new UnsupportedOperationException("[behaviours]"); }
}
