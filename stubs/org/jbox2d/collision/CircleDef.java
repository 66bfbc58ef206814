package org.jbox2d.collision;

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
import org.jbox2d.common.Vec2;

/** Placeholder until [actor] lands. */
public class CircleDef extends ShapeDef
{
    protected CircleDef() { }
    public float radius;
    public Vec2 localPosition;
}
