package callera.core.engine.actor;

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

/** Placeholder until [actor] lands. */
public class ActorGroup
{
    protected ActorGroup() { }
    public static ActorGroup ACTOR_GROUP;
    public static Comparator<ActorGroup> defaultNameComparator;
    public int getID() { throw new UnsupportedOperationException("[actor]"); }
}
