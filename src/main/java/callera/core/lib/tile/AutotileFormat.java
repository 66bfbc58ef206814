package callera.core.lib.tile;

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
public class AutotileFormat
{
    protected AutotileFormat() { }
    public int id;
    public int tilesAcross;
    public int tilesDown;
    public int defaultAnimationIndex;
    public int[] animIndex;
}
