/*
 * Builds a preferences page with three blocks for choosing the image, sound and code editors. Each
 * block owns a holder panel that its refresh method empties and refills with a new combo box built
 * from Session values, so the holders must exist before the first refresh. Choosing an entry
 * enables the dialog's Apply button and writes the choice into Session at once. Picking an
 * application through the file chooser stores its path and rebuilds the combo so the path appears
 * as an entry.
 */
package callera.sw.prefs;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.ButtonNames;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

import callera.sw.Session;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.UI;
import callera.sw.util.dg.DialogPanel;

public class EditorsPage extends BaseOptionPage
{
	private static final Logger log = Logger.getLogger(EditorsPage.class);
	/**
	 * Fetched when the class is initialized, so every label comes from the pack cached by
	 * LanguagePack.get().
	 */
	private static final LanguagePack lang = LanguagePack.get();
	
	private JComboBox<String> imageChooser;
	private JComboBox<String> soundChooser;
	private JComboBox<String> codeChooser;
	
	/**
	 * Panels for the image, sound and code blocks. The combos inside them are replaced on each
	 * refresh, but the panels are not.
	 */
	private JPanel holder, sholder, cholder;
	
	public EditorsPage(String name, Icon icon)
	{
		super(name, icon);
	}
	
	@Override
	public void initComponents()
	{
		super.initComponents();
		add(createPage(this), BorderLayout.CENTER);
	}
	
	private JPanel createPage(final AbstractDialogPage page)
	{
		DialogPanel panel = new DialogPanel(Theme.LIGHT_BG_COLOR);
		
		panel.addHeader(lang.get("prefs.tools.image"));
		
		holder = new JPanel(new BorderLayout());
		holder.setBackground(panel.getBackground());
		refreshImageChooser(page);
		panel.addGenericRow(holder);
		
		panel.finishBlock();
		
		panel.addHeader(lang.get("prefs.tools.sound"));
		
		JLabel desc = new JLabel(lang.get("prefs.tools.sound.info"));
		desc.setForeground(Theme.TEXT_COLOR);
		panel.addGenericRow(desc);
		
		sholder = new JPanel(new BorderLayout());
		sholder.setBackground(panel.getBackground());
		refreshSoundChooser(page);
		panel.addGenericRow(sholder);
		
		panel.finishBlock();
		
		panel.addHeader(lang.get("prefs.tools.code"));
		
		cholder = new JPanel(new BorderLayout());
		cholder.setBackground(panel.getBackground());
		refreshCodeChooser(page);
		panel.addGenericRow(cholder);
		
		panel.finishBlock();
		
		panel.addFinalRow(new JLabel());
		
		return panel;
	}
	
	public void refreshImageChooser(final AbstractDialogPage page)
	{
		holder.removeAll();
		
		String[] choices;
		
		// ext.imageeditor is 0 for the built-in editor or 1 for an external one, and it doubles as
		// the combo index. Value 1 selects the stored path, which only the three-entry list
		// contains.
		if(Session.instance().fetchInt("ext.imageeditor") == 1)
		{
			choices = new String[] {
				lang.get("prefs.tools.pencyl"),
				Session.instance().fetchString("ext.imageeditor.path"),
				lang.get("globals.chooseapp")
			};
		}
		else
		{
			choices = new String[] {
				lang.get("prefs.tools.pencyl"),
				lang.get("globals.chooseapp")
			};
		}
		
		imageChooser = new JComboBox<>(choices);
		
		imageChooser.setBackground(Theme.INPUT_COLOR);
		imageChooser.setSelectedIndex(Session.instance().fetchInt("ext.imageeditor"));
		// The listener is added after the initial selection, so restoring the stored choice
		// neither enables Apply nor writes to Session.
		imageChooser.addActionListener(new ActionListener()
		{	
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				Object o = imageChooser.getSelectedItem();
				log.debug(o);
				
				page.fireButtonEvent(ButtonEvent.ENABLE_BUTTON, ButtonNames.APPLY);
					
				// Entries are told apart by their displayed text. If the file chooser is
				// cancelled, Session is left as it was and the combo stays on the pick-an-app
				// entry.
				if(o.equals(lang.get("globals.chooseapp")))
				{
					File app;
					app = UI.showOpenFileChooser(lang.get("globals.chooseapp"));
				
					if (app != null)
					{
						Session.instance().put("ext.imageeditor", 1);
						Session.instance().put("ext.imageeditor.path", app.getAbsolutePath());
						// The rebuild puts the new path at index 1 and selects it, because the
						// flag is now 1.
						refreshImageChooser(page);
					}
				}
				else if(o.equals(lang.get("prefs.tools.pencyl")))
				{
					Session.instance().put("ext.imageeditor", 0);
					Session.instance().put("ext.imageeditor.path", "");
				}
				else
				{
					// Only the stored-path entry reaches here, which reselects the external
					// editor.
					Session.instance().put("ext.imageeditor", 1);
				}
			}
		});
		
