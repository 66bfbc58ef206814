/*
 * Edits the game's actor groups in a list that works as a private copy and is written back to the
 * game's map only by save. The list is sorted by default name when the page opens, and new groups
 * are appended at the end. Create and rename both go through askName, which trims the name and
 * refuses blank, unchanged or already used names. Rename swaps in a new group with the same ID,
 * and remove keeps the actors group by comparing IDs.
 */
package callera.sw.editors.game.cgroups;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import callera.core.engine.actor.ActorGroup;
import callera.core.lib.Game;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.UI;
import callera.sw.util.Util;

/**
 * The game's actor groups, which actors pick from on their properties page: create, rename and
 * remove them. The actors group (ActorGroup.ACTOR_GROUP) is where actors of a removed group fall
 * back to, so it stays.
 */
@SuppressWarnings("serial")
public class CollisionGroupsPage extends JPanel
{
    private static final LanguagePack lang = LanguagePack.get();

    /**
     * Save copies this list into the game, so what the list holds decides what the game keeps.
     */
    private final DefaultListModel<ActorGroup> groups = new DefaultListModel<ActorGroup>();
    private final JList<ActorGroup> list = new JList<ActorGroup>(groups);

    public CollisionGroupsPage()
    {
        super(new BorderLayout());
        setBackground(Theme.BG_COLOR);

        for(ActorGroup g : Util.sortForward(Game.getGame().getActorGroups().values(), ActorGroup.defaultNameComparator))
        {
            groups.addElement(g);
        }

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.setBackground(Theme.BG_COLOR);

        buttons.add(new JButton(new AbstractAction(lang.get("groups.create"))
        {
            public void actionPerformed(ActionEvent e)
            {
                String name = askName("");

                if(name != null)
                {
                    // The new ID is one above the highest listed: IDs 0, 2 and 5 give 6; with no
                    // groups the first ID is 1.
                    int max = 0;

                    for(int i = 0; i < groups.size(); i++)
                    {
                        max = Math.max(max, groups.get(i).getID());
                    }

                    groups.addElement(new ActorGroup(max + 1, name));
                    list.setSelectedIndex(groups.size() - 1);
                }
            }
        }));

        buttons.add(new JButton(new AbstractAction(lang.get("groups.rename"))
        {
            public void actionPerformed(ActionEvent e)
            {
                ActorGroup g = list.getSelectedValue();
                // With nothing selected the dialog is not shown.
                String name = g == null ? null : askName(g.getName());

                if(name != null)
                {
                    // A new object with the old ID, so the game's map keeps its old group until
                    // save.
                    groups.set(list.getSelectedIndex(), new ActorGroup(g.getID(), name));
                }
            }
        }));

        buttons.add(new JButton(new AbstractAction(lang.get("globals.remove"))
        {
            public void actionPerformed(ActionEvent e)
            {
                ActorGroup g = list.getSelectedValue();

                // Matched by ID, so the actors group stays even under another name.
                if(g != null && g.getID() != ActorGroup.ACTOR_GROUP.getID())
                {
                    groups.removeElement(g);
                }
            }
        }));

        add(buttons, BorderLayout.NORTH);
        add(UI.createScrollPane(list), BorderLayout.CENTER);
    }

    /**
     * Null when cancelled, empty or already taken by another group.
     */
    private String askName(String old)
    {
        String name = JOptionPane.showInputDialog(this, lang.get("groups.name"), old);

        // An unchanged name counts as a refusal, so nothing is replaced.
        if(name == null || name.trim().isEmpty() || name.trim().equals(old))
        {
            return null;
        }

        // Compared without case against every group, including the one being renamed, so changing
        // only the case of a group's own name is refused.
        for(int i = 0; i < groups.size(); i++)
        {
            if(groups.get(i).getName().equalsIgnoreCase(name.trim()))
            {
                return null;
            }
        }

        return name.trim();
    }

    public void save()
    {
        // Clear, then refill by ID: removed groups drop out of the game and renamed ones replace
        // the old objects.
        Game.getGame().getActorGroups().clear();

        for(int i = 0; i < groups.size(); i++)
        {
            Game.getGame().getActorGroups().put(groups.get(i).getID(), groups.get(i));
        }
    }
}
