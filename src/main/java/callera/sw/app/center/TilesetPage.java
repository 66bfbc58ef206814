package callera.sw.app.center;

import java.io.File;

import callera.core.lib.Game;
import callera.sw.data.EditableTileset;

/**
 * Tilesets; a new one has 32x32 tiles and none yet.
 */
public class TilesetPage extends AbstractPage<EditableTileset>
{
    public TilesetPage()
    {
        super(lang.get("gamecenter.tilesets"), EditableTileset.class);
    }

    @Override
    protected EditableTileset createResource(String name, File file)
    {
        EditableTileset tileset = new EditableTileset(nextReference(), name, "", false, -1, 0, 32, 32, 1);
        Game.getGame().addResource(tileset);
        return tileset;
    }
}
