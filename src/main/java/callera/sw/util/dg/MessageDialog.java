package callera.sw.util.dg;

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

/** Placeholder until [shell] lands. */
public class MessageDialog
{
    protected MessageDialog() { }
    public static void showErrorDialog(String title, String msg) { throw new UnsupportedOperationException("[shell]"); }
    public static void showGenericDialog(String title, String msg) { throw new UnsupportedOperationException("[shell]"); }
    public static void showWarningDialog(String title, String msg) { throw new UnsupportedOperationException("[shell]"); }
}
