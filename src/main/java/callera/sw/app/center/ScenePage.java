package callera.sw.app.center;

import java.io.File;
import java.util.Collection;

import callera.core.lib.Game;
import callera.core.lib.scene.SceneModel;

/**
 * Scenes.
 */
public class ScenePage extends AbstractPage<SceneModel>
{
    public ScenePage()
    {
        super(lang.get("gamecenter.scenes"), SceneModel.class);
    }

    @Override
    protected Collection<SceneModel> getResources()
    {
        return Game.getGame().getScenes();
    }

    @Override
    protected SceneModel createResource(String name, File file)
    {
        throw new UnsupportedOperationException("[scene]");
    }
}
