package callera.sw.io.write.resource;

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
import callera.core.lib.Game;

/** Placeholder until [scene] lands. */
public class ScenesWriter
{
    protected ScenesWriter() { }
    public static void rebuildScenes(Game game) { throw new UnsupportedOperationException("[scene]"); }
}
