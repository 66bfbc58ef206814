/*
 * Fetches the repository's list of extension elements through the repository manager and shows one
 * row per element, with its name, version, description and any installed version. Install passes
 * the selected element to the manager and repaints the list so the new installed version shows. If
 * fetching fails, the user sees an error and the dialog is disposed without being shown. The
 * second constructor skips fetching and shows the list it is given.
 */
package callera.sw.ext.net;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

import callera.sw.SW;
import callera.sw.loc.LanguagePack;
import callera.sw.util.UI;
import callera.sw.util.comp.ButtonBarFactory;
import callera.sw.util.comp.GroupButton;
import callera.sw.util.dg.CalleraDialog;
import callera.sw.util.dg.MessageDialog;

/**
 * The extensions the repository lists; the chosen one is downloaded into the extensions folder
 * and loads at the next start. With updatesOnly, only the installed extensions whose listed
 * version differs from the one installed are shown.
 */
@SuppressWarnings("serial")
public class ExtensionRepositoryBrowser extends CalleraDialog
{
	private static final Logger log = Logger.getLogger(ExtensionRepositoryBrowser.class);
	private static final LanguagePack lang = LanguagePack.get();

	/**
	 * Made in createContentPanel and filled by showEntries, which needs it to exist already.
	 */
	private JList<Element> list;

	public ExtensionRepositoryBrowser(boolean updatesOnly)
	{
		super(SW.get(), lang.get("extensions.repo.title"), 500, 350, true);

		try
		{
			showEntries(SW.get().getExtensionRepositoryManager().fetchList(updatesOnly));
		}
		catch(IOException e)
		{
			log.error("Repository unreachable", e);
			MessageDialog.showErrorDialog(lang.get("extensions.repo.title"), lang.get("extensions.repo.error"));
			dispose();
		}
	}

	/**
	 * Shows entries already fetched from the repository.
	 */
	public ExtensionRepositoryBrowser(List<Element> entries)
	{
		super(SW.get(), lang.get("extensions.repo.title"), 500, 350, true);
		showEntries(entries);
	}

	private void showEntries(List<Element> entries)
	{
		// The data goes in before setVisible, so the dialog opens with its rows in place.
		list.setListData(entries.toArray(new Element[0]));
		setLocationRelativeTo(SW.get());
		setVisible(true);
	}

	@Override
	public JComponent createContentPanel()
	{
		list = new JList<Element>();
		list.setCellRenderer(new DefaultListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus)
			{
				Element e = (Element) value;
				// Asked for each painted row, so a row shows an install as soon as the list
				// repaints.
				String installed = SW.get().getExtensionRepositoryManager().getInstalledVersion(e);
				// HTML lets one row show the name in bold and the description on a second line; an
				// empty installed version leaves the note out.
				String text = "<html><b>" + e.getAttribute("name") + "</b> " + e.getAttribute("version")
					+ (installed.isEmpty() ? "" : " (" + lang.get("extensions.repo.installed") + " " + installed + ")")
					+ "<br>" + e.getAttribute("description") + "</html>";
				return super.getListCellRendererComponent(l, text, index, selected, focus);
			}
		});

		return UI.createScrollPane(list);
	}

	@Override
	public JPanel createButtonPanel()
	{
		JButton install = new GroupButton(0);
		JButton close = new GroupButton(0);

		install.setAction(new AbstractAction(lang.get("extensions.repo.install"))
		{
			public void actionPerformed(ActionEvent ev)
			{
				Element e = list.getSelectedValue();

				// With no row selected the button does nothing.
				if(e == null)
					return;

				try
				{
					SW.get().getExtensionRepositoryManager().install(e);
					// Repainting reruns the renderer, which then finds the new installed version.
					list.repaint();
					MessageDialog.showGenericDialog(e.getAttribute("name"), lang.get("extensions.repo.done"));
				}
				catch(IOException ex)
				{
					log.error("Download failed", ex);
					// The dialog stays open after a failed download, so the user can try again or
					// pick another row.
					MessageDialog.showErrorDialog(e.getAttribute("name"), lang.get("extensions.repo.error"));
				}
			}
		});

		close.setAction(new AbstractAction(lang.get("globals.ok"))
		{
			public void actionPerformed(ActionEvent e)
			{
				cancel();
			}
		});

		return ButtonBarFactory.createButtonBar(this, new AbstractButton[] { install, close }, 0);
	}

	@Override
	public void cancel()
	{
		dispose();
	}
}
