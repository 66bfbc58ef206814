package callera.sw.app.lists;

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
public class AbstractListIcon implements Icon
{
    protected AbstractListIcon() { }
    public AbstractListIcon(int w, int h) { throw new UnsupportedOperationException("[resources]"); }
    public void setRollover(boolean rollover, boolean rolloverDelete, boolean drawDelete) { throw new UnsupportedOperationException("[resources]"); }
    public void setSelected(boolean selected) { throw new UnsupportedOperationException("[resources]"); }
    public void setImage(Image img, int w, int h) { throw new UnsupportedOperationException("[resources]"); }
    public Image prerenderIcon(BufferedImage img) { throw new UnsupportedOperationException("[resources]"); }
    public void paintIcon(Component c, Graphics g, int x, int y) { throw new UnsupportedOperationException("[resources]"); }
    public int getIconWidth() { throw new UnsupportedOperationException("[resources]"); }
    public int getIconHeight() { throw new UnsupportedOperationException("[resources]"); }
}
