package callera.core.engine.snippet;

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

/** Placeholder until [behaviours] lands. */
public class SnippetInstance
{
    protected SnippetInstance() { }
    public SnippetInstance(int snippetID, HashMap<Integer,Object> values, boolean enabled) { throw new UnsupportedOperationException("[behaviours]"); }
    public ISnippet getSnippet() { throw new UnsupportedOperationException("[behaviours]"); }
    public HashMap<Integer,Object> getValues() { throw new UnsupportedOperationException("[behaviours]"); }
    public Object getValue(Integer key) { throw new UnsupportedOperationException("[behaviours]"); }
    public boolean isEnabled() { throw new UnsupportedOperationException("[behaviours]"); }
    public SnippetInstance copy() { throw new UnsupportedOperationException("[behaviours]"); }
}
