/*
 * Builds the game settings dialog: a vertical bar of toggle buttons on the left and one settings
 * page in the center. The pages are created once by load(), and every page's save() runs when the
 * dialog closes through OK, cancel or the save-as button. Each button's click passes its localized
 * label to switchToPage, which swaps the center panel. switchToPage also takes fixed keys that
 * jump into a sub-view of the mobile, desktop or attributes page. The dialog registers itself on
 * SW so showGameSettings can reuse it, and reset() clears that registration and drops the pages.
 */
package callera.sw.editors.game;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import callera.sw.SW;
import callera.sw.app.modes.AppCapabilities;
import callera.sw.editors.game.advanced.AdvancedPage;
import callera.sw.editors.game.advanced.DesktopPage;
import callera.sw.editors.game.advanced.ExtensionsPage;
import callera.sw.editors.game.atlas.AtlasPage;
import callera.sw.editors.game.attributes.AttributesPage;
import callera.sw.editors.game.cgroups.CollisionGroupsPage;
import callera.sw.editors.game.controls.ControlsPage;
import callera.sw.editors.game.mobile.MobilePage;
import callera.sw.editors.game.preloader.PreloaderPage;
import callera.sw.editors.game.settings.GamePropertiesDialog;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.Loader;
import callera.sw.util.Util;
import callera.sw.util.comp.ButtonBarFactory;
import callera.sw.util.comp.GroupButton;
import callera.sw.util.dg.CalleraDialog;
import callera.sw.util.gfx.ImageUtil;

@SuppressWarnings("serial")
public class GameSettingsDialog extends CalleraDialog
{
	/**
	 * Shared language pack; page names in switchToPage are compared against its strings, so button
	 * labels and page keys must come from the same lookups.
	 */
	private static final LanguagePack lang = LanguagePack.get();
    /**
     * Fixed button size; the width also caps the button bar's width in createVerticalButtonBar.
     */
    private static final int BUTTON_WIDTH = 70;
    private static final int BUTTON_HEIGHT = 57;
	
	/**
	 * Fixed, non-localized keys that callers pass to switchToPage to open a page at a sub-view,
	 * rather than by a button label.
	 */
	public static final String CERTS_PAGE = "Certificates";
	public static final String CERTS_PAGE2 = "Certificates2";
	public static final String TOUCH_PAGE = "Touch";
	public static final String JOYSTICK_PAGE = "Joystick";
	public static final String ADD_ADDON = "Add addon";
	public static final String WINDOWS_PAGE = "Windows";
	public static final String MAC_PAGE = "Mac";
	
    /**
     * Guards load() so the pages are built only once until reset() clears it.
     */
    private boolean loaded = false;
    private JPanel buttonBar;
    private GamePropertiesDialog gameDialog;
    private JPanel gamePage;
    private AdvancedPage webPage;
    private MobilePage mobilePage;
    private AtlasPage atlasPage;
    private DesktopPage desktopPage;
    private PreloaderPage preloaderPage;
    private AttributesPage attributesPage;
    private ControlsPage controlsPage;
    private CollisionGroupsPage groupsPage;
    private ExtensionsPage extensionsPage;
    /**
     * The panel now in the CENTER slot, kept so switchToPage can remove it before adding the next
     * one.
     */
    private JPanel currentPage;
    private JButton okButton;

    /**
     * Texture tiled behind the button bar, loaded once when each dialog instance is created.
     */
    private final BufferedImage img = ImageUtil.getBufferedImage(Loader.loadIcon("res/patterns/metal.png").getImage());
    private ButtonGroup buttonGroup;
    /**
     * These buttons are kept in fields so switchToPage can select them when a page is opened from
     * code instead of by a click.
     */
    private JToggleButton controlsButton;
    private JToggleButton groupsButton;
    private JToggleButton attrButton;
    private JToggleButton mobileButton;
	private JToggleButton desktopButton;
	private JToggleButton atlasButton;

    public GameSettingsDialog(JFrame owner)
    {
        super(owner, lang.get("gamecenter.props"), 850, 650);
    }

    public static GameSettingsDialog loadGameSettings()
    {
        // Builds the pages right away so the dialog registered on SW has them before it is shown.
        GameSettingsDialog gameSettingsDialog = new GameSettingsDialog(SW.get());
        gameSettingsDialog.load();
        return gameSettingsDialog;
    }

