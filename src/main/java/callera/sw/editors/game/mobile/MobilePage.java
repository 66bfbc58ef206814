package callera.sw.editors.game.mobile;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import misc.Version;

import callera.core.lib.Game;
import callera.sw.editors.game.settings.GamePropertiesDialog;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.UI;
import callera.sw.util.dg.DialogPanel;

/**
 * The mobile page. Its devices tab holds the devices the game is made for (appType: 0 phones and
 * tablets, 1 tablets only); its iOS tab the app's name and the lowest iOS it runs on, which the
 * signing and simulator runs read. The named certificate views open the iOS tab, and the touch
 * and joystick views the devices tab.
 */
@SuppressWarnings("serial")
public class MobilePage extends JPanel
{
    private static final LanguagePack lang = LanguagePack.get();

    private final JTabbedPane tabs = new JTabbedPane();
    private final JComboBox<String> appTypeChooser;
    private final JTextField appNameField = new JTextField();
    private final JTextField targetField = new JTextField();

    public MobilePage()
    {
        super(new BorderLayout());

        Game game = Game.getGame();

        appTypeChooser = new JComboBox<String>(new String[] { lang.get("mobile.apptype.all"), lang.get("mobile.apptype.tablet") });
        appTypeChooser.setSelectedIndex(game.appType);
        appNameField.setText(game.appName);
        targetField.setText(game.iosTargetSDK == null ? "" : game.iosTargetSDK.toString());

        DialogPanel devices = new DialogPanel(Theme.LIGHT_BG_COLOR);
        devices.addHeader(lang.get("mobile.devices"));
        devices.addGenericRow(lang.get("mobile.apptype"), appTypeChooser);
        devices.finishBlock();
        devices.addFinalRow(new JLabel());

        DialogPanel ios = new DialogPanel(Theme.LIGHT_BG_COLOR);
        ios.addHeader(lang.get("mobile.ios"));
        ios.addTextField(lang.get("mobile.appname"), appNameField);
        ios.addTextField(lang.get("mobile.iostarget"), targetField);
        ios.finishBlock();
        ios.addFinalRow(new JLabel());

        tabs.addTab(lang.get("mobile.devices"), UI.createScrollPane(devices));
        tabs.addTab(lang.get("mobile.ios"), UI.createScrollPane(ios));
        add(tabs, BorderLayout.CENTER);
    }

    /**
     * An app name not yet set starts as the game's name.
     */
    public void refresh(GamePropertiesDialog gameDialog)
    {
        if(appNameField.getText().isEmpty())
        {
            appNameField.setText(Game.getGame().getName());
        }
    }

    /**
     * A target that is not a version leaves the stored one.
     */
    public void save()
    {
        Game game = Game.getGame();
        game.appType = appTypeChooser.getSelectedIndex();
        game.appName = appNameField.getText().trim();

        try
        {
            game.iosTargetSDK = new Version(targetField.getText().trim());
        }
        catch(IllegalArgumentException e)
        {
            targetField.setText(game.iosTargetSDK == null ? "" : game.iosTargetSDK.toString());
        }
    }

    public void switchToCerts()
    {
        tabs.setSelectedIndex(1);
    }

    public void switchToCerts2()
    {
        tabs.setSelectedIndex(1);
    }

    public void switchToTouch()
    {
        tabs.setSelectedIndex(0);
    }

    public void switchToJoystick()
    {
        tabs.setSelectedIndex(0);
    }
}
