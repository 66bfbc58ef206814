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
import java.util.List;

/** Placeholder until [shell] lands. */
public class Util
{
    protected Util() { }
    public static final String OS_NAME = null;
    public static final String OS_VERSION = null;
    public static final String JAVA_VERSION = null;
    public static final String JAVA_HOME_ENV_VAR = null;
    public static boolean isWindows() { throw new UnsupportedOperationException("[shell]"); }
    public static boolean isWindows64Bit() { throw new UnsupportedOperationException("[shell]"); }
    public static boolean isMacOSX() { throw new UnsupportedOperationException("[shell]"); }
    public static boolean isMacOSXSnowLeopardOrNewer() { throw new UnsupportedOperationException("[shell]"); }
    public static boolean isLinux() { throw new UnsupportedOperationException("[shell]"); }
    public static String getSystemPathVariable() { throw new UnsupportedOperationException("[shell]"); }
    public static String getSystemProperties() { throw new UnsupportedOperationException("[shell]"); }
    public static long now() { throw new UnsupportedOperationException("[shell]"); }
    public static void runCommand(boolean wait, String[] command) { throw new UnsupportedOperationException("[shell]"); }
    public static String escapeForString(String s) { throw new UnsupportedOperationException("[shell]"); }
    public static int nextID(Map<Integer,?> map) { throw new UnsupportedOperationException("[shell]"); }
    public static <T> List<T> sortForward(Collection<T> items, Comparator<? super T> comparator) { throw new UnsupportedOperationException("[shell]"); }
}
