package callera.sw.prefs;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.ButtonNames;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.MultiplePageDialog;
import com.jidesoft.dialog.PageList;

import callera.sw.SW;
import callera.sw.Session;
import callera.sw.loc.LanguagePack;

/**
 * The preferences dialog: the general and editors pages, with OK, Cancel and Apply. OK and Apply
 * store the general page's choices in the session and save it; a new workspace folder is then
 * moved to through Session.setWorkspaceDir, which asks whether to copy the old one.
 */
@SuppressWarnings("serial")
public class PreferencesDialog extends MultiplePageDialog
{
    private static final LanguagePack lang = LanguagePack.get();

    private final GeneralPage generalPage;
    private final EditorsPage editorsPage;

    public PreferencesDialog(SW owner)
    {
        super(owner, lang.get("menu.file.prefs"), true, MultiplePageDialog.LIST_STYLE);

        generalPage = new GeneralPage(lang.get("prefs.general"), null);
        editorsPage = new EditorsPage(lang.get("prefs.tools"), null);

        PageList pages = new PageList();
        pages.append(generalPage);
        pages.append(editorsPage);
        setPageList(pages);

        pack();
        setSize(new Dimension(700, 500));
        setLocationRelativeTo(owner);
    }

    @Override
    public ButtonPanel createButtonPanel()
    {
        ButtonPanel panel = super.createButtonPanel();

        ActionListener apply = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                apply();
            }
        };

        // These run before the buttons' own actions, which close the dialog or disable Apply.
        getOkButton().addActionListener(apply);
        getApplyButton().addActionListener(apply);

        return panel;
    }

    public void apply()
    {
        generalPage.initialize();

        Session session = Session.instance();
        session.put(Session.PREVIEW_BROWSER, generalPage.getBrowserSelection());
        // The tab chooser's first item is variable width, and the setting holds "fixed width".
        session.put(Session.TAB_LAYOUT, !generalPage.getTabLayoutSelection());
        session.put(Session.COLORED_TABS, generalPage.getTabColoredSelection());
        session.put(Session.SCALE_DEFAULT, generalPage.getScaleSelection());
        session.put(Session.RESIZE_DEFAULT, generalPage.getResizeSelection());
        session.save();
        SW.get().getWorkspace().refreshTabStyle();

        String workspace = generalPage.getWorkspaceSelection();

        if(workspace != null)
        {
            session.setWorkspaceDir(workspace, true);
        }
    }

    /**
     * Shows the dialog with its pages rebuilt from the session, so choices that were cancelled
     * last time are gone.
     */
    public void display()
    {
        generalPage.clearWorkspaceSelection();
        generalPage.reset();
        editorsPage.reset();

        generalPage.fireButtonEvent(ButtonEvent.DISABLE_BUTTON, ButtonNames.APPLY);
        setCurrentPage(generalPage);
        setVisible(true);
    }

    /**
     * Lists the workspace folder again, after it has been moved.
     */
    public void refresh()
    {
        generalPage.clearWorkspaceSelection();
        generalPage.refreshWorkspaceChooser(generalPage);
    }
}
