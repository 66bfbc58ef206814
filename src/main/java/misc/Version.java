package misc;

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
public class Version implements Comparable<Version>
{
    protected Version() { }
    public Version(String version) { throw new UnsupportedOperationException("[shell]"); }
    public Version(int major, int minor, int patch) { throw new UnsupportedOperationException("[shell]"); }
    public Version(int major, int minor, int patch, String tag) { throw new UnsupportedOperationException("[shell]"); }
    public int compareTo(Version o) { throw new UnsupportedOperationException("[shell]"); }
}
