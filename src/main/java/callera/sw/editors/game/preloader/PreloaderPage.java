/*
 * Shows the game's logo and lets a new one be picked, saving it as logo.png in the current game's
 * folder. The constructor reads the file when it exists and hands the image, or null, to the logo
 * action, which fills the image label. Picking a logo goes through refresh, which marks the page
 * changed; save writes the action's logo as a PNG only when it is changed and present.
 */
package callera.sw.editors.game.preloader;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

import callera.sw.editors.game.settings.GameLogoAction;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.FileHelper;
import callera.sw.util.Locations;
import callera.sw.util.UI;
import callera.sw.util.dg.DialogPanel;
import callera.sw.util.gfx.ImageUtil;

/**
 * The loading page: the game's logo, shown while the game loads and on its published page. It is
 * kept as logo.png in the game's folder.
 */
@SuppressWarnings("serial")
public class PreloaderPage extends JPanel
{
    private static final Logger log = Logger.getLogger(PreloaderPage.class);
    private static final LanguagePack lang = LanguagePack.get();

    private final JLabel imageLabel = new JLabel();
    /**
     * Shares the label that displays the logo and this page, which it calls through refresh.
     */
    private final GameLogoAction logoAction = new GameLogoAction(imageLabel, this);
    /**
     * Set by refresh and cleared only after a successful write.
     */
    private boolean changed = false;

    public PreloaderPage()
    {
        super(new BorderLayout());

        File logo = getLogoFile();

        try
        {
            // With no logo file the action gets null.
            logoAction.refresh(logo.exists() ? ImageUtil.readImage(logo) : null);
        }
        catch(IOException e)
        {
            // A read failure is logged and the page carries on with no logo.
            log.error(e.getMessage(), e);
            logoAction.refresh(null);
        }

        DialogPanel panel = new DialogPanel(Theme.LIGHT_BG_COLOR);
        panel.addHeader(lang.get("preloader.logo"));
        panel.addGenericRow(imageLabel);
        panel.addGenericRow(new JButton(logoAction));
        panel.finishBlock();
        panel.addFinalRow(new JLabel());

        add(UI.createScrollPane(panel), BorderLayout.CENTER);
    }

    private static File getLogoFile()
    {
        // Built by joining the game location and the file name as plain strings.
        return new File(Locations.getCurrentGameLocation() + "logo.png");
    }

    /**
     * Called once a logo image has been picked.
     */
    public void refresh()
    {
        changed = true;
        revalidate();
        repaint();
    }

    public void save()
    {
        // Opening the page and saving without a new pick does not rewrite the file.
        if(!changed || logoAction.getLogo() == null)
        {
            return;
        }

        try
        {
            FileHelper.writeToPNG(getLogoFile().getPath(), ImageUtil.getBufferedImage(logoAction.getLogo()));
            // Stays set when writing fails, so the next save tries again.
            changed = false;
        }
        catch(IOException e)
        {
            log.error(e.getMessage(), e);
        }
    }
}
