package callera.sw.editors.snippet.designer.codemap;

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
import callera.sw.editors.snippet.designer.codebuilder.CodeBuilder;
import callera.sw.editors.snippet.designer.codebuilder.CodeElement;

/** Placeholder until [behaviours] lands. */
public class BasicCodeMap implements CodeElement
{
    protected BasicCodeMap() { }
    public BasicCodeMap(String code) { throw new UnsupportedOperationException("[behaviours]"); }
    public void toCode(CodeBuilder builder) { throw new UnsupportedOperationException("[behaviours]"); }
}
