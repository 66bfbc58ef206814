package callera.sw.editors.snippet.designer.codebuilder;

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
public class CodeElementList implements CodeElement
{
    public CodeElementList() { }
    public boolean add(CodeElement e) { throw new UnsupportedOperationException("[behaviours]"); }
    public void add(int index, CodeElement e) { throw new UnsupportedOperationException("[behaviours]"); }
    public CodeElement get(int index) { throw new UnsupportedOperationException("[behaviours]"); }
    public CodeElement remove(int index) { throw new UnsupportedOperationException("[behaviours]"); }
    public int size() { throw new UnsupportedOperationException("[behaviours]"); }
    public void toCode(CodeBuilder builder) { throw new UnsupportedOperationException("[behaviours]"); }
}
