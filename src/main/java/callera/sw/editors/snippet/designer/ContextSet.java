package callera.sw.editors.snippet.designer;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The contexts in force where blocks are placed; a block fits when the set holds all of its
 * required contexts.
 */
@SuppressWarnings("serial")
public class ContextSet extends HashSet<Context>
{
	public ContextSet(Context[] contexts)
	{
		super(Arrays.asList(contexts));
	}

	public boolean fits(Definition def)
	{
		return containsAll(Arrays.asList(def.requiredContext));
	}
}
