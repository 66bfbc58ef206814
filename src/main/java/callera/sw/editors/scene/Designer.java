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

/** Placeholder until [scene] lands. */
public class Designer extends JComponent
{
    protected Designer() { }
    public EditorSceneModel getModel() { throw new UnsupportedOperationException("[scene]"); }
    public int getWorkingLayer() { throw new UnsupportedOperationException("[scene]"); }
    public Designer.SelectionController getSelectionController() { throw new UnsupportedOperationException("[scene]"); }
    public void refreshCanvas() { throw new UnsupportedOperationException("[scene]"); }
    public void refreshExtendedCanvas() { throw new UnsupportedOperationException("[scene]"); }
    public Rectangle getCameraBounds() { throw new UnsupportedOperationException("[scene]"); }

    /** Placeholder until [scene] lands. */
    public static class SelectionController
    {
        protected SelectionController() { }
        public void deselect() { throw new UnsupportedOperationException("[scene]"); }
    }
}
