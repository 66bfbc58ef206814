package callera.sw.editors.actor.appearance;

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
import callera.sw.data.EditableAnimation;

/** Placeholder until [actor] lands. */
public class AppearancePage extends JPanel
{
    protected AppearancePage() { }
    public void switchEditor(EditableAnimation anim) { throw new UnsupportedOperationException("[actor]"); }
    public boolean switchEditor(EditableAnimation oldAnim, EditableAnimation newAnim) { throw new UnsupportedOperationException("[actor]"); }
    public void resetButtonStates() { throw new UnsupportedOperationException("[actor]"); }
}
