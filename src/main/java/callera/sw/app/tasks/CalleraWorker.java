package callera.sw.app.tasks;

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
import callera.sw.app.callbacks.AppCallback;
import callera.sw.loc.LanguagePack;

/** Placeholder until [shell] lands. */
public abstract class CalleraWorker extends SwingWorker<Integer,Void>
{
    protected static LanguagePack lang;
    public CalleraWorker() { }
    public void setMessage(String message) { throw new UnsupportedOperationException("[shell]"); }
    public void setCallback(AppCallback callback) { throw new UnsupportedOperationException("[shell]"); }
    public void done(boolean status) { throw new UnsupportedOperationException("[shell]"); }
}
