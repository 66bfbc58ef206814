package callera.core.lib;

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
import callera.core.api.Reference;

/** Placeholder until [games] lands. */
public class Resource extends AbstractResource
{
    protected Resource() { }
    protected boolean shared;
    protected int onlineID;
    public Resource(String name, String desc, Reference ref) { throw new UnsupportedOperationException("[games]"); }
    public int getID() { throw new UnsupportedOperationException("[games]"); }
    public void setID(int id) { throw new UnsupportedOperationException("[games]"); }
    public String getDescription() { throw new UnsupportedOperationException("[games]"); }
    public boolean isShared() { throw new UnsupportedOperationException("[games]"); }
    public int getOnlineID() { throw new UnsupportedOperationException("[games]"); }
    public Reference getReferenceCopy() { throw new UnsupportedOperationException("[games]"); }
    public void setReference(Reference r) { throw new UnsupportedOperationException("[games]"); }
    public void unload() { throw new UnsupportedOperationException("[games]"); }
}