    public static GameSettingsDialog showGameSettings(JFrame owner, String startPage)
    {
        // Reuses the dialog registered on SW rather than creating one, so page state carries over
        // between openings.
        GameSettingsDialog gameSettingsDialog = SW.get().getGameSettingsDialog();
        gameSettingsDialog.gameDialog.resetGameName();
        
        // With no start page the current page stays; only the atlas page is refreshed, through
        // refreshPage.
        if (startPage != null)
        {
            gameSettingsDialog.switchToPage(startPage);
        }
        else
        {
            gameSettingsDialog.refreshPage();
        }

        gameSettingsDialog.setVisible(true);
        
        return gameSettingsDialog;
    }

    @Override
    public void cancel()
    {
        // Closing the dialog counts as OK, so changes are saved rather than discarded.
        ok();
    }

    public void ok()
    {
        // Saves before hiding, so the game data is up to date by the time the dialog disappears.
        save();
        setVisible(false);
    }

    public void save()
    {
    	// Game properties are saved first, then each page in turn; all pages must be non-null
    	// here, so save() after reset() without a new load() would fail.
    	gameDialog.saveChanges();
    	mobilePage.save();
    	desktopPage.save();
        controlsPage.save();
        groupsPage.save();
        attributesPage.save();
        webPage.save();
        preloaderPage.save();
        extensionsPage.save();
        atlasPage.save();
    }

    public void reset()
    {
        // Unregisters the shared dialog and clears loaded, so the next load() builds fresh pages.
        SW.get().setGameSettingsDialog(null);
        loaded = false;
        
        mobilePage         = null;
        desktopPage        = null;
        controlsPage       = null;
        groupsPage         = null;
        attributesPage     = null;
        webPage            = null;
        preloaderPage      = null;
        extensionsPage     = null;
        // Only the atlas page gets its own reset call, and only if it was created.
        if(atlasPage != null)
        {
        atlasPage.reset();
        }
        atlasPage          = null;
    }

    public void load()
    {
        // Registers on every call, even when the pages already exist.
        SW.get().setGameSettingsDialog(this);

        if (!loaded)
        {
            attributesPage = new AttributesPage();
            controlsPage = new ControlsPage();
            groupsPage = new CollisionGroupsPage();
            webPage = new AdvancedPage();
            mobilePage = new MobilePage();
            desktopPage = new DesktopPage(); 
            preloaderPage = new PreloaderPage();
            extensionsPage = new ExtensionsPage();
            atlasPage = new AtlasPage();
    
            loaded = true;
        }
    }

    private void refreshPage()
    {
        // Reference comparison: only acts while the atlas page is the one shown.
        if (currentPage == atlasPage)
        {
            atlasPage.refreshCurrentView();
        }
    }

