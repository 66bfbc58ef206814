package callera.sw.util;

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
import callera.sw.ObjectMap;
import java.util.List;

/** Placeholder until [shell] lands. */
public class Loader
{
    protected Loader() { }
    public static URL getResource(String path) throws IOException { throw new UnsupportedOperationException("[shell]"); }
    public static ImageIcon loadIcon(String path) { throw new UnsupportedOperationException("[shell]"); }
    public static ImageIcon resizeIcon(ImageIcon icon, float scale) { throw new UnsupportedOperationException("[shell]"); }
    public static ImageIcon getWarningIcon() { throw new UnsupportedOperationException("[shell]"); }
    public static void putLinesInMap(List<String> lines, HashMap<String,String> map) { throw new UnsupportedOperationException("[shell]"); }
    public static void readLocalDictionary(String path, ObjectMap map) { throw new UnsupportedOperationException("[shell]"); }
    public static void writeLocalDictionary(String path, HashMap<String,Object> map) { throw new UnsupportedOperationException("[shell]"); }
    public static byte[] getResourceAsByteArray(String path) throws IOException { throw new UnsupportedOperationException("[shell]"); }
    public static InputStream getResourceAsStream(String path) { throw new UnsupportedOperationException("[shell]"); }
    public static String getResourceAsString(String path) throws IOException { throw new UnsupportedOperationException("[shell]"); }
}
