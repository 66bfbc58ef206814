package callera.sw.editors.game.controls;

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
import callera.core.engine.input.IControl;

/** Placeholder until [settings] lands. */
public class ControlItem extends JPanel
{
    protected ControlItem() { }
    public ControlItem(ControlsPage page, String name, ArrayList<Integer> keys, int id) { throw new UnsupportedOperationException("[settings]"); }
    public void clear() { throw new UnsupportedOperationException("[settings]"); }
    public String getKeyName() { throw new UnsupportedOperationException("[settings]"); }
    public int getID() { throw new UnsupportedOperationException("[settings]"); }
    public IControl toControl() { throw new UnsupportedOperationException("[settings]"); }
}
