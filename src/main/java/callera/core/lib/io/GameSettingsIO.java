/*
 * Builds the four setting containers (controls, groups, atlases, extensions) in full and only then
 * appends them to the root, in that order. Reading looks each container up by tag through
 * children(), so their order in the file does not matter, and a missing container reads as no
 * entries. Every entry read back is put into the game's own maps by its id, so it replaces any
 * entry already there with that id. The game attributes are read from an "attributes" container
 * whose children are tagged with their AttributeType.
 */
package callera.core.lib.io;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.engine.actor.ActorGroup;
import callera.core.engine.input.IControl;
import callera.core.engine.snippet.GameAttribute;
import callera.core.lib.Atlas;
import callera.core.lib.Game;
import callera.core.lib.io.read.ActorTypeReader;
import callera.sw.SW.EngineExtensionManager;
import callera.sw.editors.game.advanced.EngineExtension;
import callera.sw.editors.game.advanced.ExtensionInstance;
import callera.sw.editors.snippet.designer.AttributeType;
import callera.sw.util.FileHelper;

/**
 * Writes and reads the settings the game settings dialog edits, as children of game.xml's root:
 * the controls, actor groups, atlases and enabled engine extensions. The game attributes are
 * written by GameAttributeWriter and read back here.
 */
public final class GameSettingsIO
{
    private GameSettingsIO()
    {
    }

    public static void write(Document doc, Element root, Game game)
    {
        Element controls = doc.createElement("controls");

        for(IControl c : game.getNewController().values())
        {
            StringBuilder keys = new StringBuilder();

            for(int key : c.getKeys())
            {
                // The first key has no leading comma: keys 37 and 39 give "37,39", and a control
                // with no keys gives "".
                keys.append(keys.length() == 0 ? "" : ",").append(key);
            }

            // child() gives the element its id and name; the keys attribute is added to the same
            // element afterwards.
            Element e = child(doc, controls, "control", c.getID(), c.getName());
            e.setAttribute("keys", keys.toString());
        }

        Element groups = doc.createElement("groups");

        for(ActorGroup g : game.getActorGroups().values())
        {
            child(doc, groups, "group", g.getID(), g.getName());
        }

        Element atlases = doc.createElement("atlases");

        for(Atlas a : game.getAtlases().values())
        {
            child(doc, atlases, "atlas", a.getID(), a.getName());
        }

        Element extensions = doc.createElement("extensions");

        for(Map.Entry<String, ExtensionInstance> x : game.getExtensions().entrySet())
        {
            // Only enabled extensions are written; read() adds the installed ones that are not
            // listed back as disabled.
            if(x.getValue().isEnabled())
            {
                Element e = doc.createElement("extension");
                e.setAttribute("id", x.getKey());
                extensions.appendChild(e);
            }
        }

        root.appendChild(controls);
        root.appendChild(groups);
        root.appendChild(atlases);
        root.appendChild(extensions);
    }

    /**
     * The id is written as decimal text, which id() parses back with Integer.parseInt.
     */
    private static Element child(Document doc, Element parent, String tag, int id, String name)
    {
        Element e = doc.createElement(tag);
        e.setAttribute("id", String.valueOf(id));
        e.setAttribute("name", name);
        parent.appendChild(e);
        return e;
    }

    /**
     * A game without atlases gets a first one.
     */
    public static void read(Element root, Game game)
    {
        for(Element e : children(root, "controls"))
        {
            ArrayList<Integer> keys = new ArrayList<Integer>();

            // Splitting "" gives one empty string, so an empty keys attribute yields a control
            // with no keys; "37,39" yields 37 and 39.
            for(String key : e.getAttribute("keys").split(","))
            {
                if(!key.isEmpty())
                {
                    keys.add(Integer.valueOf(key));
                }
            }

            game.getNewController().put(id(e), new IControl(e.getAttribute("name"), keys, id(e)));
        }

        for(Element e : children(root, "groups"))
        {
            // The id of ACTOR_GROUP maps to that constant itself, not to a new group built with
            // the same id.
            game.getActorGroups().put(id(e), id(e) == ActorGroup.ACTOR_GROUP.getID() ? ActorGroup.ACTOR_GROUP : new ActorGroup(id(e), e.getAttribute("name")));
        }

        for(Element e : children(root, "atlases"))
        {
            game.getAtlases().put(id(e), new Atlas(id(e), e.getAttribute("name")));
        }

        // This runs after the saved atlases are read, so a saved atlas 0 keeps its own name and
        // only a game without one gets "Default".
        game.getAtlases().putIfAbsent(0, new Atlas(0, "Default"));

        for(Element e : children(root, "attributes"))
        {
            AttributeType type = AttributeType.fromTag(e.getTagName());
            Object value;

            if(type == AttributeType.LIST || type == AttributeType.MAP)
            {
                value = ActorTypeReader.readItems(e, type);
            }
            else
            {
                value = readValue(type, e.getAttribute("value"));
            }

            // The cid attribute has no default: a missing one makes parseInt throw.
            game.getAttributes().put(id(e), new GameAttribute(id(e), e.getAttribute("name"), Integer.parseInt(e.getAttribute("cid")), type, value));
        }

        // The game's engine extensions are those it enables and the others installed.
        Map<String, EngineExtension> installed = EngineExtensionManager.readExtensions();

        for(Element e : children(root, "extensions"))
        {
            // Each listed extension is enabled and paired with the installed extension of the same
            // id.
            game.getExtensions().put(e.getAttribute("id"), new ExtensionInstance(installed.get(e.getAttribute("id")), true));
        }

        for(EngineExtension x : installed.values())
        {
            // putIfAbsent keeps the enabled entries just added, so only installed extensions the
            // file does not list are added, as disabled.
            game.getExtensions().putIfAbsent(x.getID(), new ExtensionInstance(x, false));
        }
    }

    /**
     * A number, text or boolean value from its text; a list or map starts empty.
     */
    public static Object readValue(AttributeType type, String text)
    {
        switch(type)
        {
            case NUMBER:
                try
                {
                    // For example "3.5" gives 3.5 and "abc" or "" falls to the catch and gives
                    // 0.0.
                    return Double.parseDouble(text);
                }
                catch(NumberFormatException e)
                {
                    return 0.0;
                }
            case BOOLEAN:
                // Only "true", in any letter case, gives true; any other text gives false.
                return Boolean.parseBoolean(text);
            case LIST:
            case MAP:
                return new ArrayList<Object>();
            default:
                return text;
        }
    }

    private static int id(Element e)
    {
        // A missing id attribute reads as "", which makes parseInt throw NumberFormatException.
        return Integer.parseInt(e.getAttribute("id"));
    }

    /**
     * The elements inside root's first child element with this tag.
     */
    private static List<Element> children(Element root, String tag)
    {
        for(Element e : FileHelper.children(root))
        {
            if(e.getTagName().equals(tag))
            {
                return FileHelper.children(e);
            }
        }

        // No child with this tag, so every loop over the result runs zero times.
        return new ArrayList<Element>();
    }
}
