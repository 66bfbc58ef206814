package callera.sw.app.callbacks;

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
import callera.sw.app.App;

/** Placeholder until [shell] lands. */
public abstract class AppCallback
{
    protected AppCallback() { }
    public AppCallback(App app) { throw new UnsupportedOperationException("[shell]"); }
    public abstract void callWhenDone(boolean status);
}
