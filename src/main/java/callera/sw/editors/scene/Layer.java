package callera.sw.editors.scene;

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
import callera.core.lib.scene.LayerBase;

/** Placeholder until [scene] lands. */
public class Layer extends LayerBase
{
    public Layer() { super(0, null, 0, 0, null, 0, 0, false, false); throw new UnsupportedOperationException("[scene]"); }
    public void deleteColumn(int firstCol, int amount) { throw new UnsupportedOperationException("[scene]"); }
    public void insertColumn(int amount) { throw new UnsupportedOperationException("[scene]"); }
    public void deleteRow(int firstRow, int amount) { throw new UnsupportedOperationException("[scene]"); }
    public void insertRow(int amount) { throw new UnsupportedOperationException("[scene]"); }
    public void setHandleColor(Color c) { throw new UnsupportedOperationException("[scene]"); }
    public Color getHandleColor() { throw new UnsupportedOperationException("[scene]"); }
}
