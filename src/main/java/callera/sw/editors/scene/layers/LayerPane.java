package callera.sw.editors.scene.layers;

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
import callera.sw.editors.scene.undo.layer.EditLayerProperties;

/** Placeholder until [scene] lands. */
public class LayerPane
{
    protected LayerPane() { }
    public void renameLayer(LayerBase layer, String name) { throw new UnsupportedOperationException("[scene]"); }
    public void setLayerLocked(LayerBase layer, boolean locked) { throw new UnsupportedOperationException("[scene]"); }
    public void editLayerName(LayerBase layer, String name) { throw new UnsupportedOperationException("[scene]"); }
    public void editLayerLocked(LayerBase layer, boolean locked) { throw new UnsupportedOperationException("[scene]"); }
    public void commitEdits(EditLayerProperties edits) { throw new UnsupportedOperationException("[scene]"); }
}
