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
import callera.core.lib.tile.AutotileFormat;

/** Placeholder until [tileset] lands. */
public class TileAnimation extends EditableAnimation
{
    protected TileAnimation() { }
    public TileAnimation(EditableTileset parent, int id, int frameIndex, String name, HashMap<Integer,ShapeEntry> shapes, boolean looping, boolean arg6, AutotileFormat format, int[] durations, Map<Game.Scale,BufferedImage[]> images) { throw new UnsupportedOperationException("[tileset]"); }
    public TileAnimation(EditableTileset parent, int id) { throw new UnsupportedOperationException("[tileset]"); }
    public void addFrame(Frame f, Game.Scale scale) { throw new UnsupportedOperationException("[tileset]"); }
    public TileAnimation[] createAutotileAnimations(AutotileFormat format) { throw new UnsupportedOperationException("[tileset]"); }
    public TileAnimation copy() { throw new UnsupportedOperationException("[tileset]"); }
    public void setScaleImages(EditableTile tile, Map<Game.Scale,BufferedImage[]> images, boolean allScales) { throw new UnsupportedOperationException("[tileset]"); }
    public ShapeEntry getShape(int frame) { throw new UnsupportedOperationException("[tileset]"); }
    public void setShape(int frame, ShapeEntry s) { throw new UnsupportedOperationException("[tileset]"); }
}
