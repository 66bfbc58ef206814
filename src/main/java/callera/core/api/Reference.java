package callera.core.api;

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

/** Placeholder until [games] lands. */
public class Reference
{
    protected Reference() { }
    public static Reference getNullReference() { throw new UnsupportedOperationException("[games]"); }
    public Reference copy() { throw new UnsupportedOperationException("[games]"); }
    public int getID() { throw new UnsupportedOperationException("[games]"); }
}
