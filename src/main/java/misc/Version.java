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
    private final int[] parts = new int[3];
    protected Version() { }
    public Version(String version)
    {
        String[] p = version.split("[.-]");
        for(int i = 0; i < 3 && i < p.length; i++) { parts[i] = Integer.parseInt(p[i]); }
    }
    public Version(int major, int minor, int patch) { parts[0] = major; parts[1] = minor; parts[2] = patch; }
    public Version(int major, int minor, int patch, String tag) { this(major, minor, patch); }
    public int compareTo(Version o) { return java.util.Arrays.compare(parts, o.parts); }
    @Override public String toString() { return parts[0] + "." + parts[1] + "." + parts[2]; }
}
