package callera.sw.app.center;

import java.io.File;

import callera.core.engine.actor.IActorType;

/**
 * Actor types.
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
        throw new UnsupportedOperationException("[actor]");
    }
}
