package callera.sw.editors.game.atlas;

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
public class AtlasPage extends JPanel
{
    public AtlasPage() { }
    public void save() { throw new UnsupportedOperationException("[settings]"); }
    public void reset() { throw new UnsupportedOperationException("[settings]"); }
    public void refreshCurrentView() { throw new UnsupportedOperationException("[settings]"); }
}
