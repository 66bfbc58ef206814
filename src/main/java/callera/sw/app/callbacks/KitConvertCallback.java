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

/** Placeholder until [games] lands. */
public class KitConvertCallback extends AppCallback
{
    protected KitConvertCallback() { }
    public KitConvertCallback(App app) { throw new UnsupportedOperationException("[games]"); }
    public void callWhenDone(boolean status) { throw new UnsupportedOperationException("[games]"); }
}
