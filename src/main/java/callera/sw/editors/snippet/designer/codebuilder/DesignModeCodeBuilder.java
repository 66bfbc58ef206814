/*
 * Writes a Design Mode snippet's block groups as Haxe text. writeToString() takes groups from the
 * open designer's edit areas, or else from an EditArea built for the snippet. processGroup sorts
 * them into import, source, init and full-init lists, then the template is written, and its
 * placeholder elements read those lists. While blocks write, pushBlock and popBlock keep a stack
 * of the block being written and its next field index, which fillin uses. The same calls record
 * each block's start and end as a line and column. writeToString(snippet, block) writes a single
 * block outside a full run.
 */
package callera.sw.editors.snippet.designer.codebuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Stack;

import callera.core.engine.snippet.BehaviorEvent;
import callera.core.engine.snippet.ISnippet;
import callera.sw.editors.snippet.designer.AttributeType;
import callera.sw.editors.snippet.designer.Definition;
import callera.sw.editors.snippet.designer.EditArea;
import callera.sw.editors.snippet.designer.SnippetDesigner;
import callera.sw.editors.snippet.designer.block.AbstractField;
import callera.sw.editors.snippet.designer.block.Block;
import callera.sw.editors.snippet.designer.block.BlockColorChooser;
import callera.sw.editors.snippet.designer.block.BlockField;
import callera.sw.editors.snippet.designer.block.BlockFieldOverride;
import callera.sw.editors.snippet.designer.block.BlockSceneObjectChooser;
import callera.sw.editors.snippet.designer.block.CodeAreaField;
import callera.sw.editors.snippet.designer.block.CodeRange;
import callera.sw.editors.snippet.designer.block.GenericObjectChooser;
import callera.sw.editors.snippet.designer.block.Group;
import callera.sw.editors.snippet.designer.block.TextAreaField;
import callera.sw.editors.snippet.designer.dropdown.BlockDropdown;
import callera.sw.util.Util;

/**
 * A CodeBuilder implementation used for writing a Design Mode-based snippet to
 * code. It writes block-based code blocks to plaintext
 *
 */
public class DesignModeCodeBuilder extends CodeBuilder
{
    /**
     * These lists exist only during writeToString() and are nulled at its end. sortedGroups is
     * filled only when no designer is open.
     */
    public ArrayList<Group> sortedGroups;
    public ArrayList<Group> importGroups;
    public ArrayList<Group> sourceGroups;
    public ArrayList<Group> initGroups;
    public ArrayList<Group> fullInitGroups;
    public ArrayList<Block> messageBlocks;

    /**
     * blockStack and indexStack move in step: each push stores an outer block together with the
     * field index it had reached.
     */
    private Stack<Block> blockStack;
    private Stack<Integer> indexStack;
    private Block currentBlock;
    private int currentIndex;
    private SnippetDesigner openDesigner;
    /**
     * When true, fillinAt writes nothing for CODE_BLOCK fields. writeToString(snippet, b) sets it
     * back to false.
     */
    private boolean skipInnerGroups;

    public DesignModeCodeBuilder()
    {

    }

    /**
     * With a designer, writeToString() reads groups from the designer's edit areas instead of
     * building its own.
     */
    public DesignModeCodeBuilder(SnippetDesigner designer)
    {
        this.openDesigner = designer;
    }

    /**
     * The stacks must exist, which both writeToString methods ensure. The new block starts at
     * field 0, and its start position is recorded right away.
     */
    public void pushBlock(Block b)
    {
        if (currentBlock != null)
        {
            blockStack.push(currentBlock);
            indexStack.push(currentIndex);
        }
        currentBlock = b;
        currentIndex = 0;

        beginBlockPosition(b);
    }

    /**
     * Must pair with an earlier pushBlock, since it closes the current block's code range and
     * would fail on a null block. It then restores the outer block and its field index.
     */
    public void popBlock()
    {
        endBlockPosition(currentBlock);

        if (!blockStack.isEmpty())
        {
            currentBlock = blockStack.pop();
            currentIndex = indexStack.pop();
        }
        else
        {
            currentBlock = null;
            currentIndex = 0;
        }
    }

    public Block peekBlock()
    {
        return currentBlock;
    }

    /**
     * Stack.copyInto copies from the bottom up, so index 0 is the outermost block and the last
     * slot holds the current block.
     */
    public Block[] getCurrentBlockStack()
    {
        boolean hasCurrent = (currentBlock != null);
        Block[] blocks = new Block[blockStack.size() + (hasCurrent ? 1 : 0)];
        blockStack.copyInto(blocks);
        if (hasCurrent)
        {
            blocks[blocks.length - 1] = currentBlock; // fill in the current spot
        }

        return blocks;
    }

    /**
     * The column is the number of characters since the last newline, tabs included. At depth 2
     * after nl() and "x = ", the column is 6.
     */
    private void beginBlockPosition(Block b)
    {
        CodeRange range = new CodeRange();
        range.beginAt(line, builder.length() - newLineAt);
        b.setCodeRange(range);
    }

