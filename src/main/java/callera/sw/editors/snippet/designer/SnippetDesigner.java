package callera.sw.editors.snippet.designer;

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
import callera.core.engine.snippet.IVariable;
import callera.sw.editors.snippet.designer.block.Block;
import callera.sw.editors.snippet.designer.palette.Palette;

/** Placeholder until [behaviours] lands. */
public class SnippetDesigner
{
    protected SnippetDesigner() { }
    public static Definition createBYOBGetter(ISnippet snippet, String blankName, AttributeType type, int customBlockID, int position) { throw new UnsupportedOperationException("[behaviours]"); }
    public static void createVarGetter(ISnippet snippet, IVariable v) { throw new UnsupportedOperationException("[behaviours]"); }
    public static void createVarSetter(ISnippet snippet, IVariable v) { throw new UnsupportedOperationException("[behaviours]"); }
    public static String attributeToCode(ISnippet snippet, IVariable v) { throw new UnsupportedOperationException("[behaviours]"); }
    public HashMap<Integer,EditArea> getEditAreas() { throw new UnsupportedOperationException("[behaviours]"); }
    public ISnippet getModel() { throw new UnsupportedOperationException("[behaviours]"); }
    public Block getBlock(String tag) { throw new UnsupportedOperationException("[behaviours]"); }
    public void highlightInPalette(Block b) { throw new UnsupportedOperationException("[behaviours]"); }
    public void refreshPaletteContext(Palette p) { throw new UnsupportedOperationException("[behaviours]"); }
}
