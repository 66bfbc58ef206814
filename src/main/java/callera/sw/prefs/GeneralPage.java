/*
 * Builds the general preferences page for the preview target, tab style, workspace folder and
 * asset-import scale and resize. The browser and tab combos only enable the Apply button when
 * changed, and the get...Selection methods turn their indexes back into values.
 * refreshWorkspaceChooser rebuilds the workspace block. It keeps the pending folder in
 * workspaceSelection, tests that a picked folder is writable and redraws itself after each pick.
 * The import combos start from Session values and are read back as an index or a Scale.
 */
package callera.sw.prefs;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.ButtonNames;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

import callera.core.lib.Game;
import callera.sw.Session;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.FileHelper;
import callera.sw.util.Locations;
import callera.sw.util.UI;
import callera.sw.util.comp.GroupButton;
import callera.sw.util.dg.DialogPanel;
import callera.sw.util.dg.MessageDialog;

public class GeneralPage extends BaseOptionPage
{
	private static final Logger log = Logger.getLogger(GeneralPage.class);
	private static final LanguagePack lang = LanguagePack.get();
	
	private JComboBox<String> browserChooser;
	private JComboBox<String> tabChooser;
	private JComboBox<String> tabColoredChooser;
	private JComboBox<String> workspaceChooser;
	private JComboBox<Game.Scale> scaleChooser;
	private JComboBox<String> resizeChooser;
	private JPanel wholder;
	/**
	 * Null means nothing has been picked yet, so the next refresh seeds it from the session's
	 * workspace dir. It stays null if that refresh returns early because a game is open.
	 */
	private String workspaceSelection;
	
	public GeneralPage(String name, Icon icon)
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
		final DialogPanel panel = new DialogPanel(Theme.LIGHT_BG_COLOR);
		
		panel.addHeader(lang.get("prefs.gen.where.title"));
		
		//Browser settings
		browserChooser = new JComboBox<>(new String[] {
			lang.get("prefs.gen.where.browser"),
			lang.get("prefs.gen.where.player")
		});
		