    /**
     * Reuses the range made in beginBlockPosition, so the block must have been pushed first.
     */
    private void endBlockPosition(Block b)
    {
        CodeRange range = b.getCodeRange();
        range.endAt(line, builder.length() - newLineAt);
    }

    @Override
    public int currentFieldIndex()
    {
        return currentIndex;
    }

    public AbstractField getCurrentField()
    {
        if (currentBlock != null)
        {
            return currentBlock.getField(currentIndex);
        }
        else
        {
            return null;
        }
    }

    @Override
    public void nextField()
    {
        currentIndex++;
    }

    /**
     * Post-increment writes the current field and then advances, so three calls in a row write
     * fields 0, 1 and 2.
     */
    @Override
    public CodeBuilder fillin()
    {
        return fillinAt(currentIndex++);
    }

    /**
     * Needs a pushed block. Only the CODE_BLOCK test checks i against def.fields, so other fields
     * need i to be a valid field index.
     */
    @Override
    public CodeBuilder fillinAt(int i)
    {
        Block block = currentBlock;
        Definition def = block.getDefinition();
        // A code-block field writes the block's child group as nested code rather than a value.
        if (i < def.fields.length && def.fields[i] == AttributeType.CODE_BLOCK)
        {
            if (!skipInnerGroups)
                block.getChildGroup().toNestedCode(this);
        }
        else
        {
            AbstractField child = block.getField(i);
            String tag = def.tag;
            AttributeType field = def.fields[i];

            // A missing field writes nothing.
            if (child != null)
            {
                if (child instanceof CodeAreaField)
                {
                    builder.append(((CodeAreaField) child).getFieldValue());
                }
                else if (child instanceof TextAreaField)
                {
                    builder.append(((TextAreaField) child).getFieldValue());
                }
                else if (child instanceof BlockFieldOverride &&
                        ((BlockFieldOverride) child).isOverridden())
                {
                    BlockField c = ((BlockFieldOverride) child).getBlockField();
                    if (c.hasNested())
                    {
                        Block b = c.getNested();

                        // If the definition forces a type check on this field and the nested block
                        // returns OBJECT, other than code-short, the value is written as "(<nested
                        // code> : <field's Haxe type>)".
                        if (def.forceTypeCheck != null && def.forceTypeCheck[i] &&
                                b.getDefinition().returnType == AttributeType.OBJECT &&
                                !b.getDefinition().tag.equals("code-short"))
                        {
                            append("(");
                            c.getNested().toCode(this);
                            append(" : ", def.fields[i].getTypeHX(), ")");
                        }
                        else
                        {
                            c.getNested().toCode(this);
                        }
                    }
                    else if
                    (
                        //do not wrap in quotes for special fields
                        !(
                            tag.startsWith("receive-message") ||
                            tag.startsWith("event-custom") ||
                            tag.startsWith("event-custom-block") ||
                            tag.equals("say-this") ||
                            tag.equals("custom-code") ||
                            tag.equals("code-long") ||
                            tag.equals("code-short") ||
                            tag.equals("tween-number")
                        )
                        &&
                        (
                            (
                                field == AttributeType.TEXT ||
                                (isSpecialTextBlock(tag) && i == 0)
                            )
                        )
                    )
                    {
                        append("\"", Util.escapeForString(c.getFieldValue()), "\"");
                    }
                    else if
                    (
                        (tag.equals("add-list") && i == 1) ||
                        (tag.equals("insert-list") && i == 2) ||
                        (tag.equals("eq")) ||
                        field == AttributeType.OBJECT
                    )
                    {
                        String result = Util.escapeForString(c.getFieldValue());
                        try
                        {
                            Float.parseFloat(result);
                            builder.append(c.getFieldValue());
                        }
                        catch (NumberFormatException e)
                        {
                            String result2 = result.trim().toLowerCase(Locale.ENGLISH);
                            if (result2.equals("true") || result2.equals("false"))
                                builder.append(result2);
                            else
                                append("\"", result, "\"");
                        }
                    }
                    else if (field == AttributeType.ANIMATION)
                    {
                        append("\"", c.getFieldValue(), "\"");
                    }
                    else if (field == AttributeType.NUMBER)
                    {
                        builder.append(c.getFieldValue().trim());
                    }
                    else
                    {
                        builder.append(c.getFieldValue());
                    }
                }
                else if (child instanceof BlockDropdown)
                {
                    ((BlockDropdown) child).toCode(this, i, block);
                }
                else if (child instanceof BlockSceneObjectChooser)
                {
                    // For the actor field of delay or periodic tags, scene snippets get null and
                    // actor snippets get actor. Every other case lets the chooser write itself.
                    BlockSceneObjectChooser d = (BlockSceneObjectChooser) child;

                    if (field == AttributeType.ACTOR &&
                        (tag.equals("dolater") ||tag.equals("periodic") ||
                         tag.equals("event-delay") ||tag.equals("event-periodic")) &&
                         d.getSnippet().isScene())
                    {
                        builder.append("null");
                    }
                    else if (field == AttributeType.ACTOR &&
                             (tag.equals("dolater") ||tag.equals("periodic") ||
                              tag.equals("event-delay") ||tag.equals("event-periodic")) &&
                              d.getSnippet().isActor())
                    {
                        builder.append("actor");
                    }
                    else
                    {
                        d.toCode(this);
                    }
                }
                else if (child instanceof GenericObjectChooser)
                {
                    ((GenericObjectChooser) child).toCode(this);
                }
                else if (child instanceof BlockColorChooser)
                {
                    ((BlockColorChooser) child).toCode(this);
                }
            }
        }

        return this;
    }

