package org.jbox2d.collision;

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
import java.util.List;
import org.jbox2d.common.Vec2;

/** Placeholder until [actor] lands. */
public class PolygonDef extends ShapeDef
{
    public PolygonDef() { }
    public void addVertex(Vec2 v) { throw new UnsupportedOperationException("[actor]"); }
    public List<Vec2> getVertexList() { throw new UnsupportedOperationException("[actor]"); }
    public Vec2[] getVertexArray() { throw new UnsupportedOperationException("[actor]"); }
    public int getVertexCount() { throw new UnsupportedOperationException("[actor]"); }
}
