package callera.sw.editors.snippet;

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
import callera.sw.app.doc.AbstractEditor;
import callera.sw.editors.snippet.designer.SnippetDesigner;

/** Placeholder until [behaviours] lands. */
public class SnippetDesignEditor extends AbstractEditor
{
    protected SnippetDesignEditor() { }
    public SnippetDesigner getSnippetDesigner() { throw new UnsupportedOperationException("[behaviours]"); }
}
