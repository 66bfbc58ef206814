package callera.core.lib.background;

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

/** Placeholder until [resources] lands. */
public class Background extends Resource
{
    protected Background() { }
    protected String type;
    public Background(Reference r, String name, String desc, String type) { throw new UnsupportedOperationException("[resources]"); }
    public String getType() { throw new UnsupportedOperationException("[resources]"); }
}
