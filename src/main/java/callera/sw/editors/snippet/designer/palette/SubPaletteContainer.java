package callera.sw.editors.snippet.designer.palette;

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
import callera.sw.editors.snippet.designer.ContextSet;
import callera.sw.editors.snippet.designer.EditArea;
import callera.sw.editors.snippet.designer.palette.tree.SectionNode;
import java.util.List;

/** Placeholder until [behaviours] lands. */
public class SubPaletteContainer
{
    protected SubPaletteContainer() { }
    public SubPaletteContainer(ContextSet context, List<SectionNode> sections, Palette palette, EditArea editArea) { throw new UnsupportedOperationException("[behaviours]"); }
    public Palette getActivePalette() { throw new UnsupportedOperationException("[behaviours]"); }
    public void refreshActivePalette(ContextSet context) { throw new UnsupportedOperationException("[behaviours]"); }
}
