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
import com.jidesoft.dialog.AbstractDialogPage;

/** Placeholder until [settings] lands. */
public abstract class BaseOptionPage extends AbstractDialogPage
{
    protected BaseOptionPage() { }
    public BaseOptionPage(String name, Icon icon) { throw new UnsupportedOperationException("[settings]"); }
    public void initComponents() { throw new UnsupportedOperationException("[settings]"); }
    public void lazyInitialize() { throw new UnsupportedOperationException("[settings]"); }
}
