/*
 * Combo-box model for a dropdown: a DropdownConverter supplies the items and their IDs, and a
 * CodeConverter writes the chosen item into generated code. The model starts empty and is filled
 * only by initList, so initList must run before selection or code output make sense. The selection
 * is stored as an item but read and set by ID, and items whose ID is NORMAL_ITEM_ID or
 * CONTROL_ITEM_ID stand for their list index. copy shares both converters with the original.
 */
package callera.sw.editors.snippet.designer.dropdown;

import javax.swing.DefaultComboBoxModel;

import callera.core.engine.snippet.ISnippet;
import callera.sw.editors.snippet.designer.block.Block;
import callera.sw.editors.snippet.designer.codebuilder.CodeBuilder;

public class DropdownData extends DefaultComboBoxModel<Object>  
{
	private final DropdownConverter converter;
    private final CodeConverter codeConverter;

    public DropdownData(DropdownConverter converter, CodeConverter codeConverter)
    {
    	this.converter = converter;
        this.codeConverter = codeConverter;
    }
         
    public DropdownData(String[] languageKeys, CodeConverter codeConverter)
    {
        this(new DefaultDropdownConverter(languageKeys), codeConverter);
    }
    
    /**
     * The phrases are returned as the same array each time, and NORMAL_ITEM_ID makes selection work
     * by list index.
     */
    public DropdownData(final String[] phrases, String[] codeTexts)
    {
        this(new DropdownConverter()
        {
            
            public int getIDForItem(Object o)
            {
                return NORMAL_ITEM_ID;
            }
            
            public Object[] getItems()
            {
                return phrases;
            }
        }, new DefaultCodeConverter(codeTexts));
    }
        
    public boolean containsVariable()
    {
        // setSnippet relies on this being true, because its cast throws ClassCastException for any
        // other converter.
        return converter instanceof VarDropdownConverter;
    }

    public void setSnippet(ISnippet model)
    {
        ((VarDropdownConverter) converter).setSnippet(model);
    }
    
    public DropdownData copy()
    {
        // The copy starts with an empty list and no selection until its own initList runs.
        return new DropdownData(converter, codeConverter);
    }

    public synchronized void initList()
    {
        // The selection is saved before clearing so it can be restored if the new items still
        // contain it. Otherwise the first item is selected, and an empty list leaves nothing
        // selected.
        Object selected = this.getSelectedItem();
        removeAllElements();

        Object[] items = converter.getItems();
        
        for(Object s : items)
        {
             addElement(s);
        }
        
        if(selected == null || getIndexOf(selected) < 0)
        {
            if(getSize() > 0)
            {
                setSelectedItem(getElementAt(0));
                fireContentsChanged(this, 0, getSize());
            }
        }
        
        else
        {
            setSelectedItem(selected);
            fireContentsChanged(this, 0, getSize());
        } 
    }
    
    public int getSelectedElement()
    {
        // With NORMAL_ITEM_ID items, selecting the third item returns 2, while a converter that
        // gives another ID has that ID returned directly.
        int ID = converter.getIDForItem(this.getSelectedItem());
        
        if(ID == DropdownConverter.NORMAL_ITEM_ID)
            return this.getIndexOf(this.getSelectedItem());

        if(ID == DropdownConverter.CONTROL_ITEM_ID)
            return this.getIndexOf(this.getSelectedItem());
        
        return ID;
    }

    public void selectElement(int ID)
    {
        // For items whose ID is NORMAL_ITEM_ID or CONTROL_ITEM_ID, the argument is used as a list
        // index, so selectElement(2) selects the third item. Otherwise the first item whose
        // converter ID equals the argument is selected and the loop stops.
        for(int i = 0; i < this.getSize(); i++)
        {            
            Object o = getElementAt(i);
            int resourceID = converter.getIDForItem(o);
            
            if(resourceID == DropdownConverter.NORMAL_ITEM_ID)
                this.setSelectedItem(getElementAt(ID));

            if(resourceID == DropdownConverter.CONTROL_ITEM_ID)
                this.setSelectedItem(getElementAt(ID));

            if(converter.getIDForItem(o) == ID)
            {
                this.setSelectedItem(o);
                return;
            }
        }
    }

    public void toCode(CodeBuilder b, int index, Block block)
    {
       // Both the selected index and the item itself are passed, so a CodeConverter can use
       // either; index is passed through unchanged.
       codeConverter.toCode(b, index, block, this.getIndexOf(this.getSelectedItem()), this.getSelectedItem());
    }

	public Object[] getItems() 
	{	
		// This reads straight from the converter, so the result can differ from the items now in
		// the model until initList runs again.
		return converter.getItems();
	}

	//Supplies the items of a dropdown and their IDs
	public static interface DropdownConverter
	{
	    /**
	     * Both IDs are negative, so they cannot clash with list indexes, and an item with either
	     * ID is selected and reported by its position.
	     */
	    public static final int NORMAL_ITEM_ID = -1;
	    public static final int CONTROL_ITEM_ID = -2;
	    
	    public int getIDForItem(Object o);
	    
	    public Object[] getItems();
	}
}