    @Override
    public JComponent createContentPanel()
    {
        // Overrides the dialog hook that supplies the center component; the general game page
        // comes from the properties dialog.
        gameDialog = GamePropertiesDialog.getEditGameDialog(SW.get());
        
        // Replaces the save-as action so settings are saved and the dialog hidden before the app's
        // save-as runs; reversing the order would save the file without the latest settings.
        gameDialog.getSaveAsButton().setAction(new AbstractAction(lang.get("menu.file.saveas"))
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                ok();
                SW.get().getApp().saveAs();
            }
        });

        gamePage = gameDialog.getMainPage();
        
        // Pages must exist before any button can switch to them.
        load();
        
        add(createVerticalButtonBar(), BorderLayout.LINE_START);
        
        // The general game page is the first page shown.
        currentPage = gamePage;

        return currentPage;
    }

    public JPanel createVerticalButtonBar()
    {
        buttonBar = new JPanel()
        {
            @Override
            public void paintComponent(Graphics g)
            {
                Graphics2D g2 = (Graphics2D) g;
                // Tiles the texture at its own size over the bar instead of filling it with the
                // background color.
                g2.setPaint(new TexturePaint(img, new Rectangle2D.Double(0, 0, img.getWidth(null), img.getHeight(null))));
                g2.fill(new Rectangle(0,0,getWidth(),getHeight()));
            }
        };
        buttonBar.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, new Color(3355443)));

        buttonBar.setLayout(new BoxLayout(buttonBar, BoxLayout.Y_AXIS));
        buttonBar.setBackground(Theme.DARK_BG_COLOR);
        buttonBar.setMaximumSize(new Dimension(BUTTON_WIDTH, 1000));
        buttonBar.setMinimumSize(new Dimension(BUTTON_WIDTH, 100));

        buttonGroup = new ButtonGroup();
        
        JToggleButton settingsButton = createButton(lang.get("library.settings"), Loader.loadIcon("res/global/settings-game.png"));
        buttonBar.add(settingsButton);
        
        settingsButton.setSelected(true);
        
        if(AppCapabilities.get().webSettingsEnabled())
        {
			buttonBar.add(createButton(lang.get("library.web"), Loader.loadIcon("res/global/settings-web.png")));
        }
		
		// The mobile, desktop, controls and atlas buttons are always created, even when not added,
		// because switchToPage calls setSelected on them; leaving them null would throw there. The
		// web, preloader and addons buttons are built only when enabled and are not kept.
		mobileButton = createButton(lang.get("library.mobile"), Loader.loadIcon("res/global/settings-mobile.png"));
        if(AppCapabilities.get().allMobileEnabled())
        {
			buttonBar.add(mobileButton);
        }
		
		desktopButton = createButton(lang.get("library.desktop"), Loader.loadIcon("res/global/settings-desktop.png"));
		if(AppCapabilities.get().desktopSettingsEnabled())
        {
			buttonBar.add(desktopButton);
        }
		
		if(AppCapabilities.get().preloaderEnabled()) 
		{
			buttonBar.add(createButton(lang.get("library.preloader"), Loader.loadIcon("res/global/settings-loading.png")));
		}

        buttonBar.add(attrButton = createButton(lang.get("library.attributes"), Loader.loadIcon("res/global/settings-attribute.png")));
		
		controlsButton = createButton(lang.get("library.controls"), Loader.loadIcon("res/global/settings-controls.png"));
		if(AppCapabilities.get().controlsEnabled())
		{
        	buttonBar.add(controlsButton);
		}
        buttonBar.add(groupsButton = createButton(lang.get("library.groups"), Loader.loadIcon("res/global/settings-collision.png")));
		atlasButton = createButton(lang.get("library.atlas"), Loader.loadIcon("res/global/settings-atlas.png"));
		if(AppCapabilities.get().atlasesEnabled())
		{
			buttonBar.add(atlasButton);
		}
		
		if(AppCapabilities.get().engineExtensionsEnabled())
		{
			buttonBar.add(createButton(lang.get("library.addons"), Loader.loadIcon("res/global/settings-ext.png")));
		}

        return buttonBar;
    }

    public JToggleButton createButton(String name, ImageIcon icon)
    {
        // Icons are scaled to 70% to fit the fixed button size.
        icon = Loader.resizeIcon(icon, 0.7f);
        
        JToggleButton button = new JToggleButton()
        {
            @Override
            public void paintComponent(Graphics g)
            {
                // Unselected buttons paint normally with dimmed text; the selected one gets a
                // filled background and full-strength text.
                if(!isSelected())
                {
                    super.paintComponent(g);
                    setForeground(Theme.TEXT_COLOR.darker());
                    return;
                }
                
                g.setColor(new Color(6710886));
                setForeground(Theme.TEXT_COLOR);
                g.fillRect(0, 0, getWidth(), getHeight());
                super.paintComponent(g);
            }
        };

        button.setIconTextGap(8);
        
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(4539717)), BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(3355443))));
        button.setHorizontalAlignment(SwingConstants.CENTER);
        button.setVerticalAlignment(SwingConstants.CENTER);
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        button.setForeground(Theme.TEXT_COLOR.darker());

        button.setMinimumSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        button.setMaximumSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        button.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));

        // No action command is set, so Swing uses the button text as the command; clicking the
        // Mobile button thus calls switchToPage with the localized mobile label.
        button.setAction(new AbstractAction(name, icon)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                switchToPage(e.getActionCommand());
            }
        });

        if(Util.isLinux())
	        button.setFont(SW.get().getFonts().getToolbarFont());
        
        // Adding to the shared group keeps only one button selected at a time.
        buttonGroup.add(button);

        return button;
    }

    @Override
    public JPanel createButtonPanel()
    {
        // Kept in a field so setEnabledButton can toggle it; that method needs this one to have
        // run first.
        okButton = new GroupButton(0);
        okButton.setAction(new AbstractAction(lang.get("globals.ok"))
        {
            public void actionPerformed(ActionEvent e)
            {
                ok();
            }
        });

        return ButtonBarFactory.createCurvedButtonBar(this, new AbstractButton[]{ okButton}, 0);
    }

    public void switchToPage(String pageName)
    {
        // The old page is removed before the next is chosen. An unknown name leaves currentPage
        // unchanged, so the same page is removed and added back.
        remove(currentPage);
        
        // A separate if, not part of the chain below: for the settings label none of the later
        // branches match, so gamePage stays chosen.
        if (pageName.equals(lang.get("library.settings")))
        {
            currentPage = gamePage;
        }
        
        if (pageName.equals(lang.get("library.attributes")))
        {
            currentPage = attributesPage;
            attrButton.setSelected(true);
        }
        else if (pageName.equals(lang.get("library.controls")))
        {
            currentPage = controlsPage;
            controlsButton.setSelected(true);
        }
        else if (pageName.equals(lang.get("library.groups")))
        {
            currentPage = groupsPage;
            groupsButton.setSelected(true);
        }
        else if (pageName.equals(lang.get("library.web")))
        {
        	// Web, desktop and mobile pages are refreshed from the properties dialog before being
        	// shown, so they reflect unsaved edits made there.
        	webPage.refresh(gameDialog);
            currentPage = webPage;
        }
        else if (pageName.equals(lang.get("library.desktop")))
        {
        	desktopPage.refresh(gameDialog); 
            currentPage = desktopPage;
        }
        else if (pageName.equals(lang.get("library.preloader")))
        {
            currentPage = preloaderPage;
        }
        else if (pageName.equals(lang.get("library.mobile")))
        {
        	mobilePage.refresh(gameDialog);
            currentPage = mobilePage;
        }
        else if (pageName.equals(lang.get("library.atlas")))
        {
            currentPage = atlasPage;
            atlasPage.refreshCurrentView();
            atlasButton.setSelected(true);
        }
        else if(pageName.equals(lang.get("library.addons")))
        {
        	currentPage = extensionsPage;
        }
        else if(pageName.equals(CERTS_PAGE))
        {
        	// Sub-view keys show a parent page and select its button. For example, TOUCH_PAGE
        	// shows the mobile page, calls switchToTouch and selects the mobile button, which the
        	// group then highlights.
        	currentPage = mobilePage;
        	mobilePage.switchToCerts();
            mobileButton.setSelected(true);
        }
        else if(pageName.equals(CERTS_PAGE2))
        {
        	currentPage = mobilePage;
        	mobilePage.switchToCerts2();
            mobileButton.setSelected(true);
        }
        else if(pageName.equals(TOUCH_PAGE))
        {
        	currentPage = mobilePage;
        	mobilePage.switchToTouch();
            mobileButton.setSelected(true);
        }
        else if(pageName.equals(JOYSTICK_PAGE))
        {
        	currentPage = mobilePage;
        	mobilePage.switchToJoystick();
            mobileButton.setSelected(true);
        }
        else if(pageName.equals(MAC_PAGE))
        {
        	currentPage = desktopPage;
        	desktopPage.switchToMac();
            desktopButton.setSelected(true);
        }
        else if(pageName.equals(WINDOWS_PAGE))
        {
        	currentPage = desktopPage;
        	desktopPage.switchToWindows();
            desktopButton.setSelected(true);
        }
        else if(pageName.equals(ADD_ADDON))
        {
        	// Opens the attributes page and starts adding an entry through addAddon.
        	currentPage = attributesPage;
        	attrButton.setSelected(true);
        	attributesPage.addAddon("");
        }

        // The page is added as the center component; revalidate and repaint are needed because the
        // hierarchy changed while the dialog may be visible.
        add(currentPage, BorderLayout.CENTER);

        ((JPanel) getContentPane()).revalidate();
        ((JPanel) getContentPane()).repaint();
    }
    
    public AtlasPage getAtlasPage()
    {
        // Null before load() and after reset().
        return atlasPage;
    }
    
    public ExtensionsPage getExtensionsPage()
    {
    	return extensionsPage;
    }
    
    public void showNewGameAttributeDialog()
    {
    	// Calls the attributes page directly without switching pages, so the page must be loaded.
    	attributesPage.addAddon("");
    }
    
    public void setEnabledButton(boolean state)
    {
    	// Enables or disables OK, the only button in the button panel.
    	okButton.setEnabled(state);
    }
}
