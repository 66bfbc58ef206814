package callera.sw.app.tasks;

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
import callera.sw.editors.sound.SoundImportCallback;

/** Placeholder until [sound] lands. */
public class SoundImportTask extends CalleraWorker
{
    protected SoundImportTask() { }
    public SoundImportTask(SoundImportCallback cb, String srcPath, ISoundClip model, ISoundClip.SoundFormat format) { throw new UnsupportedOperationException("[sound]"); }
    public Integer doInBackground() { throw new UnsupportedOperationException("[sound]"); }
}
