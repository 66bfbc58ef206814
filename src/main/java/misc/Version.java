/*
 * Parses and orders version numbers. The string constructor fills a missing minor or patch with 0,
 * and compareTo orders by major, minor, patch, then tag text. hashCode leaves out the tag, which
 * still fits equals, since equal versions always share their numbers.
 */
package misc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A version number major.minor.patch with an optional tag ("3.4.0-beta4"). A tagged version
 * comes before the same version without a tag.
 */
public class Version implements Comparable<Version>
{
	/**
	 * Only the major part is required: "3" parses as 3.0.0 and "3.4-rc1" as 3.4.0 tagged "rc1".
	 */
	private static final Pattern FORMAT = Pattern.compile("(\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?(?:-(\\S+))?");

	protected final int major;
	protected final int minor;
	protected final int patch;
	protected final String tag;

	public Version(int major, int minor, int patch)
	{
		this(major, minor, patch, null);
	}

	public Version(int major, int minor, int patch, String tag)
	{
		this.major = major;
		this.minor = minor;
		this.patch = patch;
		this.tag = tag;
	}

	/**
	 * Throws IllegalArgumentException for text that is not a version.
	 */
	public Version(String version)
	{
		// Null is matched as empty text, so it throws like any other non-version.
		Matcher m = FORMAT.matcher(version == null ? "" : version.trim());

		if(!m.matches())
			throw new IllegalArgumentException("Not a version: " + version);

		// Digits too large for an int make parseInt throw NumberFormatException, which is itself
		// an IllegalArgumentException.
		major = Integer.parseInt(m.group(1));
		minor = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
		patch = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
		tag = m.group(4);
	}

	@Override
	public int compareTo(Version o)
	{
		if(major != o.major)
			return Integer.compare(major, o.major);
		if(minor != o.minor)
			return Integer.compare(minor, o.minor);
		if(patch != o.patch)
			return Integer.compare(patch, o.patch);
		if(tag == null || o.tag == null)
			return tag == null ? (o.tag == null ? 0 : 1) : -1;
		return tag.compareTo(o.tag);
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof Version && compareTo((Version) o) == 0;
	}

	@Override
	public int hashCode()
	{
		return (major * 31 + minor) * 31 + patch;
	}

	@Override
	public String toString()
	{
		return major + "." + minor + "." + patch + (tag == null ? "" : "-" + tag);
	}
}
