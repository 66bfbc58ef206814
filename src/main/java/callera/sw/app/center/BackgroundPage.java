/*
 * Makes backgrounds from an image file and shows each one by its first frame. createResource reads
 * the file into a single frame at scale X1, wraps it in an animation that shares the background's
 * reference, names the background and adds it to the game.
 */
package callera.sw.app.center;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import callera.core.api.Reference;
import callera.core.lib.Game;
import callera.sw.data.BackgroundAnimation;
import callera.sw.data.EditableBackground;
import callera.sw.util.gfx.ImageUtil;

/**
 * Backgrounds, each made from an image file.
 */
public class BackgroundPage extends AbstractPage<EditableBackground>
{
    public BackgroundPage()
    {
        super(lang.get("gamecenter.backgrounds"), EditableBackground.class);
    }

    @Override
    public boolean takesFile()
    {
        return true;
    }

    @Override
    protected EditableBackground createResource(String name, File file) throws IOException
    {
        Map<Game.Scale, BufferedImage[]> images = new EnumMap<>(Game.Scale.class);
        // A read failure throws IOException, which AbstractPage.create reports before it refreshes
        // the list.
        images.put(Game.Scale.X1, new BufferedImage[] { ImageUtil.readRasterImage(file) });

        Reference ref = nextReference();
        EditableBackground bg = new EditableBackground(ref, new BackgroundAnimation(ref, true, false, new int[] { 0 }, images));
        bg.setName(name);
        Game.getGame().addResource(bg);
        return bg;
    }

    @Override
    protected Image getIcon(EditableBackground bg)
    {
        // Frame 0 is the one image read at creation.
        return bg.getAnimation().getImage(0);
    }
}
