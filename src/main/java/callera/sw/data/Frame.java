package callera.sw.data;

import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * One frame of an animation: its image and how long it shows, in milliseconds.
 */
public class Frame
{
    private BufferedImage image;
    private final int duration;

    public Frame(BufferedImage img)
    {
        this(img, 100);
    }

    public Frame(BufferedImage img, int duration)
    {
        this.image = img;
        this.duration = duration;
    }

    public void setImage(BufferedImage img)
    {
        image = img;
    }

    public Image getImage()
    {
        return image;
    }

    public int getDuration()
    {
        return duration;
    }
}
