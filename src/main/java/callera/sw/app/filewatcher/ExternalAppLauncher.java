package callera.sw.app.filewatcher;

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

/** Placeholder until [build] lands. */
public class ExternalAppLauncher
{
    protected ExternalAppLauncher() { }
    public static void killHaxeProcesses() { }
    public static void launchAndroidDeviceMonitor() { throw new UnsupportedOperationException("[build]"); }
    public static void reinstallAndroidSDK() { throw new UnsupportedOperationException("[build]"); }
    public static void reinstallJavaJDK() { throw new UnsupportedOperationException("[build]"); }
    public static void reinstallVisualStudio() { throw new UnsupportedOperationException("[build]"); }
    public static void rebuildCppia() { throw new UnsupportedOperationException("[build]"); }
}
