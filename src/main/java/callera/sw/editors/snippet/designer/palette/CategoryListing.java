/*
 * Panel of category buttons laid out three per row, one for each category of the primary palette
 * tree. Each button is paired with a SubPaletteContainer holding that category's sections and a
 * new Palette for the edit area's snippet. The constructor fills the caller's button-to-container
 * map and then keeps it as containerMap, so the caller and this panel share the same pairs.
 * Selecting a button records it, asks the parent container to refresh for it, and pushes the
 * selected container's active palette to the edit area's parent panel. close clears the parent and
 * edit-area references, so selection must not be used after it.
 */
package callera.sw.editors.snippet.designer.palette;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import callera.sw.editors.snippet.designer.ContextSet;
import callera.sw.editors.snippet.designer.EditArea;
import callera.sw.editors.snippet.designer.palette.tree.CategoryNode;
import callera.sw.editors.snippet.designer.palette.tree.PaletteNode;
import callera.sw.editors.snippet.designer.palette.tree.SectionNode;
import callera.sw.lnf.Theme;

@SuppressWarnings("serial")
public class CategoryListing extends JPanel
{
    private PaletteContainer parentPanel;
    private EditArea editArea;
    private final HashMap<CategoryNode, CategoryButton> buttonMap;
    private final HashMap<CategoryButton, SubPaletteContainer> containerMap;
    /**
     * Stays null until selectButton runs.
     */
    CategoryButton selectedButton = null;
    private final ArrayList<CategoryButton> buttons = new ArrayList<>();
    
    public CategoryListing(ContextSet context, HashMap<CategoryButton, SubPaletteContainer> map, EditArea editArea, PaletteContainer parentPanel)
    {
        super();
        this.parentPanel = parentPanel;
        this.editArea = editArea;
        setBackground(Theme.NEUTRAL_BG_COLOR);
        Border sideLines = BorderFactory.createMatteBorder(1, 0, 1, 0, Theme.BORDER_COLOR);
        Border paddingIn = BorderFactory.createEmptyBorder(5,5,5,5);
        setBorder(BorderFactory.createCompoundBorder(sideLines, paddingIn));
        // Zero rows lets GridLayout add as many rows as the three columns need.
        setLayout(new GridLayout(0, 3,10,5));
        buttonMap = new HashMap<>();	//CategoryNode -> Button
       
        
        // editArea has to be assigned before this loop, because addButton reads its parent panel
        // and snippet.
        for (CategoryNode category : PaletteNode.primaryTree.getElements())
        {
            CategoryButton button = new CategoryButton(this, category.getTitle(), category.getColor());
            buttonMap.put(category, button);
            addButton(context, category.getElements(), button, map);
        }
        
        containerMap = map;
    }
    
    /**Select the first category*/
    public void init()
    {
        // The first category of the tree is mapped back to its button, and selecting it refreshes
        // the parent and the palette context.
        selectButton(buttonMap.get(PaletteNode.primaryTree.getElementAt(0)));
    }
    
    public void close()
    {
        removeAll();
        parentPanel = null;
        editArea = null;
    }
    
    private void addButton(ContextSet context, List<SectionNode> subcategories, CategoryButton b, HashMap<CategoryButton, SubPaletteContainer> map)
    {
        Palette palette = new Palette(editArea.getParentPanel(), editArea.getSnippet());
        SubPaletteContainer container = new SubPaletteContainer(context, subcategories, palette, editArea);
        
        add(b); 
        buttons.add(b);
        map.put(b, container);
    }

    void repaintButtons()
    {
        for(CategoryButton b : buttons)
        {
            b.repaint();
        }
    }

    void selectButton(CategoryButton b)
    {
        this.selectedButton = b;
        refreshParent(b);
        this.repaint();
    }
    
    void refreshParent(CategoryButton category)
    {
        parentPanel.refresh(category);
        
        // The stored selectedButton is used rather than the argument, but when called through
        // selectButton the two are the same button.
        SubPaletteContainer c = containerMap.get(this.selectedButton);
            
        // A button without a container leaves the edit area's palette context unchanged.
        if(c != null)
        {
			editArea.getParentPanel().refreshPaletteContext(c.getActivePalette());
        }
    }

	public void refreshActivePalette(ContextSet currentContextSet) 
	{
		// When selectedButton is null or has no container, nothing is refreshed.
		SubPaletteContainer c = containerMap.get(this.selectedButton);
		
		if (c != null)
		{
			c.refreshActivePalette(currentContextSet);
		}
	}
}
