package callera.sw.editors.game.advanced;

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

/** Placeholder until [extensions] lands. */
public class ExtensionInstance
{
    protected ExtensionInstance() { }
    public boolean isEnabled() { throw new UnsupportedOperationException("[extensions]"); }
    public EngineExtension getExtension() { throw new UnsupportedOperationException("[extensions]"); }
    public void disable() { throw new UnsupportedOperationException("[extensions]"); }
    public void enable() { throw new UnsupportedOperationException("[extensions]"); }
}
