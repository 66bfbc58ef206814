package callera.sw.editors.game.advanced;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import callera.core.lib.Game;
import callera.sw.editors.game.settings.GamePropertiesDialog;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.dg.DialogPanel;

/**
 * The desktop page, one tab for Windows and one for Mac. The desktop builds read no setting of
 * their own: each tab shows the window they open, which is the game's name and screen size.
 */
@SuppressWarnings("serial")
public class DesktopPage extends JPanel
{
    private static final LanguagePack lang = LanguagePack.get();

    private final JTabbedPane tabs = new JTabbedPane();
    private final JLabel[] windowLabels = { new JLabel(), new JLabel() };

    public DesktopPage()
    {
        super(new BorderLayout());

        String[] titles = { lang.get("desktop.windows"), lang.get("desktop.mac") };

        for(int i = 0; i < titles.length; i++)
        {
            DialogPanel panel = new DialogPanel(Theme.LIGHT_BG_COLOR);
            panel.addHeader(titles[i]);
            windowLabels[i].setForeground(Theme.TEXT_COLOR);
            panel.addGenericRow(lang.get("desktop.window"), windowLabels[i]);
            panel.finishBlock();
            panel.addFinalRow(new JLabel());
            tabs.addTab(titles[i], panel);
        }

        add(tabs, BorderLayout.CENTER);
        refresh(null);
    }

    /**
     * Takes the game page's size first: every way of closing the settings keeps it anyway.
     */
    public void refresh(GamePropertiesDialog gameDialog)
    {
        if(gameDialog != null)
        {
            gameDialog.saveChanges();
        }

        Game game = Game.getGame();

        for(JLabel label : windowLabels)
        {
            label.setText(game.getName() + " - " + game.getScreenWidth() + " x " + game.getScreenHeight());
        }
    }

    /**
     * Nothing on this page is stored.
     */
    public void save()
    {
    }

    public void switchToMac()
    {
        tabs.setSelectedIndex(1);
    }

    public void switchToWindows()
    {
        tabs.setSelectedIndex(0);
    }
}
