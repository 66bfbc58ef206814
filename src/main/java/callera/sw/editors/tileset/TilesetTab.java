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
import callera.sw.app.doc.CalleraDoc;

/** Placeholder until [tileset] lands. */
public class TilesetTab
{
    protected TilesetTab() { }
    public CalleraDoc getDocument() { throw new UnsupportedOperationException("[tileset]"); }
    public void rename(String name) { throw new UnsupportedOperationException("[tileset]"); }
}
