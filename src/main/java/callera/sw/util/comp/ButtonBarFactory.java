package callera.sw.util.comp;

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
import callera.sw.util.dg.CalleraDialog;

/** Placeholder until [shell] lands. */
public class ButtonBarFactory
{
    protected ButtonBarFactory() { }
    public static JPanel createButtonBar(CalleraDialog owner, AbstractButton[] buttons, int arg2) { throw new UnsupportedOperationException("[shell]"); }
    public static JPanel createButtonBar(CalleraDialog owner, AbstractButton[] left, AbstractButton[] right, int alignment) { throw new UnsupportedOperationException("[shell]"); }
    public static JPanel createCurvedButtonBar(CalleraDialog owner, AbstractButton[] buttons, int arg2) { throw new UnsupportedOperationException("[shell]"); }
}
