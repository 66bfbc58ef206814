/*
 * Makes fonts from a fixed default property text and draws their list icons. getIcon draws a
 * sample once per font and stores it with setThumbnail, so later calls return the stored image.
 */
package callera.sw.app.center;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import callera.core.lib.Game;
import callera.sw.data.EditableFont;

/**
 * Fonts, each made with the default properties and shown by a sample of its letters on a light
 * tile.
 */
public class FontPage extends AbstractPage<EditableFont>
{
    /**
     * Properties of each new font, one key=value per line: SansSerif, size 20, plain, black, all
     * characters, antialiased.
     */
    public static final String DEFAULT_TEXT = "family=SansSerif\nsize=20\nstyle=plain\ncolor=#000000\nchars=all\nantialias=true\n";

    public FontPage()
    {
        super(lang.get("gamecenter.fonts"), EditableFont.class);
    }

    @Override
    protected EditableFont createResource(String name, File file)
    {
        EditableFont font = new EditableFont(DEFAULT_TEXT, name, "", false, -1, 0, nextReference());
        Game.getGame().addResource(font);
        return font;
    }

    @Override
    protected Image getIcon(EditableFont font)
    {
        // Drawn only when nothing is stored yet and the font is loaded. Otherwise the stored
        // thumbnail is returned, and if it is null the page shows the blank tile.
        if(font.getThumbnail() == null && font.getFont() != null)
        {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(Color.LIGHT_GRAY);
            g.fillRoundRect(0, 0, 64, 64, 12, 12);
            // Drawn at the font's own size, so a large size can overflow the 64-pixel tile and is
            // clipped.
            g.setFont(font.getFont().deriveFont((float) font.getSize()));
            g.setColor(font.getColor());
            // The sample's baseline sits at y 40, 4 pixels from the left edge.
            g.drawString("Aa", 4, 40);
            g.dispose();
            font.setThumbnail(img);
        }

        return font.getThumbnail();
    }
}