		holder.add(imageChooser, BorderLayout.CENTER);
		
		holder.revalidate();
		holder.repaint();
	}
	
	public void refreshSoundChooser(final AbstractDialogPage page)
	{
		sholder.removeAll();
		
		String[] choices;
		
		// The sound editor has no flag. A non-empty path is listed first and shows as selected,
		// because a new combo selects its first item; otherwise only the pick-an-app entry exists.
		if(!Session.instance().fetchString("ext.soundeditor").isEmpty())
		{
			choices = new String[] {
				Session.instance().fetchString("ext.soundeditor"),
				lang.get("globals.chooseapp")
			};
		}
		else
		{
			choices = new String[] {
				lang.get("globals.chooseapp")
			};
		}
		
		soundChooser = new JComboBox<>(choices);
		
		soundChooser.setBackground(Theme.INPUT_COLOR);
		soundChooser.addActionListener(new ActionListener()
		{	
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				Object o = soundChooser.getSelectedItem();
				log.debug(o);
				
				page.fireButtonEvent(ButtonEvent.ENABLE_BUTTON, ButtonNames.APPLY);
					
				if(o.equals(lang.get("globals.chooseapp")))
				{
					File app;
					app = UI.showOpenFileChooser(lang.get("globals.chooseapp"));
				
					if (app != null)
					{
						// The rebuild lists the newly chosen path first.
						Session.instance().put("ext.soundeditor", app.getAbsolutePath());
						refreshSoundChooser(page);
					}
				}
			}
		});
		
		sholder.add(soundChooser, BorderLayout.CENTER);
		
		sholder.revalidate();
		sholder.repaint();
	}
	
	public void refreshCodeChooser(final AbstractDialogPage page)
	{
		cholder.removeAll();
		
		String[] choices;
		
		// Same flag-as-index scheme as the image block, using ext.codeeditor and
		// ext.codeeditor.path.
		if(Session.instance().fetchInt("ext.codeeditor") == 1)
		{
			choices = new String[] {
				lang.get("prefs.tools.builtin"),
				Session.instance().fetchString("ext.codeeditor.path"),
				lang.get("globals.chooseapp")
			};
		}
		else
		{
			choices = new String[] {
				lang.get("prefs.tools.builtin"),
				lang.get("globals.chooseapp")
			};
		}
		
		codeChooser = new JComboBox<>(choices);
		
		codeChooser.setBackground(Theme.INPUT_COLOR);
		codeChooser.setSelectedIndex(Session.instance().fetchInt("ext.codeeditor"));
		codeChooser.addActionListener(new ActionListener()
		{	
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				Object o = codeChooser.getSelectedItem();
				log.debug(o);
				
				page.fireButtonEvent(ButtonEvent.ENABLE_BUTTON, ButtonNames.APPLY);
					
				if(o.equals(lang.get("globals.chooseapp")))
				{
					File app;
					app = UI.showOpenFileChooser(lang.get("globals.chooseapp"));
				
					if (app != null)
					{
						Session.instance().put("ext.codeeditor", 1);
						Session.instance().put("ext.codeeditor.path", app.getAbsolutePath());
						refreshCodeChooser(page);
					}
				}
				else if(o.equals(lang.get("prefs.tools.builtin")))
				{
					// Built-in editor means flag 0 and an empty path, so the next rebuild shows
					// two entries with index 0 selected.
					Session.instance().put("ext.codeeditor", 0);
					Session.instance().put("ext.codeeditor.path", "");
				}
				else
				{
					Session.instance().put("ext.codeeditor", 1);
				}
			}
		});
		
		cholder.add(codeChooser, BorderLayout.CENTER);
		
		cholder.revalidate();
		cholder.repaint();
	}
}
