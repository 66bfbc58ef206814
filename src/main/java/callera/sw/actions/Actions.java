package callera.sw.actions;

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
public class Actions
{
    protected Actions() { }
    public static SAction getAction(String id) { throw new UnsupportedOperationException("[shell]"); }
    public static void gameOpened() { throw new UnsupportedOperationException("[shell]"); }
    public static void gameClosed(boolean arg0) { throw new UnsupportedOperationException("[shell]"); }
    public static void loadActions() { throw new UnsupportedOperationException("[shell]"); }
    public void register(String key, SAction action) { throw new UnsupportedOperationException("[shell]"); }
    public void unregister(String key) { throw new UnsupportedOperationException("[shell]"); }
}
