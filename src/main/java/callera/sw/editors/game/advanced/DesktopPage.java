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
import callera.sw.editors.game.settings.GamePropertiesDialog;

/** Placeholder until [settings] lands. */
public class DesktopPage extends JPanel
{
    public DesktopPage() { }
    public void save() { throw new UnsupportedOperationException("[settings]"); }
    public void refresh(GamePropertiesDialog gameDialog) { throw new UnsupportedOperationException("[settings]"); }
    public void switchToMac() { throw new UnsupportedOperationException("[settings]"); }
    public void switchToWindows() { throw new UnsupportedOperationException("[settings]"); }
}
