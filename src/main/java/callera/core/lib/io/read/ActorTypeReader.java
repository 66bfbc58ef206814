package callera.core.lib.io.read;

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
import callera.sw.editors.snippet.designer.AttributeType;

/** Placeholder until [actor] lands. */
public class ActorTypeReader
{
    protected ActorTypeReader() { }

    /** Placeholder until [actor] lands. */
    public static class ListElement
    {
        protected ListElement() { }
        public AttributeType type;
        public Object value;
    }

    /** Placeholder until [actor] lands. */
    public static class MapElement
    {
        protected MapElement() { }
        public AttributeType type;
        public String key;
        public Object value;
    }
}
