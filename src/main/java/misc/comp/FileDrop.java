package misc.comp;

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

/** Placeholder until [actor] lands. */
public class FileDrop
{
    protected FileDrop() { }
    public FileDrop(Component c, Border dragBorder, boolean recursive, FileDrop.Listener listener) { throw new UnsupportedOperationException("[actor]"); }

    /** Placeholder until [actor] lands. */
    public static interface Listener
    {
        void filesDropped(File[] files);
    }
}
