package callera.sw.editors.game.preloader;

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
public class PreloaderPage extends JPanel
{
    public PreloaderPage() { }
    public void save() { throw new UnsupportedOperationException("[settings]"); }
    public void refresh() { throw new UnsupportedOperationException("[settings]"); }
}
