package pulpcore.assettools;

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

/** Placeholder until [resources] lands. */
public class CoreProperties
{
    public CoreProperties() { }
    public void load(InputStream in) throws IOException { throw new UnsupportedOperationException("[resources]"); }
    public String getProperty(String key) { throw new UnsupportedOperationException("[resources]"); }
    public String getProperty(String key, String def) { throw new UnsupportedOperationException("[resources]"); }
    public float getFloatProperty(String key, float def) { throw new UnsupportedOperationException("[resources]"); }
    public int getIntProperty(String key, int def) { throw new UnsupportedOperationException("[resources]"); }
    public String[] getListProperty(String key, String def) { throw new UnsupportedOperationException("[resources]"); }
    public Color getColorProperty(String key, Color def) { throw new UnsupportedOperationException("[resources]"); }
}
