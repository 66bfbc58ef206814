package misc.net;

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
public class LaunchBrowser
{
    protected LaunchBrowser() { }
    public static void openExternalURL(String url) { throw new UnsupportedOperationException("[shell]"); }
    public static void openLocalURL(String url) { throw new UnsupportedOperationException("[shell]"); }
}
