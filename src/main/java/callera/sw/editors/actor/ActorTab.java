package callera.sw.editors.actor;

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
import callera.sw.app.doc.CalleraDoc;

/** Placeholder until [actor] lands. */
public class ActorTab
{
    protected ActorTab() { }
    public CalleraDoc getDocument() { throw new UnsupportedOperationException("[actor]"); }
    public void rename(String name) { throw new UnsupportedOperationException("[actor]"); }
}
