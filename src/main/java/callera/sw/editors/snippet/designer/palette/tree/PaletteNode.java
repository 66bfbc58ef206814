/*
 * Holds an ordered list of child nodes, and builds the static primary tree once when the class
 * loads. load walks the XML three levels deep: each root child becomes a category coloured by its
 * theme's main colour, each of its children a section with a title and provider, and each section
 * child a header when its tag is "header", otherwise a block tag node read from "tags".
 */
package callera.sw.editors.snippet.designer.palette.tree;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

import callera.sw.editors.snippet.designer.block.BlockTheme;
import callera.sw.util.FileHelper;
import callera.sw.util.Loader;

/**
 * A node of the palette with its children. The primary tree holds the palette's categories, read
 * from res/snippet/palette.xml: categories hold sections, and sections hold headers and blocks.
 */
public class PaletteNode<T extends TreeNode> implements TreeNode
{
	private static final Logger log = Logger.getLogger(PaletteNode.class);

	/**
	 * Built during class initialisation; an IOException while reading leaves it with only the
	 * categories added before the failure.
	 */
	public static PaletteNode<CategoryNode> primaryTree = load();

	private final List<T> elements = new ArrayList<T>();

	public List<T> getElements()
	{
		return elements;
	}

	public T getElementAt(int index)
	{
		return elements.get(index);
	}

	public int getSize()
	{
		return elements.size();
	}

	public void addItem(int index, T item)
	{
		elements.add(index, item);
	}

	private static PaletteNode<CategoryNode> load()
	{
		PaletteNode<CategoryNode> tree = new PaletteNode<CategoryNode>();
		try
		{
			Element root = FileHelper.readXMLFromStream(Loader.getResourceAsStream("res/snippet/palette.xml")).getDocumentElement();
			for(Element c : FileHelper.children(root))
			{
				CategoryNode category = new CategoryNode(c.getAttribute("title"), BlockTheme.THEMES.get(c.getAttribute("color")).main);
				for(Element s : FileHelper.children(c))
				{
					SectionNode section = new SectionNode(s.getAttribute("title"), s.getAttribute("provider"));
					for(Element n : FileHelper.children(s))
					{
						// Items are appended at the current size, keeping the file's order.
						section.addItem(section.getSize(), n.getTagName().equals("header") ? new HeaderNode(n.getAttribute("title")) : new BlockTagNode(n.getAttribute("tags")));
					}
					category.addItem(category.getSize(), section);
				}
				tree.addItem(tree.getSize(), category);
			}
		}
		catch(IOException e)
		{
			log.error(e.getMessage(), e);
		}
		return tree;
	}

}
