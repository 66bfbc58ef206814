/*
 * Lists behaviours from the game's snippet collection and creates new actor behaviours keyed by a
 * fresh ID.
 */
package callera.sw.app.center;

import java.io.File;
import java.util.Collection;

import callera.core.engine.snippet.ISnippet;
import callera.core.lib.Game;

/**
 * Behaviours; a new one is an empty actor behaviour.
 */
public class SnippetPage extends AbstractPage<ISnippet>
{
    public SnippetPage()
    {
        super(lang.get("gamecenter.snippets"), ISnippet.class);
    }

    @Override
    protected Collection<ISnippet> getResources()
    {
        return Game.getGame().getSnippets();
    }

    @Override
    protected ISnippet createResource(String name, File file)
    {
        int id = Game.getGame().getNextID();
        // One ID serves as the snippet's ID, its key in the snippet list and the suffix of its
        // class name: ID 12 gives "scripts.Design_12".
        ISnippet s = new ISnippet(id, name, "scripts.Design_" + id, 0, "", false, -1, 0, ISnippet.SnippetType.ACTOR, -1, -1, true, false, "");
        // Added straight to the snippet map, the same collection getResources reads, rather than
        // through addResource.
        Game.getGame().getSnippetList().put(id, s);
        return s;
    }
}
