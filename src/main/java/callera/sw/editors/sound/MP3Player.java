package callera.sw.editors.sound;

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
import javazoom.jl.decoder.JavaLayerException;

/** Placeholder until [sound] lands. */
public class MP3Player
{
    protected MP3Player() { }
    public int currFrame;
    public MP3Player(SoundPlaybackPanel panel, InputStream in) throws JavaLayerException { throw new UnsupportedOperationException("[sound]"); }
    public void play(int start, int end) throws JavaLayerException { throw new UnsupportedOperationException("[sound]"); }
    public void stop(boolean pause) { throw new UnsupportedOperationException("[sound]"); }
}
