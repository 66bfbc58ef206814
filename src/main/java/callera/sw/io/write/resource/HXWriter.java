package callera.sw.io.write.resource;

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
import callera.sw.app.Platform;

/** Placeholder until [build] lands. */
public class HXWriter
{
    protected HXWriter() { }
    public HXWriter(Game game, Platform platform, HXWriter.BuildType type, boolean debug) { throw new UnsupportedOperationException("[build]"); }
    public HXWriter(Game game, Platform platform, HXWriter.BuildType type, boolean debug, int sceneID, String... extraArgs) { throw new UnsupportedOperationException("[build]"); }
    public void saveAndRun() { throw new UnsupportedOperationException("[build]"); }

    /** Placeholder until [build] lands. */
    public static enum BuildType
    {
        TESTING, PUBLISHING, STORE, ARCADE;
    }
}
