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
import callera.sw.util.listeners.CreateNewListener;

/** Placeholder until [settings] lands. */
public class CreateNewPanel extends JPanel
{
    protected CreateNewPanel() { }
    public CreateNewPanel(CreateNewListener listener, String label) { throw new UnsupportedOperationException("[settings]"); }
}