    /**
     * Write a Haxe code String for the given {@link Block}, using the given {@link
     * ISnippet}.
     * @param snippet The {@link ISnippet} that the {@link Block} lives in.
     * @param b the {@link Block} to write
     * @return the Haxe code String
     */
    public String writeToString(ISnippet snippet, Block b)
    {
        prepareBuilder();
        this.snippet = snippet;
        blockStack = new Stack<Block>();
        indexStack = new Stack<Integer>();
        b.getDefinition().toCode(this, b);
        String result = builder.toString();
        disposeBuilder();
        this.snippet = null;
        blockStack = null;
        indexStack = null;
        this.skipInnerGroups = false;

        return result;
    }

    /**
     * Runs inside CodeBuilder.writeToString(model), so snippet and template are already set.
     */
    @Override
    public void writeToString()
    {
        ArrayList<BehaviorEvent> sortedEvents = snippet.getSortedEvents();
        sortedGroups = new ArrayList<Group>();
        importGroups = new ArrayList<Group>();
        sourceGroups = new ArrayList<Group>();
        initGroups = new ArrayList<Group>();
        fullInitGroups = new ArrayList<Group>();
        messageBlocks = new ArrayList<Block>();
        blockStack = new Stack<Block>();
        indexStack = new Stack<Integer>();

        // Each sorted event must have an edit area. Areas with event ID -1 or a disabled event are
        // skipped, and every group of the remaining areas is classified.
        if (openDesigner != null)
        {
            HashMap<Integer, EditArea> editAreas = openDesigner.getEditAreas();
            for (int r = 0; r < sortedEvents.size(); ++r)
            {
                EditArea area = editAreas.get(sortedEvents.get(r).getID());
                if (area.getEventID() != -1 && snippet.getEvents().get(area.getEventID()).isEnabled())
                    for (Group g : area.getAllGroups().values())
                        processGroup(g);
            }
        }
        else
        {
            // Without a designer, the groups come from an EditArea built for the snippet.
            EditArea edit = new EditArea(-1, null, null, snippet, null, true);

            // Write groups in the order of the sorted events
            if (!sortedEvents.isEmpty())
            {
                for (BehaviorEvent evt : sortedEvents)
                {
                    for (Group check : edit.getAllGroups().values())
                    {
                        if (check.getEventID() == evt.getID() && check.getID() != -1)
                        {
                            sortedGroups.add(check);
                        }
                    }
                }
            }
            else
            {
                sortedGroups.addAll(edit.getAllGroups().values());
            }
            // Groups whose event is disabled are skipped. Groups with no matching event are still
            // processed.
            for (Group g : sortedGroups)
            {
                BehaviorEvent evt = snippet.getEvents().get(g.getEventID());
                if (evt != null && !evt.isEnabled())
                {
                    continue;
                }

                processGroup(g);
            }
        }

        // Write snippet
        this.template.list.toCode(this);

        // Clears the per-run state so a later run starts fresh.
        sortedGroups = null;
        importGroups = null;
        sourceGroups = null;
        initGroups = null;
        fullInitGroups = null;
        messageBlocks = null;
        blockStack = null;
        indexStack = null;
    }

    /**
     * Groups led by a BYOB or custom-event block go to importGroups when the tag is
     * event-custom-import, and to sourceGroups otherwise. Groups led by "init" go to initGroups.
     * Groups whose first block has a non-empty child group go to fullInitGroups. All other groups
     * are dropped and write no code.
     */
    private void processGroup(Group g)
    {
        Block firstBlock = g.getFirst();
        if (firstBlock != null && (firstBlock.isBYOB() || firstBlock.isCustomEvent()))
        {
            if (firstBlock.getDefinition().tag.equals("event-custom-import"))
            {
                importGroups.add(g);
            }
            else
            {
                sourceGroups.add(g);
            }
        }
        else if (firstBlock != null && firstBlock.getDefinition().tag.equals("init"))
        {
            initGroups.add(g);
        }
        else if (firstBlock != null && firstBlock.getChildGroup() != null &&
                firstBlock.getChildGroup().getNumBlocks() > 0)
        {
            fullInitGroups.add(g);
        }
    }
}
