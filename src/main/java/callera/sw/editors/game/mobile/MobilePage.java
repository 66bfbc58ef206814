package callera.sw.editors.game.mobile;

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
public class MobilePage extends JPanel
{
    public MobilePage() { }
    public void save() { throw new UnsupportedOperationException("[settings]"); }
    public void refresh(GamePropertiesDialog gameDialog) { throw new UnsupportedOperationException("[settings]"); }
    public void switchToCerts() { throw new UnsupportedOperationException("[settings]"); }
    public void switchToCerts2() { throw new UnsupportedOperationException("[settings]"); }
    public void switchToTouch() { throw new UnsupportedOperationException("[settings]"); }
    public void switchToJoystick() { throw new UnsupportedOperationException("[settings]"); }
}
