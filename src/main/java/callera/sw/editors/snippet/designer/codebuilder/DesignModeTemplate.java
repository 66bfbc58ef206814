/*
 * Loads the Haxe templates for actor and scene scripts and splits each into code elements with
 * CodeBuilder.split. Named placeholders in the text are replaced by elements that write generated
 * content when the template is written. Both templates share one class-context array. A template
 * that fails to load is logged and becomes null.
 */
package callera.sw.editors.snippet.designer.codebuilder;

import java.io.IOException;
import java.util.HashMap;

import org.apache.log4j.Logger;

import callera.sw.editors.snippet.designer.Context;
import callera.sw.util.Loader;

/**
 * A DesignModeTemplate contains the data required to write it to code; namely,
 * {@link CodeElement}s organized in a {@link CodeElementList} and the Haxe
 * class context.
 *
 */
public class DesignModeTemplate
{
    private static final Logger log = Logger.getLogger(DesignModeTemplate.class);

    /**
     * Static initializers run in source order, so both templates are loaded before the static
     * block below assigns their context.
     */
    public static DesignModeTemplate actorScript = loadTemplate("hx-design-actor.hx");
    public static DesignModeTemplate sceneScript = loadTemplate("hx-design-scene.hx");

    public CodeElementList list;
    public Context[] classContext;

    static
    {
        Context[] classContext = {
                Context.getStaticImport("com.callera.behavior.Script"),
                Context.getClass("com.callera.behavior.Script"),
                Context.getHas("engine:com.callera.Engine")
        };

        actorScript.classContext = classContext;
        sceneScript.classContext = classContext;
    }

    public static DesignModeTemplate loadTemplate(String resource)
    {
        try
        {
            DesignModeTemplate template = new DesignModeTemplate();
            // The cast needs the template text to split into more than one element.
            template.list = (CodeElementList) CodeBuilder.split(
                    Loader.getResourceAsString("res/snippet/" + resource));

            // Find and replace replacement sections in the CodeElement
            HashMap<String, Class<? extends CodeElement>> replaceSections = new HashMap<String, Class<? extends CodeElement>>();
            replaceSections.put("LIBRARYIMPORTS", LibraryImportsElement.class);
            replaceSections.put("CLASSNAME", ClassNameElement.class);
            replaceSections.put("CONTENTS", ContentsElement.class);
            replaceSections.put("NAMEMAP", NameMapElement.class);
            replaceSections.put("EVENTS", EventsElement.class);
            replaceSections.put("MESSAGES", MessagesElement.class);

            for (int i = 0; i < template.list.size(); ++i)
            {
                CodeElement e = template.list.get(i);
                if (!(e instanceof SpecialCodeElement))
                {
                    String code = ((TextElement) e).getCode();
                    for (String sectionText : replaceSections.keySet())
                    {
                        if (code.contains(sectionText))
                        {
                            template.list.remove(i);
                            // The limit -1 keeps a trailing empty part, so parts[1] exists even
                            // when a placeholder ends the text. For the list [Text "class
                            // CLASSNAME x", '{'] at i=0, the text is removed, then "class ",
                            // ClassNameElement and " x" are inserted. i ends at 3, and the i-- and
                            // ++i bring the loop to '{'.
                            String[] parts = code.split(sectionText, -1);
                            if (!parts[0].isEmpty())
                            {
                                template.list.add(i++, new TextElement(parts[0]));
                            }
                            try
                            {
                                // Needs an accessible no-argument constructor. If reflection
                                // fails, the stack trace is printed and no element is inserted.
                                template.list.add(i++, replaceSections.remove(sectionText).newInstance());
                            }
                            catch (InstantiationException e1)
                            {
                                e1.printStackTrace();
                            }
                            catch (IllegalAccessException e1)
                            {
                                e1.printStackTrace();
                            }

                            if (!parts[1].isEmpty())
                            {
                                template.list.add(i++, new TextElement(parts[1]));
                            }
                            // Back onto the last part put in, so the loop's ++i goes on with the
                            // element that followed the replaced one.
                            i--;
                            break;
                        }
                    }
                }
            }

            return template;
        }
        catch (IOException e)
        {
            log.error(e.getMessage(), e);
            return null;
        }
    }
}
