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

/** Placeholder until [shell] lands. */
public class HTML
{
    protected HTML() { }
    public HTML(String text) { throw new UnsupportedOperationException("[shell]"); }
    public HTML bold() { throw new UnsupportedOperationException("[shell]"); }
    public HTML biggerFont() { throw new UnsupportedOperationException("[shell]"); }
    public HTML fontSize(int size) { throw new UnsupportedOperationException("[shell]"); }
    public HTML center() { throw new UnsupportedOperationException("[shell]"); }
    public String wrap() { throw new UnsupportedOperationException("[shell]"); }
    public static String wrap(String text) { throw new UnsupportedOperationException("[shell]"); }
}
