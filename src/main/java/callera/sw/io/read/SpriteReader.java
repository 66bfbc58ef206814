package callera.sw.io.read;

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
import callera.sw.data.EditableSprite;

/** Placeholder until [actor] lands. */
public class SpriteReader
{
    protected SpriteReader() { }
    public static void load(EditableSprite s, Element e) { throw new UnsupportedOperationException("[actor]"); }
}
