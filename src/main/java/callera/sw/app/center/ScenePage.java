package callera.sw.app.center;

import java.io.File;
import java.util.Collection;

import callera.core.lib.Game;
import callera.core.lib.scene.SceneModel;

/**
 * Scenes; a new one is the size of the game's screen, in 32x32 tiles.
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
        Game game = Game.getGame();
        int id = game.getNextID();
        SceneModel scene = new SceneModel(id, name, game.getScreenWidth(), game.getScreenHeight(), 32, 32);
        game.addScene(id, scene);
        return scene;
    }
}
