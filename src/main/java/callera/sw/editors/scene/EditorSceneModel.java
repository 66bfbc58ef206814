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
import callera.core.lib.scene.SceneModel;

/** Placeholder until [scene] lands. */
public class EditorSceneModel
{
    protected EditorSceneModel() { }
    public SceneModel getModel() { throw new UnsupportedOperationException("[scene]"); }
    public Collection<LayerBase> getLayers() { throw new UnsupportedOperationException("[scene]"); }
    public int getWidth() { throw new UnsupportedOperationException("[scene]"); }
    public int getHeight() { throw new UnsupportedOperationException("[scene]"); }
    public int getTileWidth() { throw new UnsupportedOperationException("[scene]"); }
    public int getTileHeight() { throw new UnsupportedOperationException("[scene]"); }
    public int getExtWidth() { throw new UnsupportedOperationException("[scene]"); }
    public int getExtHeight() { throw new UnsupportedOperationException("[scene]"); }
    public int getExtX() { throw new UnsupportedOperationException("[scene]"); }
    public int getExtY() { throw new UnsupportedOperationException("[scene]"); }
    public void updateInformation(LayerBase layer) { throw new UnsupportedOperationException("[scene]"); }
    public boolean hasLayerWithName(String name) { throw new UnsupportedOperationException("[scene]"); }
}
