package callera.sw.util.gfx;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public final class ImageUtil
{
    /**
     * The resize methods of the import preference, by index: nearest neighbour, bilinear, bicubic.
     */
    private static final Object[] INTERPOLATIONS = {
        RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR,
        RenderingHints.VALUE_INTERPOLATION_BILINEAR,
        RenderingHints.VALUE_INTERPOLATION_BICUBIC
    };

    private ImageUtil()
    {
    }

    /**
     * Returns the image itself when it already is a BufferedImage, else an ARGB copy of it.
     */
    public static BufferedImage getBufferedImage(Image img)
    {
        if(img instanceof BufferedImage)
        {
            return (BufferedImage) img;
        }

        // ImageIcon waits until a toolkit image is loaded, so its size is known.
        img = new ImageIcon(img).getImage();
        return draw(img, img.getWidth(null), img.getHeight(null), null);
    }

    public static Image readImage(File f) throws IOException
    {
        return readRasterImage(f);
    }

    public static BufferedImage readRasterImage(File f) throws IOException
    {
        BufferedImage img = ImageIO.read(f);

        if(img == null)
        {
            throw new IOException("Not an image: " + f.getName());
        }

        return img;
    }

    /**
     * Shrinks the image to fit within maxW x maxH, keeping its proportions. An image that fits
     * already is returned as it is.
     */
    public static Image downsize(Image img, int maxW, int maxH)
    {
        int w = img.getWidth(null);
        int h = img.getHeight(null);

        if(w <= maxW && h <= maxH)
        {
            return img;
        }

        double ratio = Math.min((double) maxW / w, (double) maxH / h);
        return draw(img, Math.max(1, (int) (w * ratio)), Math.max(1, (int) (h * ratio)), INTERPOLATIONS[2]);
    }

    public static BufferedImage copyBufferedImage(BufferedImage img)
    {
        return draw(img, img.getWidth(), img.getHeight(), null);
    }

    public static BufferedImage scale(BufferedImage img, int w, int h, int method)
    {
        return draw(img, w, h, INTERPOLATIONS[Math.max(0, Math.min(method, INTERPOLATIONS.length - 1))]);
    }

    /**
     * False as well when the file can't be read as an image.
     */
    public static boolean isImageWithExactSize(File f, int w, int h)
    {
        try
        {
            BufferedImage img = readRasterImage(f);
            return img.getWidth() == w && img.getHeight() == h;
        }
        catch(IOException e)
        {
            return false;
        }
    }

    private static BufferedImage draw(Image img, int w, int h, Object interpolation)
    {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();

        if(interpolation != null)
        {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, interpolation);
        }

        g.drawImage(img, 0, 0, w, h, null);
        g.dispose();
        return out;
    }
}
