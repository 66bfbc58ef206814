/*
 * A dashed tile with a hand cursor that shows "+ label". Any click on it calls the listener's
 * addAddon with an empty string.
 */
package callera.sw.util.comp;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import callera.sw.lnf.Theme;
import callera.sw.util.listeners.CreateNewListener;

/**
 * The tile after a page's items that creates a new one when clicked.
 */
@SuppressWarnings("serial")
public class CreateNewPanel extends JPanel
{
    public CreateNewPanel(final CreateNewListener listener, String label)
    {
        super(new BorderLayout());

        setBackground(Theme.EDITOR_BG_COLOR);
        setBorder(BorderFactory.createDashedBorder(Theme.BORDER_COLOR, 4, 4));
        // 200 by 120 pixels is only the preferred size; the parent layout sets the actual size.
        setPreferredSize(new Dimension(200, 120));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        JLabel text = new JLabel("+ " + label, SwingConstants.CENTER);
        text.setForeground(Theme.TEXT_COLOR);
        add(text, BorderLayout.CENTER);

        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // Clicks on the label also reach this listener, because the label has no mouse
                // listener of its own. The only argument ever passed is the empty string.
                listener.addAddon("");
            }
        });
    }
}
