package callera.sw.app.lists;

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
import callera.sw.app.center.AbstractPage;

/** Placeholder until [resources] lands. */
public class AbstractList<T> extends JList<T>
{
    protected AbstractList() { }
    public boolean enableCreateNew;
    public int rolloverIndex;
    public boolean rolloverDelete;
    public AbstractPage<?> parentPage;
}
