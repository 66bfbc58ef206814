package callera.sw.data;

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
import callera.core.api.Reference;
import callera.core.lib.Game;

/** Placeholder until [resources] lands. */
public class BackgroundAnimation extends EditableAnimation
{
    protected BackgroundAnimation() { }
    public BackgroundAnimation(Reference r, boolean arg1, boolean arg2, int[] durations, Map<Game.Scale,BufferedImage[]> images) { throw new UnsupportedOperationException("[resources]"); }
    public BackgroundAnimation copy() { throw new UnsupportedOperationException("[resources]"); }
    public void setScaleImages(Map<Game.Scale,BufferedImage[]> images) { throw new UnsupportedOperationException("[resources]"); }
    public Image getCurrentImage() { throw new UnsupportedOperationException("[resources]"); }
}
