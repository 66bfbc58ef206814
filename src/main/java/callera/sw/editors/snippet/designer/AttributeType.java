package callera.sw.editors.snippet.designer;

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

/** Placeholder until [behaviours] lands. */
public enum AttributeType
{
    VOID, NUMBER, BOOLEAN, TEXT, ACTOR, ACTORTYPE, ACTORGROUP, ANIMATION, COLOR, CONTROL, FONT, GAME_ATTRIBUTE, JOINT, LIST, MAP, REGION, SCENE, SOUND, CODE_BLOCK, DROPDOWN, OBJECT;
    public static AttributeType fromTag(String tag) { throw new UnsupportedOperationException("[behaviours]"); }
    public String getTag() { throw new UnsupportedOperationException("[behaviours]"); }
    public String getTypeHX() { throw new UnsupportedOperationException("[behaviours]"); }
}
