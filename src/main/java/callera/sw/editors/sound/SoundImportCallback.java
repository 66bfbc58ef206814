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
public interface SoundImportCallback
{
    void callback(ISoundClip workingModel, ISoundClip.SoundFormat format);
}
