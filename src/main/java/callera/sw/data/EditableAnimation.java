package callera.sw.data;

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
import callera.core.lib.Game;
import callera.core.lib.sprite.Animated;
import java.awt.geom.Point2D;

/** Placeholder until [actor] lands. */
public class EditableAnimation implements Animated
{
    protected EditableAnimation() { }
    public int getID() { throw new UnsupportedOperationException("[actor]"); }
    public String getName() { throw new UnsupportedOperationException("[actor]"); }
    public Image getImage(int frame) { throw new UnsupportedOperationException("[actor]"); }
    public Image getImage(int frame, Game.Scale scale) { throw new UnsupportedOperationException("[actor]"); }
    public Frame getFrame(int frame, Game.Scale scale) { throw new UnsupportedOperationException("[actor]"); }
    public int getNumFrames() { throw new UnsupportedOperationException("[actor]"); }
    public boolean isLooping() { throw new UnsupportedOperationException("[actor]"); }
    public boolean isSynced() { throw new UnsupportedOperationException("[actor]"); }
    public int getVersion() { throw new UnsupportedOperationException("[actor]"); }
    public void setVersion(int v) { throw new UnsupportedOperationException("[actor]"); }
    public Point2D.Float getOriginPoint() { throw new UnsupportedOperationException("[actor]"); }
    public void setOriginX(int x) { throw new UnsupportedOperationException("[actor]"); }
    public void setOriginY(int y) { throw new UnsupportedOperationException("[actor]"); }
    public HashMap<Integer,ShapeEntry> getShapes() { throw new UnsupportedOperationException("[actor]"); }
    public EditableAnimation copy() { throw new UnsupportedOperationException("[actor]"); }
    public void unload() { throw new UnsupportedOperationException("[actor]"); }
    public void loadScaleImages() { throw new UnsupportedOperationException("[actor]"); }
    public void disposeScales() { throw new UnsupportedOperationException("[actor]"); }
    public void setParentID(int id) { throw new UnsupportedOperationException("[actor]"); }
    public long getSizeInMemory() { throw new UnsupportedOperationException("[actor]"); }
    public void refreshAnimation(int elapsed) { throw new UnsupportedOperationException("[actor]"); }
    public void pauseAnimation() { throw new UnsupportedOperationException("[actor]"); }
    public void endAnimation() { throw new UnsupportedOperationException("[actor]"); }
}
