package callera.core.engine.shapes;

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
import org.jbox2d.collision.ShapeDef;

/** Placeholder until [actor] lands. */
public class ShapeEntry
{
    protected ShapeEntry() { }
    public ShapeEntry(int id, String name, ShapeDef shape) { throw new UnsupportedOperationException("[actor]"); }
    public int getID() { throw new UnsupportedOperationException("[actor]"); }
    public String getName() { throw new UnsupportedOperationException("[actor]"); }
    public void setName(String name) { throw new UnsupportedOperationException("[actor]"); }
    public ShapeDef getShape() { throw new UnsupportedOperationException("[actor]"); }
    public boolean isDuplicate(String name) { throw new UnsupportedOperationException("[actor]"); }
}
