/*
 * Finds resources by a substring of their name and opens the one chosen. Each edit of the filter
 * field fires the document listener, which rebuilds the list model from the game's resources,
 * scenes and snippets and selects the first match. Enter in the field, a double click or the open
 * button then passes the selected item to the app to open, and the dialog hides. The open button
 * is made by createButtonPanel and enabled or disabled by refresh, so refresh needs that panel
 * built first.
 */
package callera.sw.app;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import callera.core.lib.AbstractResource;
import callera.core.lib.Game;
import callera.core.lib.Resource;
import callera.sw.SW;
import callera.sw.data.EditableSprite;
import callera.sw.loc.LanguagePack;
import callera.sw.util.comp.ButtonBarFactory;
import callera.sw.util.comp.GroupButton;
import callera.sw.util.dg.CalleraDialog;

/**
 * Lists the game's resources (but the sprites of actor types), scenes and behaviours whose names
 * contain the typed text, and opens the chosen one in its tab.
 */
public class OpenResourceDialog extends CalleraDialog implements DocumentListener
{
    private static final LanguagePack lang = LanguagePack.get();

    private AbstractButton okButton;
    private final JTextField filter = new JTextField();
    private final DefaultListModel<AbstractResource> model = new DefaultListModel<>();
    private final JList<AbstractResource> list = new JList<>(model);

    public OpenResourceDialog(SW owner)
    {
        super(owner, lang.get("gamecenter.openresource"), 360, 400, false);

        // Renders each item by its name instead of by the resource's toString.
        list.setCellRenderer(new DefaultListCellRenderer()
        {
            @Override
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus)
            {
                return super.getListCellRendererComponent(l, ((AbstractResource) value).getName(), index, selected, focus);
            }
        });

        list.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                if(e.getClickCount() == 2)
                {
                    openSelected();
                }
            }
        });

        // Each insert or removal of filter text rebuilds the list, so it follows the field as the
        // user types.
        filter.getDocument().addDocumentListener(this);
        // Enter in the field opens the selected item. After filtering, that is the first match
        // unless the user picked another.
        filter.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                openSelected();
            }
        });

        JPanel content = new JPanel(new BorderLayout(0, 6));
        content.add(filter, BorderLayout.NORTH);
        content.add(new JScrollPane(list), BorderLayout.CENTER);
        add(content, BorderLayout.CENTER);

        // Fills the list once before it is shown; with an empty filter every name matches.
        refresh();
    }

    public void start()
    {
        // Shows the list as it was last left, because only edits of the filter rebuild it.
        setVisible(true);
    }

    /**
     * Shows the names containing the filter text, ignoring case, and selects the first.
     */
    public void refresh()
    {
        // Candidates come in this order: resources, then scenes, then snippets, and the filtered
        // list keeps that order.
        ArrayList<AbstractResource> all = new ArrayList<>(Game.getGame().getResourcesOfType(Resource.class));
        all.addAll(Game.getGame().getScenes());
        all.addAll(Game.getGame().getSnippets());

        // Matching ignores case and outer spaces: typing "  Hero " gives "hero", which matches
        // "Hero Walk" and "Superhero". Empty text is contained in every name, so all are listed.
        String text = filter.getText().trim().toLowerCase();
        model.clear();

        for(AbstractResource r : all)
        {
            if(!(r instanceof EditableSprite) && r.getName().toLowerCase().contains(text))
            {
                model.addElement(r);
            }
        }

        // Selecting index 0 lets Enter and Open act on the top match; -1 clears the selection when
        // nothing matches.
        list.setSelectedIndex(model.isEmpty() ? -1 : 0);
        // okButton must already exist here, since only createButtonPanel assigns it.
        okButton.setEnabled(!model.isEmpty());
    }

    public void openSelected()
    {
        // Null when the list is empty or nothing is selected; then nothing happens and the dialog
        // stays open.
        AbstractResource r = list.getSelectedValue();

        if(r != null)
        {
            // Hidden rather than disposed, so start can show it again.
            setVisible(false);
            SW.get().getApp().tryOpenResource(r, false);
        }
    }

    @Override
    public JComponent createContentPanel()
    {
        // Null because the filter and the list are laid out by the constructor instead.
        return null;
    }

    @Override
    public JPanel createButtonPanel()
    {
        okButton = new GroupButton(0);
        JButton cancelButton = new GroupButton(0);

        okButton.setAction(new AbstractAction(lang.get("gamecenter.open"))
        {
            public void actionPerformed(ActionEvent e)
            {
                openSelected();
            }
        });

        cancelButton.setAction(new AbstractAction(lang.get("globals.cancel"))
        {
            public void actionPerformed(ActionEvent e)
            {
                cancel();
            }
        });

        return ButtonBarFactory.createButtonBar(this, new AbstractButton[] { okButton, cancelButton }, FlowLayout.LEFT);
    }

    @Override
    public void cancel()
    {
        setVisible(false);
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        refresh();
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        refresh();
    }

    /**
     * Fired for attribute changes, not text changes, so the filter is left as it is.
     */
    @Override
    public void changedUpdate(DocumentEvent e)
    {
    }
}
