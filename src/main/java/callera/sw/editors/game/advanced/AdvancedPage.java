/*
 * Edits the Chrome Web Store settings stored on the game. The constructor loads five text fields
 * from the game's cws fields, and save writes the field texts back, so the game changes only when
 * save runs. refresh fills only an empty store name, using the game's name.
 */
package callera.sw.editors.game.advanced;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import callera.core.lib.Game;
import callera.sw.editors.game.settings.GamePropertiesDialog;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.UI;
import callera.sw.util.dg.DialogPanel;

/**
 * The web page: what the Chrome Web Store package of the game is published with.
 */
@SuppressWarnings("serial")
public class AdvancedPage extends JPanel
{
    private static final LanguagePack lang = LanguagePack.get();

    /**
     * Each field belongs to one cws field of the game. It is loaded in the constructor and written
     * back in save.
     */
    private final JTextField nameField = new JTextField();
    private final JTextField descField = new JTextField();
    private final JTextField versionField = new JTextField();
    private final JTextField icon16Field = new JTextField();
    private final JTextField icon128Field = new JTextField();

    public AdvancedPage()
    {
        super(new BorderLayout());

        Game game = Game.getGame();
        nameField.setText(game.cwsName);
        descField.setText(game.cwsDesc);
        versionField.setText(game.cwsVersion);
        icon16Field.setText(game.cwsIcon16);
        icon128Field.setText(game.cwsIcon128);

        DialogPanel panel = new DialogPanel(Theme.LIGHT_BG_COLOR);
        panel.addHeader(lang.get("web.chrome"));
        panel.addTextField(lang.get("web.chrome.name"), nameField);
        panel.addTextField(lang.get("web.chrome.desc"), descField);
        panel.addTextField(lang.get("web.chrome.version"), versionField);
        panel.addTextField(lang.get("web.chrome.icon16"), icon16Field);
        panel.addTextField(lang.get("web.chrome.icon128"), icon128Field);
        panel.finishBlock();
        panel.addFinalRow(new JLabel());

        add(UI.createScrollPane(panel), BorderLayout.CENTER);
    }

    /**
     * A store name not yet set starts as the game's name.
     */
    public void refresh(GamePropertiesDialog gameDialog)
    {
        // The check reads the field rather than the game, so a name typed but not yet saved is
        // kept.
        if(nameField.getText().isEmpty())
        {
            nameField.setText(Game.getGame().getName());
        }
    }

    public void save()
    {
        Game game = Game.getGame();
        // Texts are stored as they stand in the fields, empty ones included. An empty name gets
        // the game's name only if refresh runs before save.
        game.cwsName = nameField.getText();
        game.cwsDesc = descField.getText();
        game.cwsVersion = versionField.getText();
        game.cwsIcon16 = icon16Field.getText();
        game.cwsIcon128 = icon128Field.getText();
    }
}
