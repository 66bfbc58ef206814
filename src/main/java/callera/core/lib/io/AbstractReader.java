package callera.core.lib.io;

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
import callera.core.lib.Resource;

/** Placeholder until [games] lands. */
public abstract class AbstractReader
{
    protected AbstractReader() { }
    public abstract boolean accepts(String type);
    public abstract Resource read(Reference r, String type, String name, Element e, HashMap<Integer,Integer> idMap);
    public static boolean readBool(Element e, String attr) { throw new UnsupportedOperationException("[games]"); }
    public static double readDouble(Element e, String attr) { throw new UnsupportedOperationException("[games]"); }
    public static String readString(Element e, String attr) { throw new UnsupportedOperationException("[games]"); }
    public static int readInt(Element e, String attr) { throw new UnsupportedOperationException("[games]"); }
    public static int readInt(Element e, String attr, int def) { throw new UnsupportedOperationException("[games]"); }
}
