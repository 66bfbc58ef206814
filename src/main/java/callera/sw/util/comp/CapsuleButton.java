/*
 * A JButton that paints its own rounded background and outline, then lets JButton draw the text on
 * top.
 */
package callera.sw.util.comp;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JButton;

import callera.sw.lnf.Theme;

/**
 * A small button drawn as a rounded capsule, for page title bars.
 */
@SuppressWarnings("serial")
public class CapsuleButton extends JButton
{
    public CapsuleButton()
    {
        // Turned off so the look and feel does not paint a square background under the capsule.
        setContentAreaFilled(false);
        setFocusPainted(false);
        setBorder(BorderFactory.createEmptyBorder(3, 10, 3, 10));
        setForeground(Theme.TEXT_COLOR);
    }

    public CapsuleButton(String text)
    {
        this();
        setText(text);
    }

    @Override
    public void paintComponent(Graphics g)
    {
        // Drawing on a copy of the graphics keeps the antialiasing and colour changes out of
        // super.paintComponent.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(getModel().isPressed() ? Theme.DARK_BG_COLOR : Theme.INPUT_COLOR);
        // Arcs equal to the height give fully round ends. The -1 keeps the outline inside the
        // component's bounds.
        g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, getHeight(), getHeight());
        g2.setColor(Theme.BORDER_COLOR);
        g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, getHeight(), getHeight());
        g2.dispose();
        super.paintComponent(g);
    }
}
