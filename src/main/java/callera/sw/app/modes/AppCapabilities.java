package callera.sw.app.modes;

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

/** Placeholder until [settings] lands. */
public class AppCapabilities
{
    protected AppCapabilities() { }
    public static AppCapabilities get() { throw new UnsupportedOperationException("[settings]"); }
    public boolean forgeEnabled() { throw new UnsupportedOperationException("[settings]"); }
    public boolean webSettingsEnabled() { throw new UnsupportedOperationException("[settings]"); }
    public boolean allMobileEnabled() { throw new UnsupportedOperationException("[settings]"); }
    public boolean desktopSettingsEnabled() { throw new UnsupportedOperationException("[settings]"); }
    public boolean preloaderEnabled() { throw new UnsupportedOperationException("[settings]"); }
    public boolean controlsEnabled() { throw new UnsupportedOperationException("[settings]"); }
    public boolean atlasesEnabled() { throw new UnsupportedOperationException("[settings]"); }
    public boolean engineExtensionsEnabled() { throw new UnsupportedOperationException("[settings]"); }
}
