package callera.sw.editors.snippet.designer.codebuilder;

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
public abstract class SpecialCodeElement implements CodeElement
{
    protected SpecialCodeElement() { }
    public static final SpecialCodeElement LEFT_CURLY_BRACE = null;
    public static final SpecialCodeElement RIGHT_CURLY_BRACE = null;
    public static final SpecialCodeElement NEWLINE = null;
    public static final SpecialCodeElement TILDE = null;
    public static final SpecialCodeElement BACK_TICK = null;

    /** Placeholder until [behaviours] lands. */
    public static class HashReplaceElement extends SpecialCodeElement
    {
        protected HashReplaceElement() { }
        public HashReplaceElement(int index) { throw new UnsupportedOperationException("[behaviours]"); }
        public void toCode(CodeBuilder builder) { throw new UnsupportedOperationException("[behaviours]"); }
    }
}
