package callera.sw.lnf;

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
public class Theme
{
    protected Theme() { }
    public static final Color BG_COLOR = null;
    public static final Color BORDER_COLOR = null;
    public static final Color COMMAND_BAR_START = null;
    public static final Color COMMAND_BAR_END = null;
    public static final Color DARK_BG_COLOR = null;
    public static final Color DIALOG_BORDER = null;
    public static final Color EDITOR_BG_COLOR = null;
    public static final Color INPUT_COLOR = null;
    public static final Color LIGHT_BG_COLOR = null;
    public static final Color LIGHT_BUTTON_BAR_START = null;
    public static final Color NEUTRAL_BG_COLOR = null;
    public static final Color TEXT_COLOR = null;
}
