package callera.sw.editors.snippet.designer.palette;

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
import callera.sw.editors.snippet.designer.SnippetDesigner;

/** Placeholder until [behaviours] lands. */
public class Palette
{
    protected Palette() { }
    public Palette(SnippetDesigner designer, ISnippet snippet) { throw new UnsupportedOperationException("[behaviours]"); }
}
