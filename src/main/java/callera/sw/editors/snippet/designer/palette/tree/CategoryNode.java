package callera.sw.editors.snippet.designer.palette.tree;

import java.awt.Color;

/**
 * A palette category: a button above the palette, holding sections.
 */
public class CategoryNode extends PaletteNode<SectionNode>
{
	private String title;
	private Color color;

	public CategoryNode()
	{
	}

	public CategoryNode(String title, Color color)
	{
		this.title = title;
		this.color = color;
	}

	public String getTitle()
	{
		return title;
	}

	public Color getColor()
	{
		return color;
	}
}
