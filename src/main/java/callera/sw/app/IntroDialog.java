package callera.sw.app;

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

/** Placeholder until [account] lands. */
public class IntroDialog
{
    protected IntroDialog() { }
    public IntroDialog(SW owner) { throw new UnsupportedOperationException("[account]"); }
}
