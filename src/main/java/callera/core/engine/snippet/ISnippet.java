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
import callera.core.lib.AbstractResource;
import callera.sw.editors.snippet.designer.Definition;

/** Placeholder until [behaviours] lands. */
public class ISnippet extends AbstractResource
{
    protected ISnippet() { }
    public ISnippet(int id, String name, String className, int arg3, String arg4, boolean arg5, int arg6, int arg7, ISnippet.SnippetType type, int arg9, int arg10, boolean arg11, boolean arg12, String arg13) { throw new UnsupportedOperationException("[behaviours]"); }
    public int getID() { throw new UnsupportedOperationException("[behaviours]"); }
    public String getClassname() { throw new UnsupportedOperationException("[behaviours]"); }
    public boolean isActor() { throw new UnsupportedOperationException("[behaviours]"); }
    public boolean isScene() { throw new UnsupportedOperationException("[behaviours]"); }
    public Definition getCustomReceiver(int id) { throw new UnsupportedOperationException("[behaviours]"); }
    public ArrayList<BehaviorEvent> getSortedEvents() { throw new UnsupportedOperationException("[behaviours]"); }
    public HashMap<Integer,BehaviorEvent> getEvents() { throw new UnsupportedOperationException("[behaviours]"); }
    public HashMap<Integer,IVariable> getVariables() { throw new UnsupportedOperationException("[behaviours]"); }
    public void handleBlocks(Element e) { throw new UnsupportedOperationException("[behaviours]"); }

    /** Placeholder until [behaviours] lands. */
    public static enum SnippetType
    {
        ACTOR;
    }
}
