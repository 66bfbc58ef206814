package callera.sw.util.gfx;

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
public class ImageUtil
{
    protected ImageUtil() { }
    public static BufferedImage getBufferedImage(Image img) { throw new UnsupportedOperationException("[resources]"); }
    public static Image readImage(File f) throws IOException { throw new UnsupportedOperationException("[resources]"); }
    public static BufferedImage readRasterImage(File f) throws IOException { throw new UnsupportedOperationException("[resources]"); }
    public static Image downsize(Image img, int maxW, int maxH) { throw new UnsupportedOperationException("[resources]"); }
    public static BufferedImage copyBufferedImage(BufferedImage img) { throw new UnsupportedOperationException("[resources]"); }
    public static BufferedImage scale(BufferedImage img, int w, int h, int method) { throw new UnsupportedOperationException("[resources]"); }
    public static boolean isImageWithExactSize(File f, int w, int h) { throw new UnsupportedOperationException("[resources]"); }
}
