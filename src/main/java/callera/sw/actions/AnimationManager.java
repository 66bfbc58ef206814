/*
 * Drives every registered Animated from one Swing timer that fires every 30 ms, passing each one
 * the milliseconds since the previous tick. Adding the first listener starts the timer and
 * removing the last one stops it. pauseIfRunning and resumeIfRunning stop and restart the timer
 * around a dialog, and adding a listener while paused does not restart it.
 */
package callera.sw.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Timer;

import callera.core.lib.sprite.Animated;

/**
 * One timer that advances every animation on screen; paused while a dialog is shown.
 */
public final class AnimationManager
{
	private static final int DELAY = 30;
	private static final AnimationManager instance = new AnimationManager();

	private final CopyOnWriteArrayList<Animated> listeners = new CopyOnWriteArrayList<Animated>();
	private final Timer timer;
	private long last;
	private boolean paused;

	private AnimationManager()
	{
		timer = new Timer(DELAY, new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				tick();
			}
		});
	}

	public static AnimationManager instance()
	{
		return instance;
	}

	private void tick()
	{
		long now = System.currentTimeMillis();
		int elapsed = (int) (now - last);
		last = now;

		for(Animated a : listeners)
			a.refreshAnimation(elapsed);
	}

	public void addListener(Animated a)
	{
		listeners.addIfAbsent(a);

		if(!timer.isRunning() && !paused)
		{
			// Resetting last here makes the first tick's elapsed time about one delay, not the
			// time since the previous run.
			last = System.currentTimeMillis();
			timer.start();
		}
	}

	public void removeListener(Animated a)
	{
		listeners.remove(a);

		if(listeners.isEmpty())
			timer.stop();
	}

	public void pauseIfRunning()
	{
		if(timer.isRunning())
		{
			timer.stop();
			paused = true;

			for(Animated a : listeners)
				a.pauseAnimation();
		}
	}

	public void resumeIfRunning()
	{
		if(paused)
		{
			paused = false;

			// Listeners removed while paused leave nothing to tick.
			if(!listeners.isEmpty())
			{
				last = System.currentTimeMillis();
				timer.start();
			}
		}
	}
}
