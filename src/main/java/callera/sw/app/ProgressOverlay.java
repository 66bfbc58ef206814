package callera.sw.app;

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
public class ProgressOverlay extends JPanel
{
    protected ProgressOverlay() { }
    public ProgressOverlay(Font font) { throw new UnsupportedOperationException("[shell]"); }
    public void setMessage(String message) { throw new UnsupportedOperationException("[shell]"); }
}
