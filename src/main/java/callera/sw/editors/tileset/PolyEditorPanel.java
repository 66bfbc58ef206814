package callera.sw.editors.tileset;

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
import callera.core.engine.shapes.ShapeEntry;

/** Placeholder until [tileset] lands. */
public class PolyEditorPanel extends JPanel
{
    protected PolyEditorPanel() { }
    public PolyEditorPanel(JButton okButton, ShapeEntry shape, boolean usePrecision, Image img, int actorWidth, int actorHeight, boolean isTile) { throw new UnsupportedOperationException("[tileset]"); }
    public boolean verify() { throw new UnsupportedOperationException("[tileset]"); }
    public ShapeEntry getResult() { throw new UnsupportedOperationException("[tileset]"); }
    public void dispose() { throw new UnsupportedOperationException("[tileset]"); }
}
