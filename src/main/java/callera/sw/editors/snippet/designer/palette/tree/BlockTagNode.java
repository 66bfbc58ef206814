package callera.sw.editors.snippet.designer.palette.tree;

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
import java.util.List;

/** Placeholder until [behaviours] lands. */
public class BlockTagNode implements TreeNode
{
    protected BlockTagNode() { }
    public BlockTagNode(String tag) { throw new UnsupportedOperationException("[behaviours]"); }
    public List<String> getTags() { throw new UnsupportedOperationException("[behaviours]"); }
}
