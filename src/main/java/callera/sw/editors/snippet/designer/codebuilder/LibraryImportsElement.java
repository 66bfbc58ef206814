/*
 * Writes the collected import groups, then the import list of every game library whose type is
 * "Flash".
 */
package callera.sw.editors.snippet.designer.codebuilder;

import callera.core.lib.Game;
import callera.core.lib.Library;
import callera.sw.editors.snippet.designer.block.Group;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement;

/**
 * The LibraryImportsElement appends all of the required extension imports
 * into the current {@link CodeBuilder}
 *
 */
class LibraryImportsElement implements CodeElement
{
    @Override
    public void toCode(CodeBuilder builder)
    {
        if (builder instanceof DesignModeCodeBuilder)
        {
            for (Group g : ((DesignModeCodeBuilder) builder).importGroups)
            {
                g.toCode((DesignModeCodeBuilder) builder);
            }
        }
        else if (builder instanceof XMLCodeBuilder)
        {
            for (XMLElement.XMLGroup g : ((XMLCodeBuilder) builder).importGroups)
            {
                ((XMLCodeBuilder) builder).toCode(g);
            }
        }

        // Runs for every builder type. Each import list is parsed with CodeBuilder.split, so
        // braces, newlines and "#N" markers in it are handled like template text.
        for (Library lib : Game.getGame().getLibraries().values())
        {
            if (lib.getType().equals("Flash"))
            {
                builder.append(CodeBuilder.split(lib.getImportList()));
            }
        }
    }
}
