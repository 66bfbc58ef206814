/*
 * Edits the game's atlases and which atlas each atlas resource belongs to, writing every change
 * straight into the game. The left list holds the atlases; selecting one fills the right list with
 * the resources whose atlas ID matches and shows its memory use per scale. Moving a resource
 * changes its atlas ID and tells both the old and new atlas to recount memory. Removing an atlas
 * first moves its resources into the first listed atlas, then drops it from the game's map, and
 * refreshCurrentView rebuilds both lists and the move chooser from that map.
 */
package callera.sw.editors.game.atlas;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import callera.core.lib.Atlas;
import callera.core.lib.AtlasResource;
import callera.core.lib.Game;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.UI;
import callera.sw.util.Util;

/**
 * The game's atlases and the resources in each. A resource is moved by picking another atlas for
 * it; an atlas is removed with its resources moved into the first one, which always stays.
 */
@SuppressWarnings("serial")
public class AtlasPage extends JPanel
{
    private static final LanguagePack lang = LanguagePack.get();

    /**
     * Rebuilt from the game's atlas map by refreshCurrentView; row 0 is the atlas that removal
     * moves resources into.
     */
    private final DefaultListModel<Atlas> atlases = new DefaultListModel<Atlas>();
    private final JList<Atlas> atlasList = new JList<Atlas>(atlases);
    /**
     * Holds only atlas resources, which the move button casts back from these entries.
     */
    private final DefaultListModel<Object> members = new DefaultListModel<Object>();
    private final JList<Object> memberList = new JList<Object>(members);
    /**
     * Filled with the same atlases as the list, so any atlas can be a target, including the
     * resource's current one.
     */
    private final JComboBox<Atlas> moveChooser = new JComboBox<Atlas>();
    private final JLabel memoryLabel = new JLabel();

    public AtlasPage()
    {
        super(new BorderLayout());
        setBackground(Theme.BG_COLOR);

        // Any selection change refills the member list and the memory line.
        atlasList.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                showMembers();
            }
        });

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.setBackground(Theme.BG_COLOR);

        buttons.add(new JButton(new AbstractAction(lang.get("atlas.create"))
        {
            public void actionPerformed(ActionEvent e)
            {
                String name = JOptionPane.showInputDialog(AtlasPage.this, lang.get("atlas.name"), "");

                // A cancelled dialog gives null and a blank name is ignored; the stored name is
                // trimmed.
                if(name != null && !name.trim().isEmpty())
                {
                    int id = Util.nextID(Game.getGame().getAtlases());
                    Game.getGame().getAtlases().put(id, new Atlas(id, name.trim()));
                    refreshCurrentView();
                    // Selects the last row of the list that refreshCurrentView has just rebuilt
                    // from the map's values.
                    atlasList.setSelectedIndex(atlases.size() - 1);
                }
            }
        }));

        buttons.add(new JButton(new AbstractAction(lang.get("globals.remove"))
        {
            public void actionPerformed(ActionEvent e)
            {
                // Index 0 keeps the first atlas from being removed, and -1 (no selection) does
                // nothing.
                if(atlasList.getSelectedIndex() > 0)
                {
                    Atlas atlas = atlasList.getSelectedValue();
                    // Resources are moved before the atlas leaves the map, so none keeps the
                    // removed ID.
                    moveAll(atlas, atlases.get(0));
                    Game.getGame().getAtlases().remove(atlas.getID());
                    refreshCurrentView();
                }
            }
        }));

        JLabel moveLabel = new JLabel(lang.get("atlas.move"));
        moveLabel.setForeground(Theme.TEXT_COLOR);
        buttons.add(moveLabel);
        buttons.add(moveChooser);
        buttons.add(new JButton(new AbstractAction(lang.get("atlas.moveto"))
        {
            public void actionPerformed(ActionEvent e)
            {
                Atlas to = (Atlas) moveChooser.getSelectedItem();

                for(Object o : memberList.getSelectedValuesList())
                {
                    move((AtlasResource) o, to);
                }

                // The moved resources now belong to another atlas, so the right list and memory
                // line are rebuilt.
                showMembers();
            }
        }));

        JPanel lists = new JPanel(new GridLayout(1, 2, 10, 0));
        lists.setBackground(Theme.BG_COLOR);
        lists.add(UI.createScrollPane(atlasList));
        lists.add(UI.createScrollPane(memberList));

        memoryLabel.setForeground(Theme.TEXT_COLOR);

        add(buttons, BorderLayout.NORTH);
        add(lists, BorderLayout.CENTER);
        add(memoryLabel, BorderLayout.SOUTH);

        refreshCurrentView();
    }

    private static void move(AtlasResource r, Atlas to)
    {
        // The old atlas is looked up before the ID changes, so both atlases get to recount; it is
        // null when the resource's ID names no atlas.
        Atlas from = Game.getGame().getAtlas(r.getAtlasID());
        r.setAtlasID(to.getID());

        if(from != null)
        {
            from.memoryUsageUpdated();
        }

        to.memoryUsageUpdated();
    }

    private static void moveAll(Atlas from, Atlas to)
    {
        // Scans every atlas resource of the game and moves those whose ID matches.
        for(AtlasResource r : Game.getGame().getResourcesOfType(AtlasResource.class))
        {
            if(r.getAtlasID() == from.getID())
            {
                move(r, to);
            }
        }
    }

    /**
     * Lists the game's atlases again, keeping the selected one.
     */
    public void refreshCurrentView()
    {
        // No selection (-1) becomes the first row.
        int selected = Math.max(0, atlasList.getSelectedIndex());

        atlases.clear();
        moveChooser.removeAllItems();

        for(Atlas a : Game.getGame().getAtlases().values())
        {
            atlases.addElement(a);
            moveChooser.addItem(a);
        }

        // Clamps to the shorter list after a removal: with row 3 selected and three atlases left,
        // row 2 is selected.
        atlasList.setSelectedIndex(Math.min(selected, atlases.size() - 1));
        showMembers();
    }

    private void showMembers()
    {
        members.clear();
        Atlas atlas = atlasList.getSelectedValue();

        if(atlas == null)
        {
            memoryLabel.setText("");
            return;
        }

        for(AtlasResource r : Game.getGame().getResourcesOfType(AtlasResource.class))
        {
            if(r.getAtlasID() == atlas.getID())
            {
                members.addElement(r);
            }
        }

        // Indexed by each scale's ordinal, one entry per scale.
        long[] memory = atlas.getMemoryUsage();
        StringBuilder s = new StringBuilder(lang.get("atlas.memory"));

        for(Game.Scale scale : Game.Scale.values())
        {
            // Integer division by 1024 rounds down, so 1536 bytes shows as 1 KB and anything under
            // 1024 bytes as 0 KB.
            s.append("  ").append(scale).append(": ").append(memory[scale.ordinal()] / 1024).append(" KB");
        }

        memoryLabel.setText(s.toString());
    }

    /**
     * Every change is made in the game as it happens, so nothing waits here.
     */
    public void save()
    {
    }

    /**
     * Lets go of the closed game's atlases.
     */
    public void reset()
    {
        // Drops the models' references to the closed game's atlases and resources;
        // refreshCurrentView fills them again from the current game.
        atlases.clear();
        members.clear();
        moveChooser.removeAllItems();
    }
}
