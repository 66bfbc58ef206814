package callera.sw.app;

import callera.sw.SW;

/**
 * The getting-started dialog: the first steps of making a game, and the way to the crash course.
 * Shown on construction.
 */
public class IntroDialog extends TextDialog
{
	public IntroDialog(SW owner)
	{
		super(owner, "intro.title", 480, 300);
	}

	@Override
	protected String textKey()
	{
		return "intro.text";
	}

	@Override
	protected String buttonKey()
	{
		return "intro.crashcourse";
	}

	@Override
	protected void act()
	{
		App.showCrashCourse();
	}
}
