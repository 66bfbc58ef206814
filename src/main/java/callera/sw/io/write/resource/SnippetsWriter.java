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
import callera.core.engine.snippet.ISnippet;
import callera.core.lib.Game;

/** Placeholder until [behaviours] lands. */
public class SnippetsWriter
{
    protected SnippetsWriter() { }
    public static String getSourceLocation(Game game, ISnippet snippet) { throw new UnsupportedOperationException("[behaviours]"); }
}
