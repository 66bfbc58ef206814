/*
 * Turns a snippet into source text by writing into one shared StringBuilder. The static split
 * method parses template text into plain-text pieces and special elements such as braces, newlines
 * and "#N" markers. The append, nl, bb and eb methods write that text, indenting with tabs by
 * brace depth and tracking the current line and the offset of the last newline.
 * writeToString(model) drives a run: it sets the snippet, creates variable getters and setters,
 * resets the builder, picks the actor or scene template, then calls the subclass's
 * writeToString(). It returns the text and clears the run's state, and failures clear the success
 * flag.
 */
package callera.sw.editors.snippet.designer.codebuilder;

import java.util.HashMap;

import org.apache.log4j.Logger;

import callera.core.engine.snippet.ISnippet;
import callera.core.engine.snippet.IVariable;
import callera.sw.editors.snippet.designer.SnippetDesigner;

/**
 * A CodeBuilder is used to assist with writing of Snippet data to code.
 * Subclasses of CodeBuilder may be used for writing to different formats, e.g.
 * Haxe and XML
 *
 */
public abstract class CodeBuilder
{
    private static final Logger log = Logger.getLogger(CodeBuilder.class);

    /**
     * Set in writeToString(model) to the actor template for actor snippets and to the scene
     * template otherwise.
     */
    protected DesignModeTemplate template;
    protected StringBuilder builder;
    /**
     * indentLevel is raised by bb and lowered by eb. line starts at 1 and grows with each nl.
     * newLineAt is the builder length just after the last newline, so builder.length() - newLineAt
     * is the current column, counting the indent tabs.
     */
    protected int indentLevel, line, newLineAt;
    /**
     * Only set for the length of a writeToString(model) run, and null afterwards.
     */
    public ISnippet snippet;
    /**
     * Starts true in each writeToString(model) run and becomes false through error() or a caught
     * exception.
     */
    private boolean success;

    /**
     * One map is shared by every builder. Its get override creates "#N" entries on first use, so
     * these never need to be registered ahead of time.
     */
    private static HashMap<String, SpecialCodeElement> elementMap =
            new HashMap<String, SpecialCodeElement>()
    {
        @Override
        public SpecialCodeElement get(Object key)
        {
            if (!(key instanceof String)) return null;
            String skey = (String) key;
            // The text after "#" must be decimal digits, or parseInt throws. For example, "#12"
            // adds HashReplaceElement(12), and later lookups of "#12" reuse that same entry.
            if (skey.startsWith("#") && !containsKey(key))
            {
                // Dynamically add in #hash mappings when necessary
                int index = Integer.parseInt(skey.substring(1));
                put(skey, new SpecialCodeElement.HashReplaceElement(index));
            }

            // Keys that are not Strings, and keys that were never registered, give null.
            return super.get(key);
        }
    };

    static
    {
        elementMap.put("{", SpecialCodeElement.LEFT_CURLY_BRACE);
        elementMap.put("}", SpecialCodeElement.RIGHT_CURLY_BRACE);
        elementMap.put("\n", SpecialCodeElement.NEWLINE);
        elementMap.put("~", SpecialCodeElement.TILDE);
        elementMap.put("`", SpecialCodeElement.BACK_TICK);
    }

    /**
     * Parse a String into a CodeElement
     * @param input the String to split
     * @return A CodeElement made up of {@link TextElement}s and
     * {@link callera.sw.editors.snippet.designer.codebuilder.SpecialCodeElement}s.
     */
    public static CodeElement split(String input)
    {
        CodeElementList elements = new CodeElementList();

        int begin = 0;
        int length = input.length();
        for (int i = 0; i < length; i++)
        {
            char ch = input.charAt(i);
            switch (ch)
            {
                // Ends the current text piece and adds a NEWLINE element. It then skips the
                // spaces, tabs and '\r' at the start of the next line, so the template's own
                // indentation is discarded.
                case ('\n'):
                {
                    addCode(elements, input, begin, i);

                    elements.add(elementMap.get("\n"));

                    while (++i < length && isWhitespaceButNotNewline(input.charAt(i)));

                    // Text resumes at the first non-whitespace character, and i steps back one so
                    // the loop's i++ lands on it. For "a\n  b", the newline is at i=1, the scan
                    // stops at i=4 ('b'), begin becomes 4, i becomes 3, and the next pass reads
                    // 'b'.
                    begin = i--;

                    break;
                }

                // Carriage returns are dropped: the text before one is flushed and the text
                // resumes just after it.
                case ('\r'):
                {
                    addCode(elements, input, begin, i);

                    begin = i + 1;

                    break;
                }

                // Each of these single characters becomes its own special element, taken from
                // elementMap.
                case ('`'):
                case ('{'):
                case ('}'):
                case ('~'):
                {
                    addCode(elements, input, begin, i);

                    elements.add(elementMap.get(input.substring(i, i + 1)));

                    begin = i + 1;

                    break;
                }

                // A '#' becomes a replace marker only when digits follow it. A lone "#" or "#a"
                // stays part of the surrounding text.
                case ('#'):
                {
                    int j = i;
                    while (++j < length && Character.isDigit(input.charAt(j)));

                    // For "#12x" with i=0, j stops at 3, giving element "#12". begin becomes 3 and
                    // i becomes 2, so scanning resumes at 'x'.
                    if (j - i > 1) // length of the #replace section is >= 2, as in "#1"
                    {
                        addCode(elements, input, begin, i);

                        elements.add(elementMap.get(input.substring(i, j)));

                        begin = j;
                        i = j - 1; // After this iteration, i will increase to j
                    }

                    break;
                }
            }
        }

        // Flushes any text left after the last special character.
        addCode(elements, input, begin, length);

        // A single element is returned unwrapped, so plain text comes back as a lone TextElement
        // rather than a list. Empty input returns an empty list.
        if (elements.size() == 1)
        {
            return elements.get(0);
        }
        else
        {
            return elements;
        }
    }

