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
import java.util.List;

/** Placeholder until [scene] lands. */
public class BlendMode
{
    protected BlendMode() { }
    public static List<BlendMode> modes;
}
