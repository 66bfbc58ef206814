package callera.core.lib.scene;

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
public class SceneModel extends callera.core.lib.AbstractResource
{
    protected SceneModel() { }
    public String getName() { throw new UnsupportedOperationException("[scene]"); }
    public int getWidthInTiles() { throw new UnsupportedOperationException("[scene]"); }
    public int getHeightInTiles() { throw new UnsupportedOperationException("[scene]"); }
    public void setWidth(int width) { throw new UnsupportedOperationException("[scene]"); }
    public void setHeight(int height) { throw new UnsupportedOperationException("[scene]"); }
    public void setExtWidth(int width) { throw new UnsupportedOperationException("[scene]"); }
    public void setExtHeight(int height) { throw new UnsupportedOperationException("[scene]"); }
    public void setExtX(int x) { throw new UnsupportedOperationException("[scene]"); }
    public void setExtY(int y) { throw new UnsupportedOperationException("[scene]"); }
}
