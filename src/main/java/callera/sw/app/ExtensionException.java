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
import callera.sw.ext.BaseExtension;

/** Placeholder until [shell] lands. */
public class ExtensionException extends RuntimeException
{
    protected ExtensionException() { }
    public ExtensionException(BaseExtension ext, Throwable cause) { throw new UnsupportedOperationException("[shell]"); }
    public String getExtensionName() { throw new UnsupportedOperationException("[shell]"); }
}
