package callera.sw.data;

import callera.core.api.Reference;
import callera.core.engine.snippet.ISnippet;
import callera.core.lib.Game;
import callera.core.lib.Resource;
import callera.sw.editors.snippet.designer.Definition;

/**
 * A block made by the user: its spec is the definition it is called by, and the behaviour it
 * belongs to holds the receiver that defines what it does.
 */
public class CustomBlock extends Resource
{
	private final Definition spec;
	private final int snippetID;
	private final String messageName;
	private final boolean global;

	public CustomBlock(String name, String desc, Reference ref, Definition spec, int snippetID, String messageName, boolean global)
	{
		super(name, desc, ref);
		this.spec = spec;
		this.snippetID = snippetID;
		this.messageName = messageName;
		this.global = global;
	}

	public Definition getSpec()
	{
		return spec;
	}

	public ISnippet getParentSnippet()
	{
		return Game.getGame().getSnippetList().get(snippetID);
	}

	public boolean hasParentSnippet()
	{
		return getParentSnippet() != null;
	}

	/** A global block is a static function of its behaviour's class, callable from anywhere. */
	public boolean isGlobal()
	{
		return global;
	}

	public String getClassname()
	{
		return getParentSnippet().getClassname();
	}

	/** The name of the function that both the calls and the definition use. */
	public String getMessageName()
	{
		return messageName;
	}
}
