package misc.gfx;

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

/** Placeholder until [tileset] lands. */
public class GraphicsUtilities
{
    protected GraphicsUtilities() { }
    public static BufferedImage toCompatibleImage(BufferedImage image) { throw new UnsupportedOperationException("[tileset]"); }
}
