package callera.sw.editors.snippet.designer;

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

/** Placeholder until [behaviours] lands. */
public class Context
{
    protected Context() { }
    public static Context getClass(String value) { throw new UnsupportedOperationException("[behaviours]"); }
    public static Context getKeyword(String value) { throw new UnsupportedOperationException("[behaviours]"); }
    public static Context getHas(String value) { throw new UnsupportedOperationException("[behaviours]"); }
    public static Context getUsing(String value) { throw new UnsupportedOperationException("[behaviours]"); }
    public static Context getStaticImport(String value) { throw new UnsupportedOperationException("[behaviours]"); }
}
