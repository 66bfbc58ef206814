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
import callera.sw.editors.snippet.designer.codebuilder.DesignModeCodeBuilder;

/** Placeholder until [behaviours] lands. */
public class BlockColorChooser extends AbstractField
{
    protected BlockColorChooser() { }
    public void toCode(DesignModeCodeBuilder builder) { throw new UnsupportedOperationException("[behaviours]"); }
}
