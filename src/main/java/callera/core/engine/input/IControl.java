package callera.core.engine.input;

import java.util.ArrayList;

/**
 * A named game control: the keys that trigger it, under an ID that behaviours refer to.
 */
public class IControl
{
    private final String name;
    private final ArrayList<Integer> keys;
    private final int id;

    public IControl(String name, ArrayList<Integer> keys, int id)
    {
        this.name = name;
        this.keys = keys;
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public ArrayList<Integer> getKeys()
    {
        return keys;
    }

    public int getID()
    {
        return id;
    }
}
