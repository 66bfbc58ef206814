package callera.sw.io.write;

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
import callera.core.lib.Game;
import callera.sw.app.callbacks.AppCallback;
import callera.sw.app.doc.CalleraDoc;
import callera.sw.app.doc.Workspace;

/** Placeholder until [games] lands. */
public class MasterWriter
{
    protected MasterWriter() { }
    public static void save(Set<CalleraDoc> docs, boolean writeSnippets, Game game, Workspace w, AppCallback callback) { throw new UnsupportedOperationException("[games]"); }
    public static boolean saveGame(Set<CalleraDoc> docs, boolean writeSnippets, Game game, Workspace w) { throw new UnsupportedOperationException("[games]"); }
}
