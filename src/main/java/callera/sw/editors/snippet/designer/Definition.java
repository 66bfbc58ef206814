/*
 * Holds everything about one kind of block: its category colour, tag, field types and names,
 * return and block type, code generator and the contexts that govern where it may go. Its members
 * are public and mutable, so other code completes a definition after construction, as
 * EditArea.loadBYOB replaces fields, fieldNames, guiTemplate and codeGenerator. ContextSet.fits
 * checks requiredContext to decide where the block may go, and toCode runs the generator for one
 * placed block.
 */
package callera.sw.editors.snippet.designer;

import callera.sw.editors.game.advanced.EngineExtension;
import callera.sw.editors.snippet.designer.block.Block;
import callera.sw.editors.snippet.designer.block.Block.BlockType;
import callera.sw.editors.snippet.designer.block.BlockTheme;
import callera.sw.editors.snippet.designer.codebuilder.CodeElement;
import callera.sw.editors.snippet.designer.codebuilder.DesignModeCodeBuilder;
import callera.sw.editors.snippet.designer.dropdown.DropdownData;

/**
 * What a block is: its fields, its label template, the code it writes and where it may go.
 */
public class Definition
{
	/** Palette categories; each gives its blocks their colour. */
	public enum Category
	{
		/**
		 * Each theme string is a key into BlockTheme.THEMES, looked up by getTheme.
		 */
		ACTOR("blue"), SCENE("green"), FLOW("orange"), NUMBERS("purple"), TEXT("red"), CUSTOM("gray");

		public final String theme;

		private Category(String theme)
		{
			this.theme = theme;
		}
	}

	public static final Context[] noContext = new Context[0];

	public final Category category;
	public String tag;
	public AttributeType[] fields;
	public String[] fieldNames;
	public boolean[] forceTypeCheck;
	public AttributeType returnType;
	public Block.BlockType blockType;
	public CodeElement codeGenerator;
	public DropdownData[] dropdowns;
	/** Blocks placed in a field of a new block, by field index (null where none). */
	public Definition[] attachedBlocks;
	public int customBlockID = -1;

	public String guiKey;
	public String guiTemplate;
	public String guiHelpKey;
	public boolean hidden;
	public String helpURL;
	public EngineExtension owner;
	public BlockTheme customBlockTheme;

	/**
	 * The four context arrays start as the shared empty noContext, so an unset one requires or
	 * gives nothing; with an empty requiredContext, every ContextSet fits the block.
	 */
	public Context[] innerContext = noContext;
	public Context[] requiredContext = noContext;
	public Context[] immediateContext = noContext;
	public Context[] requiredImmediateContext = noContext;

	public Definition(Category category, String tag, AttributeType[] fields, CodeElement codeGenerator, String[] fieldNames, boolean[] forceTypeCheck, BlockType blockType, AttributeType returnType)
	{
		this.category = category;
		this.tag = tag;
		this.fields = fields;
		this.codeGenerator = codeGenerator;
		this.fieldNames = fieldNames;
		this.forceTypeCheck = forceTypeCheck;
		this.blockType = blockType;
		this.returnType = returnType;
	}

	public Definition(Category category, String tag, AttributeType[] fields, CodeElement codeGenerator, String[] fieldNames, boolean[] forceTypeCheck, BlockType blockType, AttributeType returnType, String helpURL)
	{
		this(category, tag, fields, codeGenerator, fieldNames, forceTypeCheck, blockType, returnType);
		this.helpURL = helpURL;
	}

	public boolean isEvent()
	{
		return blockType == BlockType.EVENT;
	}

	public BlockTheme getTheme()
	{
		// A custom block theme, when set, takes the place of the category's colour.
		return customBlockTheme != null ? customBlockTheme : BlockTheme.THEMES.get(category.theme);
	}

	/** Writes the block's code: the generator reads the block's fields through the builder. */
	public void toCode(DesignModeCodeBuilder builder, Block b)
	{
		// The push and pop bracket the generator so that it reads this block's fields, and they
		// must stay paired around the call.
		builder.pushBlock(b);
		codeGenerator.toCode(builder);
		builder.popBlock();
	}

	public void attachDefinitions(Definition[] defs)
	{
		attachedBlocks = defs;
	}

	public void initDropdowns(DropdownData[] dropdowns)
	{
		this.dropdowns = dropdowns;
	}
}
