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
import callera.core.engine.snippet.ISnippet;
import callera.sw.data.CustomBlock;
import callera.sw.editors.snippet.designer.block.Group;

/** Placeholder until [behaviours] lands. */
public class EditArea
{
    protected EditArea() { }
    public EditArea(int eventID, Object arg1, Object arg2, ISnippet snippet, Object arg4, boolean arg5) { throw new UnsupportedOperationException("[behaviours]"); }
    public static Definition loadBYOB(ISnippet snippet, Definition def, CustomBlock block) { throw new UnsupportedOperationException("[behaviours]"); }
    public int getEventID() { throw new UnsupportedOperationException("[behaviours]"); }
    public HashMap<Integer,Group> getAllGroups() { throw new UnsupportedOperationException("[behaviours]"); }
    public SnippetDesigner getParentPanel() { throw new UnsupportedOperationException("[behaviours]"); }
    public ISnippet getSnippet() { throw new UnsupportedOperationException("[behaviours]"); }
}
