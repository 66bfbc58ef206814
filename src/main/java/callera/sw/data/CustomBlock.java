package callera.sw.data;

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
import callera.core.lib.Resource;
import callera.sw.editors.snippet.designer.Definition;

/** Placeholder until [behaviours] lands. */
public class CustomBlock extends Resource
{
    public CustomBlock() { }
    public Definition getSpec() { throw new UnsupportedOperationException("[behaviours]"); }
    public ISnippet getParentSnippet() { throw new UnsupportedOperationException("[behaviours]"); }
    public boolean hasParentSnippet() { throw new UnsupportedOperationException("[behaviours]"); }
    public boolean isGlobal() { throw new UnsupportedOperationException("[behaviours]"); }
    public String getClassname() { throw new UnsupportedOperationException("[behaviours]"); }
    public String getMessageName() { throw new UnsupportedOperationException("[behaviours]"); }
}
