/*
 * Shows one check box per entry of the game's extension map, labelled with the entry's key and
 * ticked from its enabled flag, and on save writes each changed tick back to that entry. The box
 * label is also the lookup key in save, so saving relies on the map still holding the keys the
 * boxes were built from.
 */
package callera.sw.editors.game.advanced;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import callera.core.lib.Game;
import callera.sw.SW;
import callera.sw.lnf.Theme;
import callera.sw.util.UI;

/**
 * The game's engine extensions, each ticked when it is enabled for the game.
 */
@SuppressWarnings("serial")
public class ExtensionsPage extends JPanel
{
    /**
     * Kept in map order; save walks this list rather than the panel's components.
     */
    private final ArrayList<JCheckBox> boxes = new ArrayList<JCheckBox>();

    public ExtensionsPage()
    {
        super(new BorderLayout());

        JPanel list = new JPanel();
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        list.setBackground(Theme.LIGHT_BG_COLOR);

        for(Map.Entry<String, ExtensionInstance> e : Game.getGame().getExtensions().entrySet())
        {
            JCheckBox box = new JCheckBox(e.getKey(), e.getValue().isEnabled());
            box.setOpaque(false);
            box.setForeground(Theme.TEXT_COLOR);
            boxes.add(box);
            list.add(box);
        }

        add(UI.createScrollPane(list), BorderLayout.CENTER);
    }

    public void save()
    {
        for(JCheckBox box : boxes)
        {
            ExtensionInstance inst = Game.getGame().getExtensions().get(box.getText());

            // A label no longer in the map, or a box whose tick already matches the stored flag,
            // is skipped, so a second save with no new ticks changes nothing.
            if(inst == null || box.isSelected() == inst.isEnabled())
            {
                continue;
            }

            // As when the game is opened, an enabled extension's blocks join the palette.
            if(box.isSelected())
            {
                inst.enable();

                if(inst.getExtension() != null)
                {
                    // Reached only on a change from disabled to enabled, and only when the
                    // extension is installed; an entry naming a missing extension is still flagged
                    // enabled.
                    SW.get().getEngineExtensionManager().addDefinitionsForExtension(inst.getExtension());
                }
            }
            else
            {
                inst.disable();
            }
        }
    }
}
