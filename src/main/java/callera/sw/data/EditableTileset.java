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
import callera.core.lib.Resource;

/** Placeholder until [tileset] lands. */
public class EditableTileset extends Resource
{
    public EditableTileset() { }
    public void setDescription(String desc) { throw new UnsupportedOperationException("[tileset]"); }
    public int getTileWidth() { throw new UnsupportedOperationException("[tileset]"); }
    public int getTileHeight() { throw new UnsupportedOperationException("[tileset]"); }
    public int getNextID() { throw new UnsupportedOperationException("[tileset]"); }
    public int getNumTiles() { throw new UnsupportedOperationException("[tileset]"); }
    public int getFramesAcross() { throw new UnsupportedOperationException("[tileset]"); }
    public int getFramesDown() { throw new UnsupportedOperationException("[tileset]"); }
    public ArrayList<EditableTile> getTiles() { throw new UnsupportedOperationException("[tileset]"); }
    public int getAtlasID() { throw new UnsupportedOperationException("[tileset]"); }
    public boolean mustWriteToDisk() { throw new UnsupportedOperationException("[tileset]"); }
    public boolean mustWriteToCache() { throw new UnsupportedOperationException("[tileset]"); }
    public void markDiskAsClean() { throw new UnsupportedOperationException("[tileset]"); }
    public void markCacheAsClean() { throw new UnsupportedOperationException("[tileset]"); }
}
