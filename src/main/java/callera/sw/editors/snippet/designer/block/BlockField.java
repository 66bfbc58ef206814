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

/** Placeholder until [behaviours] lands. */
public class BlockField
{
    protected BlockField() { }
    public boolean hasNested() { throw new UnsupportedOperationException("[behaviours]"); }
    public Block getNested() { throw new UnsupportedOperationException("[behaviours]"); }
    public String getFieldValue() { throw new UnsupportedOperationException("[behaviours]"); }
}
