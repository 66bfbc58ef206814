/*
 * Stand-in for PulpCore's asset-tool properties (no jar is served): plain key=value text, as
 * java.util.Properties reads it, with the typed getters the font resource calls.
 */
package pulpcore.assettools;

import java.awt.Color;
import java.util.Properties;

public class CoreProperties extends Properties
{
    public float getFloatProperty(String key, float def)
    {
        try
        {
            return Float.parseFloat(getProperty(key, String.valueOf(def)).trim());
        }
        catch(NumberFormatException e)
        {
            return def;
        }
    }

    public int getIntProperty(String key, int def)
    {
        return (int) getFloatProperty(key, def);
    }

    /**
     * Comma-separated values, each trimmed; "Serif, Dialog" gives {"Serif", "Dialog"}.
     */
    public String[] getListProperty(String key, String def)
    {
        String[] list = getProperty(key, def).split(",");

        for(int i = 0; i < list.length; i++)
        {
            list[i] = list[i].trim();
        }

        return list;
    }

    /**
     * Hex colours with an optional # or 0x: six digits are RGB, eight are ARGB. Anything else
     * gives def.
     */
    public Color getColorProperty(String key, Color def)
    {
        String s = getProperty(key);

        if(s == null)
        {
            return def;
        }

        s = s.trim().replaceFirst("^(#|0x)", "");

        try
        {
            long v = Long.parseLong(s, 16);
            return s.length() == 8 ? new Color((int) v, true) : s.length() == 6 ? new Color((int) v) : def;
        }
        catch(NumberFormatException e)
        {
            return def;
        }
    }
}