		browserChooser.setBackground(Theme.INPUT_COLOR);
		// Index 0 means preview in the browser, and getBrowserSelection maps it back the same way.
		browserChooser.setSelectedIndex(Session.instance().previewFromBrowser() ? 0 : 1);
		browserChooser.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				page.fireButtonEvent(ButtonEvent.ENABLE_BUTTON, ButtonNames.APPLY);
			}
		});
		
		panel.addGenericRow(browserChooser);
		
		panel.finishBlock();
		
		//Tab settings
		panel.addHeader(lang.get("prefs.gen.tab.title"));
		
		tabChooser = new JComboBox<>(new String[] {
			lang.get("prefs.gen.tab.var"),
			lang.get("prefs.gen.tab.fix")
		});
		
		tabChooser.setBackground(Theme.INPUT_COLOR);
		// Index 0 is variable-width tabs and 1 is fixed. So fixedWidthTabs true selects 1, and
		// getTabLayoutSelection then returns false because it reports the variable-width choice.
		tabChooser.setSelectedIndex(Session.instance().fixedWidthTabs() ? 1 : 0);
		tabChooser.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				page.fireButtonEvent(ButtonEvent.ENABLE_BUTTON, ButtonNames.APPLY);
			}
		});
		
		panel.addGenericRow(tabChooser);
		
		
		tabColoredChooser = new JComboBox<>(new String[] {
			lang.get("prefs.gen.tab.uncolored"),
			lang.get("prefs.gen.tab.colored")
		});
		
		tabColoredChooser.setBackground(Theme.INPUT_COLOR);
		// Index 1 means colored, matching getTabColoredSelection.
		tabColoredChooser.setSelectedIndex(Session.instance().coloredTabs() ? 1 : 0);
		tabColoredChooser.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				page.fireButtonEvent(ButtonEvent.ENABLE_BUTTON, ButtonNames.APPLY);
			}
		});
		
		panel.addGenericRow(tabColoredChooser);
		
		panel.finishBlock();
		
		//Workspace settings
		panel.addHeader(lang.get("prefs.gen.workspace.title"));
		
		wholder = new JPanel(new BorderLayout());
		wholder.setBackground(panel.getBackground());
	
		refreshWorkspaceChooser(page);
		panel.addGenericRow(wholder);
		
		panel.finishBlock();
		
		//Asset Importer Settings
		scaleChooser = new JComboBox<>(Game.Scale.values());
		resizeChooser = new JComboBox<>(new String[] {
			lang.get("prefs.gen.asset.resize1"),
			lang.get("prefs.gen.asset.resize2"),
			lang.get("prefs.gen.asset.resize3")
		});
		
		panel.addHeader(lang.get("prefs.gen.asset.title"));
		
		//Fall back to the setting stored as an index when it isn't a scale name
		try
		{
			scaleChooser.setSelectedItem(Game.Scale.fromName(Session.instance().fetchString("ui.import.scale")));
		}
		catch (IllegalArgumentException e)
		{
			scaleChooser.setSelectedIndex(Session.instance().fetchInt("ui.import.scale"));
		}
		// The resize setting is stored as an index into the three resize labels.
		resizeChooser.setSelectedIndex(Session.instance().fetchInt("ui.import.resize"));
		
		panel.addGenericRow(lang.get("prefs.gen.asset.scale"), scaleChooser);
		panel.addGenericRow(lang.get("prefs.gen.asset.resize"), resizeChooser);
		
		panel.finishBlock();
		
		panel.addFinalRow(new JLabel());

		return panel;
	}
	
	public void refreshWorkspaceChooser(final AbstractDialogPage page)
	{
		// A call before createPage has built the holder does nothing.
		if(wholder == null)
		{
			return;
		}
		
		wholder.removeAll();
		
		// While a game is open, the block shows a message instead of a chooser.
		if(Game.getGame() != null)
		{
			JLabel message = new JLabel(lang.get("prefs.gen.workspace.msg")); 
			message.setForeground(Theme.TEXT_COLOR);
			wholder.add(message);
			return;
		}
		
		String currentFolder = Session.instance().getWorkspaceDir();
		
		if(workspaceSelection == null)
		{
			workspaceSelection = currentFolder;
		}
		
		ArrayList<String> choices = new ArrayList<String>();
		int index = 0;
		
		File home = new File(Locations.USER_HOME).getAbsoluteFile();
		final File userDirFile = new File(Locations.USER_DIR).getAbsoluteFile();
		
		//Add Default Folders
		choices.add(Locations.USER_HOME);
		
		File oldDir = new File(currentFolder).getAbsoluteFile();
		File selectedDir = new File(workspaceSelection).getAbsoluteFile();
		
		// The choices are home, then the saved folder unless it is home, then a pending folder
		// that is neither, then the pick-a-folder entry. Example: home /h, saved /w and pending /x
		// give [/h, /w, /x, pick] with index 2. If the saved folder is home, they give [/h, /x,
		// pick] with index 1.
		if(!oldDir.equals(home))
		{
			choices.add(currentFolder);
		}
		
		//Set Current Workspace
		if(selectedDir.equals(home))
		{
			index = 0;
		}
		
		else if(selectedDir.equals(oldDir))
		{
			index = 1;
		}
		
		else
		{
			choices.add(workspaceSelection);
			index = 1;
			
			if(!oldDir.equals(home))
			{
				index = 2;
			}
		}
		
		choices.add(lang.get("globals.choosef"));
		
		workspaceChooser = new JComboBox<>(choices.toArray(new String[choices.size()]));
		workspaceChooser.setBackground(Theme.INPUT_COLOR);
		// The listener is attached after setSelectedIndex, so building the combo does not fire it.
		workspaceChooser.setSelectedIndex(index);
		workspaceChooser.addActionListener(new ActionListener()
		{	
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				String selection = (String) workspaceChooser.getSelectedItem();
				log.debug(selection);
				
				page.fireButtonEvent(ButtonEvent.ENABLE_BUTTON, ButtonNames.APPLY);
				
				if(selection.equals(lang.get("globals.choosef")))
				{	
					File newDir = UI.showOpenFolderChooser(lang.get("globals.choosef"));
							
					// A cancelled chooser keeps the previous pending folder, which is then tested
					// again. Picking the program's working directory sets an empty selection,
					// which the check below always rejects with a warning.
					if(newDir != null)
					{
						if(newDir.equals(userDirFile))
						{
							workspaceSelection = "";
						}
						else
						{
							workspaceSelection = newDir.getAbsolutePath();
						}
					}
				}
				else
				{
					workspaceSelection = selection;
				}
				
				//Test Write directory
				File tempFile = new File(workspaceSelection + File.separator + "temp");
				
				boolean check = tempFile.mkdir();
				
				// A temp folder that was there already is the user's own: it stays, and the folder
				// counts as writable if it is.
				if(check)
				{
					FileHelper.delete(tempFile);
				}
				else
				{
					check = tempFile.exists() && tempFile.getParentFile().canWrite();
				}
				
				// After the warning, the pending folder resets to the user's home, and the rebuild
				// then lists and selects it.
				if(!check || workspaceSelection.isEmpty())
				{
					MessageDialog.showWarningDialog(lang.get("prefs.gen.workspace.dg1"), 
					lang.get("prefs.gen.workspace.dg2"));
					
					workspaceSelection = Locations.getUserHome();
				}
				
				// The rebuild replaces this combo with one that lists and selects the new pending
				// folder.
				refreshWorkspaceChooser(page);
			}
		});
		
		wholder.add(workspaceChooser, BorderLayout.CENTER);
		
		GroupButton viewButton = new GroupButton(0);
		
		viewButton.setText(lang.get("prefs.gen.workspace.view"));
		viewButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Opens the workspace saved in Session, not the pending selection.
				FileHelper.revealInExplorer(Session.instance().getWorkspaceDir() + Locations.getFolderPrefix());
			}
		});

		wholder.add(viewButton, BorderLayout.EAST);
		
		wholder.revalidate();
		wholder.repaint();
	}
	
	public String getScaleSelection()
	{
		// Returns the selected Scale's toString, not its index.
		return scaleChooser.getSelectedItem().toString();
	}
	
	public int getResizeSelection()
	{
		return resizeChooser.getSelectedIndex();
	}
	
	public boolean getTabLayoutSelection()
	{
		return tabChooser.getSelectedIndex() == 0;
	}
	
	public boolean getTabColoredSelection()
	{
		return tabColoredChooser.getSelectedIndex() == 1;
	}
	
	public boolean getBrowserSelection()
	{
		return browserChooser.getSelectedIndex() == 0;
	}
	
	public String getWorkspaceSelection()
	{
		return workspaceSelection;
	}
	
	public void clearWorkspaceSelection()
	{
		workspaceSelection = null;
	}
}
