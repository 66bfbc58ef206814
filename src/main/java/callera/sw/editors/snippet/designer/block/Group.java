package callera.sw.editors.snippet.designer.block;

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
import callera.sw.editors.snippet.designer.codebuilder.DesignModeCodeBuilder;
import java.util.List;

/** Placeholder until [behaviours] lands. */
public class Group
{
    protected Group() { }
    public void toCode(DesignModeCodeBuilder builder) { throw new UnsupportedOperationException("[behaviours]"); }
    public void toNestedCode(DesignModeCodeBuilder builder) { throw new UnsupportedOperationException("[behaviours]"); }
    public Block getFirst() { throw new UnsupportedOperationException("[behaviours]"); }
    public int getNumBlocks() { throw new UnsupportedOperationException("[behaviours]"); }
    public int getEventID() { throw new UnsupportedOperationException("[behaviours]"); }
    public int getID() { throw new UnsupportedOperationException("[behaviours]"); }
    public List<Block> getBlocks() { throw new UnsupportedOperationException("[behaviours]"); }
}
