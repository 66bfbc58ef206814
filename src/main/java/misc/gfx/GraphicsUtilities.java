package misc.gfx;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;

/**
 * Image helpers.
 */
public final class GraphicsUtilities
{
	private GraphicsUtilities()
	{
	}
	
	/**
	 * The image in the screen's own pixel format, which draws fastest; the same image when it
	 * already has that format.
	 */
	public static BufferedImage toCompatibleImage(BufferedImage image)
	{
		GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
		
		if (image.getColorModel().equals(gc.getColorModel()))
		{
			return image;
		}
		
		BufferedImage compatible = gc.createCompatibleImage(image.getWidth(), image.getHeight(), image.getTransparency());
		Graphics2D g = compatible.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		
		return compatible;
	}
}
