package callera.sw.app;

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

/** Placeholder until [shell] lands. */
public class LogViewer
{
    protected LogViewer() { }
    public static void init() { throw new UnsupportedOperationException("[shell]"); }
    public static boolean isVisible() { throw new UnsupportedOperationException("[shell]"); }
    public static void setVisible(boolean b) { throw new UnsupportedOperationException("[shell]"); }
}
