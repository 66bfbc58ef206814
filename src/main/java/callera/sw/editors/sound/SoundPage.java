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
import callera.core.engine.sound.ISoundClip;

/** Placeholder until [sound] lands. */
public class SoundPage extends JPanel
{
    protected SoundPage() { }
    public SoundPage(SoundTab tab, ISoundClip sound) { throw new UnsupportedOperationException("[sound]"); }
    public void save() { throw new UnsupportedOperationException("[sound]"); }
    public void mountMenu(JMenu menu) { throw new UnsupportedOperationException("[sound]"); }
    public SoundPlaybackPanel getPlaybackPanel() { throw new UnsupportedOperationException("[sound]"); }
    public void callbackRefresh(File convertedFile) { throw new UnsupportedOperationException("[sound]"); }
}
