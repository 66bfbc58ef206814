package callera.sw.editors.snippet.designer.palette.tree;

import javax.swing.Icon;

/**
 * A page of a palette category: headers and blocks, and the blocks of the game or behaviour
 * that its provider (if any) lists.
 */
public class SectionNode extends PaletteNode<TreeNode>
{
	private String title;
	/** Set by the palette documentation for event sections. */
	private Icon icon;
	private String provider = "";

	public SectionNode()
	{
	}

	public SectionNode(String title, String provider)
	{
		this.title = title;
		this.provider = provider;
	}

	public String getTitle()
	{
		return title;
	}

	public String getProvider()
	{
		return provider;
	}
}
