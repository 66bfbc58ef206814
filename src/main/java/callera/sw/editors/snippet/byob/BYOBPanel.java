package callera.sw.editors.snippet.byob;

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
import callera.sw.data.CustomBlock;

/** Placeholder until [behaviours] lands. */
public class BYOBPanel
{
    protected BYOBPanel() { }
    public static void refreshCodeTemplate(CustomBlock block) { throw new UnsupportedOperationException("[behaviours]"); }
}
