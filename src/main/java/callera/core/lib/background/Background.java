package callera.core.lib.background;

import callera.core.api.Reference;
import callera.core.lib.Resource;

/**
 * A scene background. The type names its kind as the game's files store it.
 */
public class Background extends Resource
{
    protected String type;

    public Background(Reference r, String name, String desc, String type)
    {
        super(name, desc, r);
        this.type = type;
    }

    public String getType()
    {
        return type;
    }
}
