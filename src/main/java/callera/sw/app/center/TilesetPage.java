package callera.sw.app.center;

import java.io.File;

import callera.sw.data.EditableTileset;

/**
 * Tilesets.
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
        throw new UnsupportedOperationException("[tileset]");
    }
}