    private static boolean isWhitespaceButNotNewline(char ch)
    {
        return Character.isWhitespace(ch) && (ch != '\n');
    }

    /**
     * Empty ranges are skipped, so two special characters in a row leave no empty TextElement
     * between them.
     */
    private static void addCode(CodeElementList elements, String input, int begin, int end)
    {
        if (end - begin > 0)
        {
            elements.add(new TextElement(input.substring(begin, end)));
        }
    }

    /**
     * CodeElements write themselves through toCode(this) and can call back into this builder. Any
     * other object is written through StringBuilder.append, so null prints as "null".
     */
    public CodeBuilder append(Object... objs)
    {
        for (Object o : objs)
        {
            if (o instanceof CodeElement)
                ((CodeElement) o).toCode(this);
            else
                builder.append(o);
        }

        return this;
    }

    public CodeBuilder appendIf(boolean b, Object... objs)
    {
        if (b)
        {
            for (Object o : objs)
            {
                if (o instanceof CodeElement)
                    ((CodeElement) o).toCode(this);
                else
                    builder.append(o);
            }
        }

        return this;
    }

    /**
     * Chosen at compile time over the varargs form when the single argument is a String, and
     * writes it directly.
     */
    public CodeBuilder append(String s)
    {
        builder.append(s);

        return this;
    }

    public CodeBuilder appendIf(boolean b, String s)
    {
        if (b)
            builder.append(s);

        return this;
    }

    /**
     * newLineAt is recorded before the tabs are added, so columns measured afterwards include the
     * indentation.
     */
    public CodeBuilder nl()
    {
        builder.append("\n");
        line++;
        newLineAt = builder.length();
        for (int i = 0; i < indentLevel; i++)
        {
            builder.append("\t");
        }

        return this;
    }

    /**
     * Only raises the depth. The deeper indent appears from the next nl() on.
     */
    public CodeBuilder bb()
    {
        builder.append("{");
        indentLevel++;

        return this;
    }

    /**
     * Needs a non-empty builder. After nl(), the last tab is overwritten so the brace sits one
     * level out: at depth 2, nl() writes "\n\t\t" and eb() turns it into "\n\t}".
     */
    public CodeBuilder eb()
    {
        if (builder.charAt(builder.length() - 1) == '\t')
            builder.setCharAt(builder.length() - 1, '}');
        else
            builder.append("}");

        indentLevel--;

        return this;
    }

    /**
     * Leaves a visible marker in the output and marks the run as failed, but writing goes on.
     */
    public void error()
    {
        builder.append("!ERROR!");
        success = false;
    }

    public abstract int currentFieldIndex();

    public abstract void nextField();

    public abstract CodeBuilder fillin();

    public abstract CodeBuilder fillinAt(int i);

    /**
     * For these tags, DesignModeCodeBuilder.fillinAt quotes the value of field 0 as a string
     * literal.
     */
    protected boolean isSpecialTextBlock(String tag)
    {
        return tag.equals("print") ||
                tag.equals("draw-text") ||
                tag.equals("get-font-width") ||
                tag.equals("get-font-width2-new");
    }

    /**
     * Creates a getter and a setter for each snippet variable. In actor snippets the variable
     * named "actor" is skipped.
     */
    private void loadDefinitions(ISnippet snippet)
    {
        for (IVariable v : snippet.getVariables().values())
        {
            if (v.getName().equals("actor") && snippet.isActor())
            {
                continue;
            }
            SnippetDesigner.createVarGetter(snippet, v);
            SnippetDesigner.createVarSetter(snippet, v);
        }
    }

    /**
     * Resets the builder for a new run. line starts at 1, matching the first text line.
     */
    protected void prepareBuilder()
    {
        builder = new StringBuilder();
        indentLevel = 0;
        line = 1;
        newLineAt = 0;
    }

    protected void disposeBuilder()
    {
        builder = null;
    }

    /**
     * Only the subclass's writeToString() is guarded. Exceptions from loadDefinitions or from
     * choosing the template reach the caller.
     */
    public final String writeToString(ISnippet model)
    {
        this.snippet = model;
        this.success = true;
        loadDefinitions(model);
        prepareBuilder();
        this.template = snippet.isActor() ? DesignModeTemplate.actorScript : DesignModeTemplate.sceneScript;
        try
        {
            writeToString();
        }
        catch (Exception ex)
        {
            // The text written before the failure is still returned below, and wasSuccess()
            // reports false.
            log.error("Failed on snippet: " + snippet.getClassname() + ". " + ex.getMessage(), ex);
            success = false;
        }
        String result = builder.toString();
        disposeBuilder();
        snippet = null;

        return result;
    }

    /**
     * Called only from writeToString(model), after snippet, template and builder are ready. It
     * writes its whole output into builder.
     */
    public abstract void writeToString();

    /**
     * Whether the CodeBuilder was able to successfully finish its task
     * @return boolean
     */
    public boolean wasSuccess()
    {
        return success;
    }
}
