package callera.sw.app.center.create;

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
import callera.sw.SW;
import callera.sw.app.center.AbstractPage;

/** Placeholder until [resources] lands. */
public class CreateNewDialog
{
    protected CreateNewDialog() { }
    public CreateNewDialog(SW owner, AbstractPage<?> page) { throw new UnsupportedOperationException("[resources]"); }
    public Object getResult() { throw new UnsupportedOperationException("[resources]"); }
    public Object getSelectedType() { throw new UnsupportedOperationException("[resources]"); }
}
