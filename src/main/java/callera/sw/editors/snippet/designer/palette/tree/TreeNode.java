package callera.sw.editors.snippet.designer.palette.tree;

/**
 * A node of the palette or event tree.
 */
public interface TreeNode
{
}
