/*
 * Holds one page per resource type and switches between them with a type list on the left and a
 * card layout on the right. Each page is added to the cards under its title, and the type list
 * shows the same titles through toString, so selecting a type shows the card of that name.
 * Creation and import go through create, which first selects the target page and then hands it the
 * create dialog's result. refreshPage keeps the pages in step with changes to resources.
 */
package callera.sw.app.center;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.io.FilenameUtils;

import callera.core.lib.AbstractResource;
import callera.sw.app.center.create.CreateNewDialog;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.dg.MessageDialog;

/**
 * The game center tab: a list of resource types beside the page of the chosen type.
 */
public class GameCenter extends JPanel
{
    private static final LanguagePack lang = LanguagePack.get();

    private final ScenePage scenePage = new ScenePage();
    private final ActorPage actorPage = new ActorPage();
    private final BackgroundPage backgroundPage = new BackgroundPage();
    private final FontPage fontPage = new FontPage();
    private final SnippetPage snippetPage = new SnippetPage();
    private final SoundPage soundPage = new SoundPage();
    private final TilesetPage tilesetPage = new TilesetPage();

    /**
     * This order is the order of the type list and of refreshPage. Cards are keyed by title, so
     * titles must differ.
     */
    private final List<AbstractPage<?>> pages = List.of(scenePage, actorPage, backgroundPage, fontPage, snippetPage, soundPage, tilesetPage);
    /**
     * The default renderer shows each page by toString, which is its title.
     */
    private final JList<AbstractPage<?>> types = new JList<>(pages.toArray(new AbstractPage<?>[0]));
    private final JPanel cards = new JPanel(new CardLayout());

    public GameCenter()
    {
        super(new BorderLayout());

        for(AbstractPage<?> page : pages)
        {
            cards.add(page, page.toString());
        }

        types.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        types.setBackground(Theme.DARK_BG_COLOR);
        types.setForeground(Theme.TEXT_COLOR);
        types.setFixedCellHeight(28);
        types.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                ((CardLayout) cards.getLayout()).show(cards, getCurrentPage().toString());
            }
        });
        // Selecting the first page, scenes, at start fires the listener and shows that page's
        // card.
        types.setSelectedIndex(0);

        add(new JScrollPane(types), BorderLayout.WEST);
        add(cards, BorderLayout.CENTER);
    }

    public AbstractPage<?> getScenePage()
    {
        return scenePage;
    }

    public AbstractPage<?> getActorPage()
    {
        return actorPage;
    }

    public AbstractPage<?> getBackgroundPage()
    {
        return backgroundPage;
    }

    public AbstractPage<?> getFontPage()
    {
        return fontPage;
    }

    public AbstractPage<?> getSnippetPage()
    {
        return snippetPage;
    }

    public AbstractPage<?> getSoundPage()
    {
        return soundPage;
    }

    public AbstractPage<?> getTilesetPage()
    {
        return tilesetPage;
    }

    public AbstractPage<?> getCurrentPage()
    {
        // Null when no type is selected.
        return types.getSelectedValue();
    }

    public List<AbstractPage<?>> getPages()
    {
        return pages;
    }

    /**
     * Makes what the create dialog asked for on the page of the chosen type, and shows that page.
     */
    public void create(Object result, Object selectedType)
    {
        // Selecting the type fires the listener, so the page is shown before it creates.
        // selectedType must be one of pages.
        types.setSelectedValue(selectedType, true);
        ((AbstractPage<?>) selectedType).create(result);
    }

    /**
     * Refreshes the page listing r's type, or every page for null.
     */
    public void refreshPage(AbstractResource r)
    {
        for(AbstractPage<?> page : pages)
        {
            // holds tests each page's type with isInstance, so every page whose type the resource
            // belongs to is refreshed.
            if(r == null || page.holds(r))
            {
                page.refresh();
            }
        }
    }

    /**
     * An image file becomes a background and an mp3 or ogg file a sound, named after the file.
     */
    public void importResource(File file)
    {
        // The extension is lower-cased and taken without the dot: "Forest.PNG" gives "png". A name
        // without an extension gives "" and is refused.
        String ext = FilenameUtils.getExtension(file.getName()).toLowerCase();
        // Suffixes ImageIO can read are tried first, then mp3 and ogg; anything else leaves page
        // null.
        AbstractPage<?> page = List.of(ImageIO.getReaderFileSuffixes()).contains(ext) ? backgroundPage : ext.equals("mp3") || ext.equals("ogg") ? soundPage : null;

        if(page == null)
        {
            MessageDialog.showErrorDialog(lang.get("gamecenter.import.error"), file.getName());
            return;
        }

        // Builds the same {name, file} array the create dialog yields, with the name from freeName
        // applied to the base name, "Forest" for "Forest.PNG".
        create(new Object[] { CreateNewDialog.freeName(FilenameUtils.getBaseName(file.getName())), file }, page);
    }
}
