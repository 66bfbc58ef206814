/*
 * Lists scenes from the game's own scene collection rather than from its resources, and adds new
 * scenes there with addScene.
 */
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
    private static final int TILE_SIZE = 32;

    public ScenePage()
    {
        super(lang.get("gamecenter.scenes"), SceneModel.class);
    }

    @Override
    protected Collection<SceneModel> getResources()
    {
        // Scenes are read from getScenes instead of the default type lookup; OpenResourceDialog
        // likewise adds them separately.
        return Game.getGame().getScenes();
    }

    /**
     * A new scene is one screen of the game, in tiles of 32 pixels.
     */
    @Override
    protected SceneModel createResource(String name, File file)
    {
        Game g = Game.getGame();
        SceneModel s = new SceneModel(g.getNextID(), name, g.getScreenWidth(), g.getScreenHeight(), TILE_SIZE, TILE_SIZE);
        g.addScene(s);
        return s;
    }
}
