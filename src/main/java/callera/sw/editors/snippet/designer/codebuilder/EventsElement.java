/*
 * Writes the groups collected by the builder: every init group first, then every group whose first
 * block has child blocks. Each group writes itself into the builder.
 */
package callera.sw.editors.snippet.designer.codebuilder;

import callera.sw.editors.snippet.designer.block.Group;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement;

/**
 * The EventsElement appends the event groups into the current {@link CodeBuilder}, including:
 * - "init" groups
 * - Other groups that contain blocks
 *
 */
class EventsElement implements CodeElement
{
    @Override
    public void toCode(CodeBuilder builder)
    {
        // Only the design-mode and XML builders are handled. Any other builder gets nothing from
        // this element.
        if (builder instanceof DesignModeCodeBuilder)
        {
            for (Group g : ((DesignModeCodeBuilder) builder).initGroups)
            {
                g.toCode((DesignModeCodeBuilder) builder);
            }

            for (Group g : ((DesignModeCodeBuilder) builder).fullInitGroups)
            {
                g.toCode((DesignModeCodeBuilder) builder);
            }
        }
        else if (builder instanceof XMLCodeBuilder)
        {
            // For XML, the builder writes each group through its own toCode.
            for (XMLElement.XMLGroup g : ((XMLCodeBuilder) builder).initGroups)
            {
                ((XMLCodeBuilder) builder).toCode(g);
            }

            for (XMLElement.XMLGroup g : ((XMLCodeBuilder) builder).fullInitGroups)
            {
                ((XMLCodeBuilder) builder).toCode(g);
            }
        }
    }
}
