/*
 * Builds the icon for a list item as a fixed w x h box. The selected or hovered state comes from
 * setSelected and setRollover. paintIcon fills a rounded highlight if either is on and then draws
 * the image scaled into the box. The scale keeps the image's proportions and never enlarges it.
 */
package callera.sw.app.lists;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

import callera.sw.util.gfx.ImageUtil;

/**
 * The icon of a list item: its image fitted and centred in a fixed box, on a highlight while the
 * item is selected or under the mouse.
 */
public class AbstractListIcon implements Icon
{
    private static final Color SELECTED = new Color(80, 130, 200, 160);
    private static final Color ROLLOVER = new Color(255, 255, 255, 50);

    private final int w;
    private final int h;

    private Image img;
    private int imgW;
    private int imgH;
    private boolean rollover;
    private boolean selected;

    public AbstractListIcon(int w, int h)
    {
        this.w = w;
        this.h = h;
    }

    /**
     * Delete marks are not drawn: no list offers deletion.
     */
    public void setRollover(boolean rollover, boolean rolloverDelete, boolean drawDelete)
    {
        this.rollover = rollover;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * The image is drawn within w x h, keeping its proportions.
     */
    public void setImage(Image img, int w, int h)
    {
        this.img = img;
        this.imgW = w;
        this.imgH = h;
    }

    /**
     * Shrinks the image to the icon's box size.
     */
    public Image prerenderIcon(BufferedImage img)
    {
        return ImageUtil.downsize(img, w, h);
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        // A copy of the graphics, so the rendering hints set here do not carry over to the
        // caller's painting.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);

        if(selected || rollover)
        {
            // Selection wins over rollover when both are set.
            g2.setColor(selected ? SELECTED : ROLLOVER);
            g2.fillRoundRect(x, y, w, h, 10, 10);
        }

        // A negative size means the image has not loaded yet, so nothing is drawn.
        if(img != null && img.getWidth(null) > 0 && img.getHeight(null) > 0)
        {
            // The smaller of the two ratios fits both sides, and the cap at 1 stops enlarging. A
            // 200x100 image with 64x64 bounds gives min(0.32, 0.64) = 0.32, so it is drawn at
            // 64x32.
            double ratio = Math.min(1.0, Math.min((double) imgW / img.getWidth(null), (double) imgH / img.getHeight(null)));
            int dw = (int) (img.getWidth(null) * ratio);
            int dh = (int) (img.getHeight(null) * ratio);
            // The drawn image is centred in the w x h box, not in the bounds given to setImage.
            g2.drawImage(img, x + (w - dw) / 2, y + (h - dh) / 2, dw, dh, null);
        }

        g2.dispose();
    }

    @Override
    public int getIconWidth()
    {
        return w;
    }

    @Override
    public int getIconHeight()
    {
        return h;
    }
}
