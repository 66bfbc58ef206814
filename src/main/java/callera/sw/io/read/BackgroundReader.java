package callera.sw.io.read;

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
import callera.core.api.Reference;
import callera.core.lib.Game;

/** Placeholder until [resources] lands. */
public class BackgroundReader
{
    protected BackgroundReader() { }
    public static BufferedImage[] loadImages(Reference ref, int numFrames, Game.Scale scale, boolean arg3) { throw new UnsupportedOperationException("[resources]"); }
}
