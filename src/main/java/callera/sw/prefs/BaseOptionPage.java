package callera.sw.prefs;

import java.awt.BorderLayout;

import javax.swing.Icon;

import com.jidesoft.dialog.AbstractDialogPage;

/**
 * A page of the preferences dialog. Its components are built the first time the page is shown,
 * and built again after reset().
 */
@SuppressWarnings("serial")
public abstract class BaseOptionPage extends AbstractDialogPage
{
    public BaseOptionPage(String name, Icon icon)
    {
        super(name, icon);
    }

    public void initComponents()
    {
        removeAll();
        setLayout(new BorderLayout());
    }

    @Override
    public void lazyInitialize()
    {
        initComponents();
    }
}
