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

/** Placeholder until [scene] lands. */
public abstract class PopupDialog extends JDialog
{
    public PopupDialog() { }
    public abstract JPanel createContents();
    public abstract JPanel createButtonBar();
    public void contentReady() { throw new UnsupportedOperationException("[scene]"); }
    public void submit() { throw new UnsupportedOperationException("[scene]"); }
    public void cancel() { throw new UnsupportedOperationException("[scene]"); }
}
