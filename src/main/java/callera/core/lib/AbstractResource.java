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

/** Placeholder until [games] lands. */
public abstract class AbstractResource
{
    protected AbstractResource() { }
    public String getName() { throw new UnsupportedOperationException("[games]"); }
    public void setName(String name) { throw new UnsupportedOperationException("[games]"); }
    public void load() throws IOException { throw new UnsupportedOperationException("[games]"); }
    public void setParentFolder(Folder f) { throw new UnsupportedOperationException("[games]"); }
    public AbstractResource copy() { throw new UnsupportedOperationException("[games]"); }
    public void setTo(AbstractResource r) { throw new UnsupportedOperationException("[games]"); }
}
