package callera.sw.app.center;

import java.io.File;
import java.util.HashMap;

import callera.core.engine.actor.ActorGroup;
import callera.core.engine.actor.IActorType;
import callera.core.lib.Game;
import callera.sw.data.EditableSprite;

/**
 * Actor types.
 */
public class ActorPage extends AbstractPage<IActorType>
{
    public ActorPage()
    {
        super(lang.get("gamecenter.actors"), IActorType.class);
    }

    /**
     * A new actor in the default group, with a sprite of its own that has no animations yet.
     */
    @Override
    protected IActorType createResource(String name, File file)
    {
        EditableSprite sprite = new EditableSprite(nextReference());
        sprite.setName(name);
        sprite.markAsMustWrite();
        Game.getGame().addResource(sprite);

        IActorType actor = new IActorType(nextReference(), name, "", false, -1, ActorGroup.ACTOR_GROUP.getID(), 0, 0, 1, false, true, -1, new IActorType.Body(), sprite.getID(), new HashMap<>());
        Game.getGame().addResource(actor);
        return actor;
    }
}
