package callera.core.engine.sound;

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
import callera.core.lib.Resource;

/** Placeholder until [sound] lands. */
public class ISoundClip extends Resource
{
    protected ISoundClip() { }
    public ISoundClip(Reference r, String name, String desc, boolean shared, int onlineID, String ext, boolean streaming, boolean looping, int atlasID) { throw new UnsupportedOperationException("[sound]"); }
    public byte[] getBytes(ISoundClip.SoundFormat f) { throw new UnsupportedOperationException("[sound]"); }
    public void setBytes(byte[] bytes, ISoundClip.SoundFormat f) { throw new UnsupportedOperationException("[sound]"); }
    public byte[] getBytesMP3() { throw new UnsupportedOperationException("[sound]"); }

    /** Placeholder until [sound] lands. */
    public static enum SoundFormat
    {
        MP3, OGG;
    }
}
