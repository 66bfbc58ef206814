package callera.sw.util;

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
import org.apache.log4j.Level;

/** Placeholder until [build] lands. */
public class StreamGobbler extends Thread
{
    protected StreamGobbler() { }
    public StreamGobbler(String name, InputStream in, boolean keepOutput, Level level) { throw new UnsupportedOperationException("[build]"); }
    public String getOutput() { throw new UnsupportedOperationException("[build]"); }
}
