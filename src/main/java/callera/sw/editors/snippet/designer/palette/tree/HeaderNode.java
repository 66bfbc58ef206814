package callera.sw.editors.snippet.designer.palette.tree;

/**
 * A subheading within a palette section.
 */
public class HeaderNode implements TreeNode
{
	private final String title;

	public HeaderNode(String title)
	{
		this.title = title;
	}

	public String getTitle()
	{
		return title;
	}
}
