/*
 * Shows the game's input controls as editable items in a scrolling, wrapping panel and writes them
 * back to the game's controller map. The constructor builds one ControlItem per control already in
 * that map and places a CreateNewPanel after them. Creating a control through that panel, deleting
 * one, or pressing Apply updates the local item set and then calls save. save clears the
 * controller map and refills it from the items, keyed by item ID. New names and IDs are worked out
 * from the controller map, so a change becomes visible to those lookups only after save has run.
 */
package callera.sw.editors.game.controls;

import com.jidesoft.swing.PaintPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import misc.comp.ModifiedFlowLayout;

import callera.core.engine.input.IControl;
import callera.core.lib.Game;
import callera.sw.SW;
import callera.sw.actions.Actions;
import callera.sw.app.App;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.UI;
import callera.sw.util.comp.CapsuleButton;
import callera.sw.util.comp.CreateNewPanel;
import callera.sw.util.listeners.CreateNewListener;
import callera.sw.util.listeners.DeleteListener;

@SuppressWarnings("serial")
public final class ControlsPage
        extends JPanel
        implements CreateNewListener, DeleteListener
{    
    private static final LanguagePack lang = LanguagePack.get();
    /**
     * The page's own record of the item editors on screen. save copies this set into the game's
     * controller map, and every lookup over the items iterates it in HashSet order.
     */
    private final HashSet<ControlItem> items = new HashSet<>();
    /**
     * Set inside the TitlePanel constructor, which runs in this constructor before the controls
     * are loaded, so setEnabledButton can use it once the page exists.
     */
    private CapsuleButton apply;
    /**
     * Counter for generated names. It only increases and is never reset, so a name already tried
     * is not tried again by later calls.
     */
    private int nextID = 0;
    
    private final JScrollPane scroller;
    private final JPanel mainPanel;
    private final CreateNewPanel newPanel;
    
    public ControlsPage()
    {
        mainPanel = new JPanel();            
        mainPanel.setLayout(new ModifiedFlowLayout(FlowLayout.LEFT, 10, 10));        
        mainPanel.setBackground(Theme.EDITOR_BG_COLOR);
        
        scroller = UI.createScrollPane(mainPanel);
        
        mainPanel.revalidate();
        scroller.revalidate();
        
        setLayout(new BorderLayout());        
        setBackground(Theme.BG_COLOR);

        add(new TitlePanel(), BorderLayout.NORTH);
        add(new ExplanationPanel(), BorderLayout.SOUTH);
        add(scroller, BorderLayout.CENTER);
        
        // Each control currently in the game's controller map becomes one item, with its name, key
        // list and ID.
        for(IControl control : Game.getGame().getNewController().values())
        {
            ControlItem item = new ControlItem(this, control.getName(), control.getKeys(), control.getID());
            mainPanel.add(item);
            items.add(item);
        }
        
        // Added after every existing item so it stays last. addAddon keeps it last by taking it
        // out and adding it back after the new item.
        newPanel = new CreateNewPanel(this, lang.get("input.create"));       
        mainPanel.add(newPanel);
        
        // Moving the pointer over the empty page area, or over the create panel, calls clear on
        // every item.
        mainPanel.addMouseMotionListener(new MouseMotionAdapter()
        {
            @Override
            public void mouseMoved(MouseEvent e)
            {
                clearAll();
            }           
        });
        
        newPanel.addMouseMotionListener(new MouseMotionAdapter()
        {
            @Override
            public void mouseMoved(MouseEvent e)
            {
                clearAll();
            }           
        });
    }
    
    public void clearAll()
    {
        for(ControlItem item : items)
        {
            item.clear();
        }
    }
    
    /**
     * Linear scan that returns true at the first item whose getKeyName equals key. It returns
     * false when there are no items.
     */
    public boolean containsKey(String key)
    {
        for(ControlItem item : items)
        {
            if(item.getKeyName().equals(key))
            {
                return true;
            }
        }
        
        return false;
    }
    
    public String getNextControlName()
    {
        String s = "";
        
        boolean flag = true;
        
        // Tries successive counter values until the localized name built from one matches no
        // control name in the controller map. Example: if the names for 0 and 1 are taken and
        // nextID is 0, it tries 0, then 1, returns the name for 2, and leaves nextID at 3.
        while(flag)
        {
            flag = false;
            
            s = lang.get("input.newname", String.valueOf(nextID));
            nextID++;
            
            for(IControl control : Game.getGame().getNewController().values())
            {
                if(control.getName().equals(s))
                {
                    flag = true;
                    break;
                }
            }
        }
        
        return s;
    }
    
    /**
     * Builds a new control with a generated name, a fresh ID and a single default key, shows it
     * before the create panel, and saves at once.
     */
    public void addAddon(String name)
    {
        mainPanel.remove(newPanel);
        
        String newName = getNextControlName();
        ArrayList<Integer> keys = new ArrayList<Integer>();
        keys.add(KeyEvent.VK_A);
        ControlItem item = new ControlItem(this, newName, keys, getNextID());
        
        mainPanel.add(item);
        mainPanel.add(newPanel);
        mainPanel.revalidate();
        scroller.revalidate();
        
        items.add(item);        
        // Saving right after adding puts the new control into the controller map, which getNextID
        // and getNextControlName read on the next call.
        save();
    }    
    
    /**
     * One more than the largest ID in the controller map. Example: IDs 0 and 3 give 4, and an
     * empty map gives -1 + 1 = 0.
     */
    private static int getNextID()
    {
        int max = -1;
        
        for(IControl control : Game.getGame().getNewController().values())
        {
            max = Math.max(control.getID(), max);
        }
        
        return max + 1;
    }
    
    /**
     * The argument must be a ControlItem, because it is cast before the prompt is shown. Nothing
     * changes unless the user answers YES.
     */
    public void delete(Object item)
    {
        if(UI.showYesNoPrompt
            (
                lang.getAbbreviated("globals.confirmdelete", new String[] { ((ControlItem) item).getKeyName() }), 
                "",
                lang.get("globals.remove"),
                lang.get("globals.noremove")            
            )
                == UI.Choice.YES
        )        
        {
            mainPanel.remove((ControlItem) item);
            mainPanel.repaint();        
            mainPanel.revalidate();
            scroller.revalidate();
            
            // Removed from the set before save, so the rebuilt controller map no longer contains
            // this control.
            items.remove(item);        
            save();
            
            SW.get().getWorkspace().onDeleteResource();
        }
    }
    
    /**
     * Rebuilds the controller map from scratch. Controls with no item are dropped, and if two
     * items share an ID, the one iterated later replaces the earlier.
     */
    public void save()
    {        
        Game.getGame().getNewController().clear();
        
        for(ControlItem item : items)
        {
            Game.getGame().getNewController().put(item.getID(), item.toControl());
        }
    }
    
    public void setEnabledButton(boolean b)
    {
        apply.setEnabled(b);
        // Passes the same enabled state on to the game settings dialog, keeping its button in step
        // with Apply.
        SW.get().getGameSettingsDialog().setEnabledButton(b);
    }
    
    /**
     * Declared as an inner class so it can assign the enclosing page's apply field and call its
     * save method.
     */
    private final class TitlePanel extends PaintPanel
    {
        public TitlePanel()
        {    
            super();
            
            setVertical(true);
            
            setStartColor(Theme.COMMAND_BAR_START);
            setEndColor(Theme.COMMAND_BAR_END);
            
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            setPreferredSize(new Dimension(1, 35));
            
            JLabel title = new JLabel(lang.get("library.controls"));
            title.setFont(SW.get().getFonts().getTitleBoldFont());
            title.setForeground(Theme.TEXT_COLOR);
            add(Box.createHorizontalStrut(10));
            title.setAlignmentY(0.5f);
            add(title);
            add(Box.createHorizontalGlue());
            
            CapsuleButton help = new CapsuleButton(lang.get("control.help"));
            help.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    App.showWebpage("http://www.docs.example/help/view/controls/");
                }                
            });
                        
            help.setAlignmentY(0.5f);
            add(help);
            add(Box.createHorizontalStrut(10));
            
            apply = new CapsuleButton();
            // Uses a copy of the shared input.apply action for this button. The added listener
            // then saves whenever that action fires.
            apply.setAction(Actions.getAction("input.apply").getCopy());
            apply.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    save();
                }                
            });        
            apply.setAlignmentY(0.5f);        
            add(apply);
            add(Box.createHorizontalStrut(10));
        }        
    }
    
    private final static class ExplanationPanel extends PaintPanel
    {
        public ExplanationPanel()
        {    
            super();
            
            setVertical(true);
            
            setStartColor(Theme.COMMAND_BAR_START);
            setEndColor(Theme.COMMAND_BAR_END);
            
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            setPreferredSize(new Dimension(1, 35));
            setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Theme.BORDER_COLOR));
            
            JLabel title = new JLabel(lang.get("control.explain"));
            title.setFont(SW.get().getFonts().getNormalFont());
            title.setForeground(Theme.TEXT_COLOR);
            add(Box.createHorizontalStrut(10));
            title.setAlignmentY(0.5f);
            add(title);
            add(Box.createHorizontalGlue());
        }        
    }
}
