package callera.sw.editors.snippet.designer.palette.tree;

import java.util.Arrays;
import java.util.List;

/**
 * Blocks of a palette section, by their tags (comma-separated).
 */
public class BlockTagNode implements TreeNode
{
	private final List<String> tags;

	public BlockTagNode(String tag)
	{
		tags = Arrays.asList(tag.split(","));
	}

	public List<String> getTags()
	{
		return tags;
	}
}
