package callera.sw.util.comp;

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
public class CurvedTitlePanel extends JPanel
{
    protected CurvedTitlePanel() { }
    public CurvedTitlePanel(String title, Color borderColor, boolean curved) { throw new UnsupportedOperationException("[shell]"); }
    public void setTitle(String title) { throw new UnsupportedOperationException("[shell]"); }
    public void reset() { throw new UnsupportedOperationException("[shell]"); }
}
