/*
 * Makes a tileset resource from an image file: the new tileset gets the next free reference and
 * the chosen name, tiles are cut into it from the file, and it is then added to the game.
 */
package callera.sw.app.center;

import java.io.File;
import java.io.IOException;

import callera.core.lib.Game;
import callera.sw.data.EditableTileset;
import callera.sw.editors.tileset.TilesetTab;

/**
 * Tilesets, each made from an image file cut into tiles.
 */
public class TilesetPage extends AbstractPage<EditableTileset>
{
    public TilesetPage()
    {
        super(lang.get("gamecenter.tilesets"), EditableTileset.class);
    }

    @Override
    public boolean takesFile()
    {
        return true;
    }

    @Override
    protected EditableTileset createResource(String name, File file) throws IOException
    {
        EditableTileset t = new EditableTileset(nextReference(), name, "", false, -1, 0, 32, 32, 1);
        // If the import throws, the exception leaves before addResource, so the game never gets a
        // half-made tileset.
        TilesetTab.importTiles(t, file);
        Game.getGame().addResource(t);
        return t;
    }
}
