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
import callera.core.engine.snippet.SnippetInstance;
import callera.core.lib.Resource;
import callera.sw.data.EditableSprite;
import org.jbox2d.collision.MassData;

/** Placeholder until [actor] lands. */
public class IActorType extends Resource
{
    public IActorType() { }
    public void setDescription(String desc) { throw new UnsupportedOperationException("[actor]"); }
    public int getGroupID() { throw new UnsupportedOperationException("[actor]"); }
    public void setGroupID(int id) { throw new UnsupportedOperationException("[actor]"); }
    public int getAtlasID() { throw new UnsupportedOperationException("[actor]"); }
    public int getPhysicsMode() { throw new UnsupportedOperationException("[actor]"); }
    public float getAutoScale() { throw new UnsupportedOperationException("[actor]"); }
    public boolean isContinuous() { throw new UnsupportedOperationException("[actor]"); }
    public boolean isPausable() { throw new UnsupportedOperationException("[actor]"); }
    public int getEventSnippetID() { throw new UnsupportedOperationException("[actor]"); }
    public IActorType.Body getBody() { throw new UnsupportedOperationException("[actor]"); }
    public EditableSprite getSprite() { throw new UnsupportedOperationException("[actor]"); }
    public HashMap<Integer,SnippetInstance> getSnippets() { throw new UnsupportedOperationException("[actor]"); }

    /** Placeholder until [actor] lands. */
    public static class Body
    {
        protected Body() { }
        public float angularDamping;
        public boolean fixedRotation;
        public float linearDamping;
        public MassData massData;
        public boolean isStatic;
        public int bodyType;
        public boolean ignoreGravity;
        public float friction;
        public float restitution;
    }
}
