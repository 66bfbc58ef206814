/*
 * Background with a fixed frame count and a replaceable array of per-frame durations; the array is
 * stored and returned as is, so callers share it.
 */
package callera.core.lib.background;

import callera.core.api.Reference;

public class AnimatedBackground extends Background
{
	private final int numFrames;
	private int[] durations;	

	public AnimatedBackground(Reference r, String name, String type, int numFrames, int[] durations)
	{
		super(r, name, "", type);		
		this.numFrames = numFrames;
		this.durations = durations;
	}

	public int getNumFrames()
	{
		return numFrames;
	}

	public int[] getDurations()
	{
		return durations;
	}

	public void setDurations(int[] durations)
	{
		this.durations = durations;
	}
}
