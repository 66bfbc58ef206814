package callera.sw.actions;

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
import callera.core.lib.sprite.Animated;

/** Placeholder until [shell] lands. */
public class AnimationManager
{
    protected AnimationManager() { }
    public static AnimationManager instance() { throw new UnsupportedOperationException("[shell]"); }
    public void addListener(Animated a) { throw new UnsupportedOperationException("[shell]"); }
    public void removeListener(Animated a) { throw new UnsupportedOperationException("[shell]"); }
    public void pauseIfRunning() { throw new UnsupportedOperationException("[shell]"); }
    public void resumeIfRunning() { throw new UnsupportedOperationException("[shell]"); }
}
