package misc;

/**
 * A two-part version such as an SDK's "9.3".
 */
public class ShortVersion extends Version
{
	public ShortVersion(String version)
	{
		super(version);
	}

	/**
	 * Throws IllegalArgumentException for text that is not a version.
	 */
	public static ShortVersion parseVersion(String version)
	{
		return new ShortVersion(version);
	}

	@Override
	public String toString()
	{
		return major + "." + minor;
	}
}
