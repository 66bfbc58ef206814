package callera.sw.editors.snippet.designer;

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
import callera.sw.editors.snippet.designer.dropdown.DropdownData;

/** Placeholder until [behaviours] lands. */
public class Definitions
{
    protected Definitions() { }
    public static DropdownData blank;
    public static Definitions get() { throw new UnsupportedOperationException("[behaviours]"); }
    public static Definition fetch(String tag) { throw new UnsupportedOperationException("[behaviours]"); }
    public static String eventComment(String key) { throw new UnsupportedOperationException("[behaviours]"); }
    public static void closedGame() { throw new UnsupportedOperationException("[behaviours]"); }
    public void put(String tag, Definition def) { throw new UnsupportedOperationException("[behaviours]"); }
    public Definition get(String tag) { throw new UnsupportedOperationException("[behaviours]"); }

    /** Placeholder until [behaviours] lands. */
    public static class DefinitionMap
    {
        protected DefinitionMap() { }
        public void beginChanging() { throw new UnsupportedOperationException("[behaviours]"); }
        public void put(String tag, Definition def) { throw new UnsupportedOperationException("[behaviours]"); }
        public void finishChanging() { throw new UnsupportedOperationException("[behaviours]"); }
    }
}
