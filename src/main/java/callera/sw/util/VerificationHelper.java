package callera.sw.util;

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

/** Placeholder until [games] lands. */
public class VerificationHelper
{
    protected VerificationHelper() { }
    public static boolean isNullOrEmpty(String s) { throw new UnsupportedOperationException("[games]"); }
    public static boolean isFloat(String s) { throw new UnsupportedOperationException("[games]"); }
    public static boolean isInteger(String s) { throw new UnsupportedOperationException("[games]"); }
    public static boolean isIntegerWithinRange(String s, int min, int max) { throw new UnsupportedOperationException("[games]"); }
    public static boolean isAlphanumericUnderscoreSpace(String s) { throw new UnsupportedOperationException("[games]"); }
    public static String removeNonAlphanumericUnderscoreSpace(String s) { throw new UnsupportedOperationException("[games]"); }
    public static void refreshErrorLabel(JLabel label, String text, VerificationHelper.LabelType type) { throw new UnsupportedOperationException("[games]"); }

    /** Placeholder until [games] lands. */
    public static enum LabelType
    {
        OK, ERROR, REQUIRED;
    }
}
