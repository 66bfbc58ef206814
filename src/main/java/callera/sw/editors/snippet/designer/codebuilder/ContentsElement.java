package callera.sw.editors.snippet.designer.codebuilder;

import java.util.HashMap;

import callera.core.engine.snippet.IVariable;
import callera.sw.editors.snippet.designer.SnippetDesigner;
import callera.sw.editors.snippet.designer.block.Group;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement;

/**
 * The ContentsElement appends the following to the current {@link CodeBuilder}:
 * - Member variable declarations
 * - Blockified code
 *
 */
class ContentsElement implements CodeElement
{
    /**
     * Writes one declaration per variable, skipping variables whose code is empty, then the source
     * groups. HashMap iteration order decides the order of the declarations. Builders other than
     * the two handled here get declarations only.
     */
    @Override
    public void toCode(CodeBuilder builder)
    {
        // Write basic member variables...

        HashMap<Integer, IVariable> vars = builder.snippet.getVariables();
        for (IVariable v : vars.values())
        {
            String s = SnippetDesigner.attributeToCode(builder.snippet, v);
            if (!s.isEmpty())
            {
                builder.append(s).nl();
            }
        }


        // Write the code blocks built using the design mode...

        if (builder instanceof DesignModeCodeBuilder)
        {
            for (Group g : ((DesignModeCodeBuilder) builder).sourceGroups)
            {
                g.toCode((DesignModeCodeBuilder) builder);
            }
        }
        else if (builder instanceof XMLCodeBuilder)
        {
            for (XMLElement.XMLGroup g : ((XMLCodeBuilder) builder).sourceGroups)
            {
                ((XMLCodeBuilder) builder).toCode(g);
            }
        }
    }
}
