package callera.sw.app.center;

import java.io.File;
import java.util.HashMap;

import callera.core.engine.actor.IActorType;
import callera.core.lib.Game;
import callera.sw.data.EditableSprite;

/**
 * Actor types; a new one comes with an empty sprite of its own.
 */
public class ActorPage extends AbstractPage<IActorType>
{
    public ActorPage()
    {
        super(lang.get("gamecenter.actors"), IActorType.class);
    }

    @Override
    protected IActorType createResource(String name, File file)
    {
        EditableSprite sprite = new EditableSprite(nextReference());
        sprite.markAsMustWrite();
        Game.getGame().addResource(sprite);

        IActorType actor = new IActorType(nextReference(), name, "", false, -1, 0, 0, 0, 1.0f, false, false, -1, new IActorType.Body(), sprite.getID(), new HashMap<>());
        Game.getGame().addResource(actor);
        return actor;
    }
}
