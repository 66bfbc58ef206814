package callera.sw.prefs;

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
import callera.sw.SW;

/** Placeholder until [settings] lands. */
public class PreferencesDialog
{
    protected PreferencesDialog() { }
    public PreferencesDialog(SW owner) { }
    public void display() { throw new UnsupportedOperationException("[settings]"); }
    public void refresh() { }
}
