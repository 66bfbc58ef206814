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

/** Placeholder until [shell] lands. */
public class UI
{
    protected UI() { }
    public static UI.Choice showYesNoCancelPrompt(String msg, String detail) { throw new UnsupportedOperationException("[shell]"); }
    public static UI.Choice showYesNoCancelPrompt(String msg, String detail, String yes, String no, String cancel) { throw new UnsupportedOperationException("[shell]"); }
    public static UI.Choice showYesCancelPrompt(String msg, String detail) { throw new UnsupportedOperationException("[shell]"); }
    public static UI.Choice showYesCancelPrompt(String msg, String detail, String yes, String cancel) { throw new UnsupportedOperationException("[shell]"); }
    public static UI.Choice showYesNoPrompt(String msg, String detail, String yes, String no) { throw new UnsupportedOperationException("[shell]"); }
    public static File showSaveFileChooser(String defaultName) { throw new UnsupportedOperationException("[shell]"); }
    public static File showOpenFolderChooser(String title) { throw new UnsupportedOperationException("[shell]"); }
    public static File showOpenFileChooser(String title) { throw new UnsupportedOperationException("[shell]"); }
    public static File showOpenImageChooser(String title) { throw new UnsupportedOperationException("[shell]"); }
    public static JScrollPane createScrollPane(JComponent c) { throw new UnsupportedOperationException("[shell]"); }
    public static JPanel createBlankBottomBar() { throw new UnsupportedOperationException("[shell]"); }

    /** Placeholder until [shell] lands. */
    public static enum Choice
    {
        YES, NO, CANCEL;
    }
}
