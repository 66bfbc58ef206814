package callera.sw.editors.game.settings;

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
import callera.sw.SW;

/** Placeholder until [games] lands. */
public class GamePropertiesDialog
{
    protected GamePropertiesDialog() { }
    public static GamePropertiesDialog getEditGameDialog(SW owner) { throw new UnsupportedOperationException("[games]"); }
    public static int showNewGameDialog(SW owner) { throw new UnsupportedOperationException("[games]"); }
    public static int showNewKitDialog(SW owner) { throw new UnsupportedOperationException("[games]"); }
    public JButton getSaveAsButton() { throw new UnsupportedOperationException("[games]"); }
    public JPanel getMainPage() { throw new UnsupportedOperationException("[games]"); }
    public void resetGameName() { throw new UnsupportedOperationException("[games]"); }
    public void saveChanges() { throw new UnsupportedOperationException("[games]"); }
}
