package callera.sw.app.welcome;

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

/** Placeholder until [games] lands. */
public class WelcomeCenter extends JPanel
{
    public WelcomeCenter() { }
    public void export() { throw new UnsupportedOperationException("[games]"); }
    public boolean isOnKitPage() { throw new UnsupportedOperationException("[games]"); }
    public void setupFocus() { requestFocusInWindow(); }
    public void refreshGameList() { }
    public void refreshKitList() { }
}
