package callera.core.lib.io;

import java.util.ArrayList;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import callera.core.engine.input.IControl;
import callera.core.lib.Atlas;
import callera.core.lib.Game;
import callera.sw.SW.EngineExtensionManager;
import callera.sw.editors.game.advanced.EngineExtension;
import callera.sw.editors.game.advanced.ExtensionInstance;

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
                keys.append(keys.length() == 0 ? "" : ",").append(key);
            }

            Element e = child(doc, controls, "control", c.getID(), c.getName());
            e.setAttribute("keys", keys.toString());
        }

        Element atlases = doc.createElement("atlases");

        for(Atlas a : game.getAtlases().values())
        {
            child(doc, atlases, "atlas", a.getID(), a.getName());
        }

        Element extensions = doc.createElement("extensions");

        for(Map.Entry<String, ExtensionInstance> x : game.getExtensions().entrySet())
        {
            if(x.getValue().isEnabled())
            {
                Element e = doc.createElement("extension");
                e.setAttribute("id", x.getKey());
                extensions.appendChild(e);
            }
        }

        root.appendChild(controls);
        root.appendChild(atlases);
        root.appendChild(extensions);
    }

    private static Element child(Document doc, Element parent, String tag, int id, String name)
    {
        Element e = doc.createElement(tag);
        e.setAttribute("id", String.valueOf(id));
        e.setAttribute("name", name);
        parent.appendChild(e);
        return e;
    }

    /**
     * A game without groups or atlases gets the actors group and a first atlas.
     */
    public static void read(Element root, Game game)
    {
        for(Element e : children(root, "controls"))
        {
            ArrayList<Integer> keys = new ArrayList<Integer>();

            for(String key : e.getAttribute("keys").split(","))
            {
                if(!key.isEmpty())
                {
                    keys.add(Integer.valueOf(key));
                }
            }

            game.getNewController().put(id(e), new IControl(e.getAttribute("name"), keys, id(e)));
        }

        for(Element e : children(root, "atlases"))
        {
            game.getAtlases().put(id(e), new Atlas(id(e), e.getAttribute("name")));
        }

        game.getAtlases().putIfAbsent(0, new Atlas(0, "Default"));

        // The game's engine extensions are those it enables and the others installed.
        Map<String, EngineExtension> installed = EngineExtensionManager.readExtensions();

        for(Element e : children(root, "extensions"))
        {
            game.getExtensions().put(e.getAttribute("id"), new ExtensionInstance(installed.get(e.getAttribute("id")), true));
        }

        for(EngineExtension x : installed.values())
        {
            game.getExtensions().putIfAbsent(x.getID(), new ExtensionInstance(x, false));
        }
    }

    private static int id(Element e)
    {
        return Integer.parseInt(e.getAttribute("id"));
    }

    /**
     * The elements inside root's first child element with this tag.
     */
    private static ArrayList<Element> children(Element root, String tag)
    {
        for(Element e : children(root))
        {
            if(e.getTagName().equals(tag))
            {
                return children(e);
            }
        }

        return new ArrayList<Element>();
    }

    private static ArrayList<Element> children(Element parent)
    {
        ArrayList<Element> list = new ArrayList<Element>();

        for(Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if(n instanceof Element)
            {
                list.add((Element) n);
            }
        }

        return list;
    }
}
