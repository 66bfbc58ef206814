package callera.sw.editors.snippet.designer.block;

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
import callera.sw.editors.snippet.designer.Definition;
import callera.sw.editors.snippet.designer.codebuilder.DesignModeCodeBuilder;

/** Placeholder until [behaviours] lands. */
public class Block extends JComponent
{
    protected Block() { }
    public Definition getDefinition() { throw new UnsupportedOperationException("[behaviours]"); }
    public AbstractField getField(int index) { throw new UnsupportedOperationException("[behaviours]"); }
    public Group getChildGroup() { throw new UnsupportedOperationException("[behaviours]"); }
    public void setCodeRange(CodeRange range) { throw new UnsupportedOperationException("[behaviours]"); }
    public CodeRange getCodeRange() { throw new UnsupportedOperationException("[behaviours]"); }
    public boolean isBYOB() { throw new UnsupportedOperationException("[behaviours]"); }
    public boolean isCustomEvent() { throw new UnsupportedOperationException("[behaviours]"); }
    public boolean isWrapper() { throw new UnsupportedOperationException("[behaviours]"); }
    public boolean isEvent() { throw new UnsupportedOperationException("[behaviours]"); }
    public void toCode(DesignModeCodeBuilder builder) { throw new UnsupportedOperationException("[behaviours]"); }
    public int getPreferredHeight() { throw new UnsupportedOperationException("[behaviours]"); }
    public void setNoClip(boolean b) { throw new UnsupportedOperationException("[behaviours]"); }
    public JComponent getBrace() { throw new UnsupportedOperationException("[behaviours]"); }
    public JComponent getBottomCap() { throw new UnsupportedOperationException("[behaviours]"); }
    public Rectangle getBraceBounds() { throw new UnsupportedOperationException("[behaviours]"); }

    /** Placeholder until [behaviours] lands. */
    public static enum BlockType
    {
        ;
    }
}
