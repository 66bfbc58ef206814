package callera.sw.util.comp;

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

/** Placeholder until [account] lands. */
public class GenericImageDialog
{
    protected GenericImageDialog() { }
    public GenericImageDialog(String title, byte[] image, int width, int height, Color border, String onceKey, String url, boolean isUpsell) { throw new UnsupportedOperationException("[account]"); }
}
