package callera.sw.editors.snippet.designer;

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
import callera.sw.editors.game.advanced.EngineExtension;
import callera.sw.editors.snippet.designer.block.Block;
import callera.sw.editors.snippet.designer.block.BlockTheme;
import callera.sw.editors.snippet.designer.codebuilder.CodeElement;
import callera.sw.editors.snippet.designer.codebuilder.DesignModeCodeBuilder;
import callera.sw.editors.snippet.designer.dropdown.DropdownData;

/** Placeholder until [behaviours] lands. */
public class Definition
{
    protected Definition() { }
    public static Context[] noContext;
    public AttributeType[] fields;
    public String[] fieldNames;
    public String tag;
    public AttributeType returnType;
    public boolean[] forceTypeCheck;
    public DropdownData[] dropdowns;
    public CodeElement codeGenerator;
    public int customBlockID;
    public String guiKey;
    public String guiTemplate;
    public String guiHelpKey;
    public boolean hidden;
    public Context[] innerContext;
    public Context[] requiredContext;
    public Context[] immediateContext;
    public Context[] requiredImmediateContext;
    public String helpURL;
    public EngineExtension owner;
    public BlockTheme customBlockTheme;
    public Block.BlockType blockType;
    public Definition(Definition.Category category, String tag, AttributeType[] fields, CodeElement codeGenerator, Object arg4, Object arg5, Block.BlockType blockType, AttributeType returnType) { throw new UnsupportedOperationException("[behaviours]"); }
    public Definition(Definition.Category category, String tag, AttributeType[] fields, CodeElement codeGenerator, Object arg4, Object arg5, Block.BlockType blockType, AttributeType returnType, String helpURL) { throw new UnsupportedOperationException("[behaviours]"); }
    public boolean isEvent() { throw new UnsupportedOperationException("[behaviours]"); }
    public void toCode(DesignModeCodeBuilder builder, Block b) { throw new UnsupportedOperationException("[behaviours]"); }
    public void attachDefinitions(Definition[] defs) { throw new UnsupportedOperationException("[behaviours]"); }
    public void initDropdowns(DropdownData[] dropdowns) { throw new UnsupportedOperationException("[behaviours]"); }

    /** Placeholder until [behaviours] lands. */
    public static enum Category
    {
        CUSTOM;
    }
}
