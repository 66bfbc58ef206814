package callera.core.lib.sprite;

/**
 * Something that AnimationManager ticks while animations run.
 */
public interface Animated
{
	/**
	 * @param elapsed milliseconds since the previous tick
	 */
	public void refreshAnimation(int elapsed);
	
	public void pauseAnimation();
}
