/*
 * Turns language keys into the dropdown's displayed phrases by looking each key up in the shared
 * language pack on every request. An empty key array yields a single placeholder item instead of
 * an empty list. Every item reports NORMAL_ITEM_ID, so DropdownData selects and reports items by
 * list position.
 */
package callera.sw.editors.snippet.designer.dropdown;

import callera.sw.loc.LanguagePack;

public class DefaultDropdownConverter implements DropdownData.DropdownConverter
{   
    private final String[] keys;
    
    private static final LanguagePack lang = LanguagePack.get();
    private static final String[] EMPTY_ITEMS = {"---"};
    
    /**
     * @param languageKeys keys of the phrases shown as items
     */
    public DefaultDropdownConverter(String[] languageKeys) 
    {
        keys = languageKeys;
    }

 
    
    /**
     * NORMAL_ITEM_ID: DropdownData uses each item's list index as its ID.
     */
    public int getIDForItem(Object o)
    {
        return NORMAL_ITEM_ID;
    }

    public String[] getItems()
    {        
        String[] phrases;
        
        if (keys.length == 0)         
        {
            phrases = EMPTY_ITEMS;
        }
        
        else 
        {
            phrases = new String[keys.length];
            
            // A new array is built on each call, so with keys {"a","b"} the result is
            // {lang.get("a"), lang.get("b")}.
            for (int i = 0; i < keys.length; i++)
            {
                phrases[i] = lang.get(keys[i]);
            }
        }
        
        return phrases;
    }
}
