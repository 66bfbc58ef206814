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
import callera.sw.editors.snippet.designer.palette.tree.CategoryNode;
import callera.sw.editors.snippet.designer.palette.tree.SectionNode;
import callera.sw.editors.snippet.designer.palette.tree.TreeNode;
import java.util.List;

/** Placeholder until [behaviours] lands. */
public class EventTree
{
    protected EventTree() { }

    /** Placeholder until [behaviours] lands. */
    public static class CategoryNode implements TreeNode
    {
        protected CategoryNode() { }
        public String icon;
        public String title;
        public List<TreeNode> getElements() { throw new UnsupportedOperationException("[behaviours]"); }
    }

    /** Placeholder until [behaviours] lands. */
    public static class EventNode implements TreeNode
    {
        protected EventNode() { }
        public String block;
    }

    /** Placeholder until [behaviours] lands. */
    public static class EventsNode
    {
        public EventsNode() { }
        public void readFromXML(Element e) { throw new UnsupportedOperationException("[behaviours]"); }
        public List<TreeNode> getElements() { throw new UnsupportedOperationException("[behaviours]"); }
    }

    /** Placeholder until [behaviours] lands. */
    public static class SectionNode implements TreeNode
    {
        protected SectionNode() { }
        public List<TreeNode> getElements() { throw new UnsupportedOperationException("[behaviours]"); }
    }
}
