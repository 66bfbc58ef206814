/*
 * Editor tab for one sound clip: a SoundPage with a gradient title bar showing the clip name above
 * it. Save, edit-menu mounting and close are passed on to the page. The page and the title bar are
 * added later on the Swing event thread, so titlePanel stays null until that has run. Building the
 * title bar also remounts the application's edit and view menus, and the tab saves no state of its
 * own.
 */
package callera.sw.editors.sound;

import com.explodingpixels.macwidgets.HudWidgetFactory;
import com.jidesoft.swing.PaintPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import callera.core.engine.sound.ISoundClip;
import callera.sw.SW;
import callera.sw.app.doc.AbstractEditor;
import callera.sw.app.doc.AbstractEditorComponent;
import callera.sw.app.doc.CalleraDoc;
import callera.sw.lnf.Theme;

public class SoundTab extends JPanel implements AbstractEditorComponent, ActionListener
{
    private SoundEditor editor;
    private final ISoundClip model;
    private final CalleraDoc doc;
    private TitlePanel titlePanel;
    private final SoundPage soundPage;
    
    public SoundTab(CalleraDoc doc, ISoundClip sound)
    {
		model = sound;
		this.doc = doc;
		setLayout(new BorderLayout());
		
		soundPage = new SoundPage(this, sound);
		
	    // titlePanel is assigned only inside this deferred task, and rename depends on it.
	    SwingUtilities.invokeLater(new Runnable() 
		{
			public void run()
			{
			    add(soundPage, BorderLayout.CENTER);
			    add(titlePanel = new TitlePanel(sound.getName()), BorderLayout.NORTH);
			}
		});
    }   
    
    public void init(AbstractEditor editor)
    {
    	// Throws ClassCastException unless the editor is a SoundEditor.
    	this.editor = (SoundEditor) editor;
    }
    
	public CalleraDoc getDocument()
	{
		return doc;
	}
    
    public AbstractEditor getEditor()
    {
    	return editor;
    }
    
    public void save(boolean saveToMemory)
    {
    	// The page's save runs the same way for both values of saveToMemory.
    	soundPage.save();
    }

    public void mountMenu(JMenu editMenu)
	{
    	soundPage.mountMenu(editMenu);
	}
	
	public void mountViewMenu(JMenu viewMenu)
	{
		//none
	}
    
    public void actionPerformed(ActionEvent e)
	{
    	
	}
	
	/**
	 * The returned panel is empty and transparent. The real work is the menu swap: the edit menu
	 * gets the sound page's items, and the view menu is rebuilt with nothing added by this tab.
	 */
	public JPanel createTabPanel()
	{
		JPanel panel = new JPanel();
		panel.setOpaque(false);

		SW.get().getApp().unmountEditMenu();
		mountMenu(SW.get().getApp().getEditMenu());

		SW.get().getApp().unmountViewMenu();
		SW.get().getApp().populateViewMenu(SW.get().getApp().getViewMenu());	
		mountViewMenu(SW.get().getApp().getViewMenu());
		
		return panel;
	}
	
	public SoundPage getSoundPage()
	{
		return soundPage;
	}
	
	/**
	 * Vertical gradient bar 35 pixels high with a one-pixel bottom line, holding the clip name and
	 * the tab panel.
	 */
	private final class TitlePanel extends PaintPanel
    {	
    	public JLabel nameLabel;
    	
    	public TitlePanel(String name)
    	{
    		setVertical(true);
    		setStartColor(Theme.COMMAND_BAR_START); 
    		setEndColor(Theme.COMMAND_BAR_END);

    		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    		setPreferredSize(new Dimension(1, 35)); 
    		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0), BorderFactory.createMatteBorder(0, 0, 1, 0, Theme.BORDER_COLOR)));
    		
    		nameLabel = HudWidgetFactory.createHudLabel(name);
    		nameLabel.setForeground(Theme.TEXT_COLOR);
    		nameLabel.setFont(SW.get().getFonts().getTitleBoldFont());
    		add(Box.createHorizontalStrut(6));	
    		add(nameLabel);
    		add(Box.createHorizontalGlue());
    			
    		// Building the title bar therefore remounts the application menus.
    		add(createTabPanel());
    		add(Box.createHorizontalGlue());	
    	}
    }
	
	/**
	 * Model name, tab refresh, dirty mark and then the label; titlePanel must already exist from
	 * the deferred setup.
	 */
	public void rename(String newName)
	{
		model.setName(newName);
		SW.get().getWorkspace().refreshCurrentTab();
		
		getDocument().markAsDirty();
		titlePanel.nameLabel.setText(newName);
	}
	
	@Override 
	public void close()
	{
		// Stops playback so the clip doesn't keep sounding after the tab closes.
		soundPage.getPlaybackPanel().stopSound();
	}
	
    @Override public String exportState() 
    { 
    	// Always an empty string; importState ignores its argument.
    	return ""; 
    }
    
    @Override public void importState(String state) 
    {

    }
}
