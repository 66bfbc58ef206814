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

/** Placeholder until [scene] lands. */
public abstract class VerifiedPropertyUpdater
{
    protected VerifiedPropertyUpdater() { }
    public VerifiedPropertyUpdater(JTextField field) { throw new UnsupportedOperationException("[scene]"); }
    public abstract boolean verify();
    protected void update() { throw new UnsupportedOperationException("[scene]"); }
}
