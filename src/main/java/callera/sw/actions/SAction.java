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
public class SAction extends AbstractAction
{
    protected SAction() { }
    public SAction(String type, String name) { throw new UnsupportedOperationException("[shell]"); }
    public String getType() { throw new UnsupportedOperationException("[shell]"); }
    public SAction getCopy() { throw new UnsupportedOperationException("[shell]"); }
    public void actionPerformed(ActionEvent e) { throw new UnsupportedOperationException("[shell]"); }
}
