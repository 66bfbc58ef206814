package callera.sw.util.comp.text;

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

/** Placeholder until [resources] lands. */
public class AutoVerifyField extends JPanel
{
    protected AutoVerifyField() { }
    public AutoVerifyField(FieldVerifier verifier, String text) { throw new UnsupportedOperationException("[resources]"); }
    public void disableErrorIcon() { throw new UnsupportedOperationException("[resources]"); }
    public void dispose() { throw new UnsupportedOperationException("[resources]"); }
    public String getText() { throw new UnsupportedOperationException("[resources]"); }
    public void setText(String text) { throw new UnsupportedOperationException("[resources]"); }
    public JTextField getTextField() { throw new UnsupportedOperationException("[resources]"); }
    public void setState(boolean valid) { throw new UnsupportedOperationException("[resources]"); }
    public boolean verify() { throw new UnsupportedOperationException("[resources]"); }
}
