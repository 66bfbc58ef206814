package callera.sw.app.doc;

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
public class CalleraDoc
{
    protected CalleraDoc() { }
    public void markAsDirty() { throw new UnsupportedOperationException("[shell]"); }
    public AbstractEditor getResourceEditor() { throw new UnsupportedOperationException("[shell]"); }
    public void setClosable(boolean b) { throw new UnsupportedOperationException("[shell]"); }
}
