/*
 * Base for the game center's pages, each listing the game's resources of one type. Subclasses
 * supply createResource and may override getResources, getIcon and takesFile; the page handles the
 * list, its icons, double-click opening and the right-click menu. The create button asks the app
 * to show the create dialog, whose result comes back through create(Object). That method builds
 * the resource, refreshes the list, selects the new item and opens it. refresh rebuilds the model
 * from getResources, which drops the selection.
 */
package callera.sw.app.center;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import callera.core.api.Reference;
import callera.core.lib.AbstractResource;
import callera.core.lib.Game;
import callera.sw.SW;
import callera.sw.app.RenameResourceDialog;
import callera.sw.app.lists.AbstractItemRenderer;
import callera.sw.app.lists.AbstractList;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.dg.MessageDialog;

/**
 * One page of the game center: the game's resources of one type, each opened in its tab by a
 * double click, renamed from its menu, and new ones made with the page's create button.
 */
public abstract class AbstractPage<T extends AbstractResource> extends JPanel
{
    protected static final LanguagePack lang = LanguagePack.get();

    /**
     * Shared by all pages for resources that have no icon of their own.
     */
    private static final Image BLANK = createBlankIcon();

    private final String title;
    /**
     * Used by holds to tell whether a resource belongs on this page.
     */
    private final Class<T> type;
    protected final DefaultListModel<T> model = new DefaultListModel<>();
    protected final AbstractList<T> list;

    public AbstractPage(String title, Class<T> type)
    {
        super(new BorderLayout());
        this.title = title;
        this.type = type;

        list = new AbstractList<>(this, model, new AbstractItemRenderer<T>(AbstractItemRenderer.DEFAULT_WIDTH, AbstractItemRenderer.DEFAULT_HEIGHT, -1, -1)
        {
            @Override
            public Image fetchIcon(T value)
            {
                Image img = AbstractPage.this.getIcon(value);
                // A null from getIcon becomes the shared blank tile, so the renderer always gets
                // an image.
                return img == null ? BLANK : img;
            }

            @Override
            public String fetchText(Object value)
            {
                return ((AbstractResource) value).getName();
            }
        });

        list.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                if(e.getClickCount() == 2 && list.getSelectedValue() != null)
                {
                    open(list.getSelectedValue());
                }
            }

            @Override
            public void mousePressed(MouseEvent e)
            {
                // The menu is checked on both press and release because platforms differ on which
                // of the two is the popup trigger.
                showMenu(e);
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
                showMenu(e);
            }
        });

        JButton createButton = new JButton(lang.get("gamecenter.create"));
        createButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                create();
            }
        });

        JLabel label = new JLabel(title);
        label.setForeground(Theme.TEXT_COLOR);

        JPanel header = new JPanel(new BorderLayout());
        header.setBackground(Theme.BG_COLOR);
        header.setBorder(BorderFactory.createEmptyBorder(6, 10, 6, 10));
        header.add(label, BorderLayout.WEST);
        header.add(createButton, BorderLayout.EAST);

        add(header, BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    /**
     * Asks for the new resource's name (and file, for a page that takes one) in the create dialog.
     */
    public void create()
    {
        SW.get().getApp().createNew(this);
    }

    /**
     * Makes the resource the create dialog asked for ({name, file}), lists it and opens it.
     */
    public void create(Object result)
    {
        // values[0] is the name and values[1] a File, or null for pages that take none. A result
        // of any other shape throws ClassCastException.
        Object[] values = (Object[]) result;
        T r;

        try
        {
            r = createResource(((String) values[0]).trim(), (File) values[1]);
        }
        catch(IOException e)
        {
            // After a failure the list is not refreshed and nothing opens.
            MessageDialog.showErrorDialog(lang.get("gamecenter.create.error"), e.getMessage());
            return;
        }

        // Refreshed before selecting, so the new resource is already in the model that
        // setSelectedValue searches.
        refresh();
        list.setSelectedValue(r, true);
        SW.get().getApp().tryOpenResource(r, true);
    }

    public void open(T r)
    {
        SW.get().getApp().tryOpenResource(r, false);
    }

    public void rename(T r)
    {
        new RenameResourceDialog(SW.get(), r);
        // Rebuilds the list once the dialog constructor has returned, so a changed name is shown.
        refresh();
    }

    public void refresh()
    {
        model.clear();

        for(T r : getResources())
        {
            model.addElement(r);
        }
    }

    public boolean holds(AbstractResource r)
    {
        // Matches subclasses too: a page for type T holds any instance of T.
        return type.isInstance(r);
    }

    /**
     * True for a page whose new resources are made from a file.
     */
    public boolean takesFile()
    {
        return false;
    }

    protected Collection<T> getResources()
    {
        return Game.getGame().getResourcesOfType(type);
    }

    /**
     * The reference of a resource joining the game: its next free ID.
     */
    protected static Reference nextReference()
    {
        // Each call asks the game for an ID through getNextID.
        return new Reference(Game.getGame().getNextID());
    }

    /**
     * Makes a resource with this name (from this file, where the page takes one) and adds it to
     * the game.
     */
    protected abstract T createResource(String name, File file) throws IOException;

    /**
     * Null shows a blank icon.
     */
    protected Image getIcon(T r)
    {
        return null;
    }

    @Override
    public String toString()
    {
        return title;
    }

    private void showMenu(MouseEvent e)
    {
        // JList returns the nearest row, so a click below the last item picks the last one; -1
        // comes only from an empty list.
        int index = list.locationToIndex(e.getPoint());

        if(!e.isPopupTrigger() || index == -1)
        {
            return;
        }

        // Selecting the row first makes the menu act on the item under the pointer, not on the old
        // selection.
        list.setSelectedIndex(index);
        T r = list.getSelectedValue();

        JMenuItem open = new JMenuItem(lang.get("gamecenter.open"));
        open.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent a)
            {
                open(r);
            }
        });
        JMenuItem rename = new JMenuItem(lang.get("globals.rename"));
        rename.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent a)
            {
                rename(r);
            }
        });

        JPopupMenu menu = new JPopupMenu();
        menu.add(open);
        menu.add(rename);
        menu.show(list, e.getX(), e.getY());
    }

    private static Image createBlankIcon()
    {
        // A 64 by 64 light grey tile with 12-pixel rounded corners, made once for the whole class.
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(200, 200, 200));
        g.fillRoundRect(0, 0, 64, 64, 12, 12);
        g.dispose();
        return img;
    }
}
