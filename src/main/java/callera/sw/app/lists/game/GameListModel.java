package callera.sw.app.lists.game;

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

/** Placeholder until [games] lands. */
public class GameListModel
{
    protected GameListModel() { }
    public GameListModel(boolean arg0) { throw new UnsupportedOperationException("[games]"); }
    public boolean contains(String name) { throw new UnsupportedOperationException("[games]"); }
}
