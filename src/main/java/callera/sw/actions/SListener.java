package callera.sw.actions;

import java.awt.event.ActionEvent;

/**
 * Receives the menu and toolbar actions it accepts.
 */
public interface SListener
{
	boolean accepts(ActionEvent e);

	void actionPerformed(ActionEvent e);
}
