/*
 * Draws each cell of an animation list with one shared label, which is set up again on every call.
 * A scaled image is painted through a small inline icon, and the name is placed below it.
 */
package callera.sw.editors.actor.appearance;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import callera.sw.data.EditableAnimation;
import callera.sw.lnf.Theme;

/**
 * Shows an animation as its current frame, fitted in the cell, above its name.
 */
public final class AnimationListRenderer implements ListCellRenderer<EditableAnimation>
{
	/**
	 * This is the side of the square that images are fitted into. Images already smaller than it
	 * keep their size, because fit is capped at 1.
	 */
	private static final int ICON_SIZE = 52;
	
	private final JLabel label = new JLabel();
	
	public AnimationListRenderer(AnimationList list)
	{
		label.setOpaque(true);
		label.setFont(list.getFont());
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setHorizontalTextPosition(SwingConstants.CENTER);
		label.setVerticalTextPosition(SwingConstants.BOTTOM);
	}
	
	public Component getListCellRendererComponent(JList<? extends EditableAnimation> list, EditableAnimation value, int index, boolean isSelected, boolean cellHasFocus)
	{
		Image img = value.getCurrentImage();
		
		if(img != null)
		{
			int w = img.getWidth(null);
			int h = img.getHeight(null);
			// For example, a 104x26 image gives fit = min(1, min(0.5, 2)) = 0.5 and is drawn at
			// 52x13. A 20x20 image gives fit 1 and stays 20x20.
			float fit = Math.min(1f, Math.min((float) ICON_SIZE / w, (float) ICON_SIZE / h));
			// Each side is at least one pixel, so a very thin image still gets an icon with a
			// size.
			int dw = Math.max(1, (int) (w * fit));
			int dh = Math.max(1, (int) (h * fit));

			// Drawn scaled as it is painted: the list repaints on every animation tick.
			label.setIcon(new Icon()
			{
				public void paintIcon(Component c, Graphics g, int x, int y)
				{
					g.drawImage(img, x, y, dw, dh, null);
				}

				public int getIconWidth()
				{
					return dw;
				}

				public int getIconHeight()
				{
					return dh;
				}
			});
		}
		else
		{
			// The label is shared between cells, so it must be cleared here or it would keep the
			// previous cell's icon.
			label.setIcon(null);
		}
		
		label.setText(value.getName());
		label.setBackground(isSelected ? list.getSelectionBackground() : Theme.BG_COLOR);
		label.setForeground(isSelected ? list.getSelectionForeground() : Theme.TEXT_COLOR);
		
		return label;
	}
}
