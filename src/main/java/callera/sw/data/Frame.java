package callera.sw.data;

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

/** Placeholder until [actor] lands. */
public class Frame
{
    protected Frame() { }
    public Frame(BufferedImage img) { throw new UnsupportedOperationException("[actor]"); }
    public void setImage(BufferedImage img) { throw new UnsupportedOperationException("[actor]"); }
    public Image getImage() { throw new UnsupportedOperationException("[actor]"); }
    public int getDuration() { throw new UnsupportedOperationException("[actor]"); }
}
