package callera.sw.editors.game.advanced;

/**
 * An engine extension in a game's list, enabled for the game or not. Its extension is null when
 * the game names one that is not installed.
 */
public class ExtensionInstance
{
	private final EngineExtension extension;
	private boolean enabled;

	public ExtensionInstance(EngineExtension extension, boolean enabled)
	{
		this.extension = extension;
		this.enabled = enabled;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public EngineExtension getExtension()
	{
		return extension;
	}

	public void disable()
	{
		enabled = false;
	}

	public void enable()
	{
		enabled = true;
	}
}
