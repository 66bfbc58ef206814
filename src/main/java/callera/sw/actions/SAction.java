package callera.sw.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A menu or toolbar action. Performing it hands an event whose source is the action itself to
 * the listeners registered with Actions. A copy is equal to the action it was copied from.
 */
public class SAction extends AbstractAction
{
	private final String type;
	private final SAction original;

	public SAction(String type, String name)
	{
		this(type, name, null);
	}

	private SAction(String type, String name, SAction original)
	{
		super(name);
		this.type = type;
		this.original = original;
	}

	public String getType()
	{
		return type;
	}

	public SAction getCopy()
	{
		SAction copy = new SAction(type, (String) getValue(NAME), original == null ? this : original);

		for(Object key : getKeys())
			copy.putValue((String) key, getValue((String) key));

		return copy;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof SAction && root() == ((SAction) o).root();
	}

	@Override
	public int hashCode()
	{
		return System.identityHashCode(root());
	}

	private SAction root()
	{
		return original == null ? this : original;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Actions.fire(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, (String) getValue(ACTION_COMMAND_KEY)));
	}
}
