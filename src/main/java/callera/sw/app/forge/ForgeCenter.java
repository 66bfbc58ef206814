package callera.sw.app.forge;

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

/** Placeholder until [extensions] lands. */
public class ForgeCenter extends JPanel
{
    protected ForgeCenter() { }
    public ForgeCenter(boolean startAtHome) { throw new UnsupportedOperationException("[extensions]"); }
    public String getCurrentURL() { throw new UnsupportedOperationException("[extensions]"); }
    public void switchToPage(String url) { throw new UnsupportedOperationException("[extensions]"); }
}
