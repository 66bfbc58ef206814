/*
 * A button coloured for its category; a click tells the shared listing it is selected and repaints
 * every button, so the previous selection loses its black outline.
 */
package callera.sw.editors.snippet.designer.palette;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * The button of a palette category, in the category's colour; the selected one is outlined.
 */
@SuppressWarnings("serial")
public class CategoryButton extends JButton
{
	private final CategoryListing listing;

	public CategoryButton(CategoryListing listing, String title, Color color)
	{
		super(title);
		this.listing = listing;
		setBackground(color);
		setForeground(Color.WHITE);
		setOpaque(true);
		setFocusPainted(false);
		addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				listing.selectButton(CategoryButton.this);
				listing.repaintButtons();
			}
		});
	}

	@Override
	protected void paintBorder(Graphics g)
	{
		// Two nested one-pixel rectangles form a two-pixel border: black for the listing's
		// selected button, a darker shade of the background for the others.
		g.setColor(listing.selectedButton == this ? Color.BLACK : getBackground().darker());
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
	}
}
