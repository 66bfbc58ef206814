/*
 * Describes a simulator device type read from a .simdevicetype folder: its name, its screen
 * diagonal in inches and the range of runtime versions it supports. createFromSimdevicetype parses
 * the folder's profile.plist and returns null when the file cannot be read or is not a dictionary.
 * The diagonal is worked out from the screen's pixel sizes and DPI values. Version bounds that the
 * profile leaves out default to the widest range.
 */
package callera.sw.editors.game.mobile;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListFormatException;
import com.dd.plist.PropertyListParser;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;

import javax.xml.parsers.ParserConfigurationException;

import misc.Version;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

import callera.sw.util.VerificationHelper;

public class IOSSimulatorDevice
{
    private static final Logger log = Logger.getLogger(IOSSimulatorDevice.class);
    
    private final String name;
    private final float displaySize;
    private final Version minRuntimeVersion, maxRuntimeVersion;

    /**
     * The argument's name must end in .simdevicetype. Example: "Phone A.simdevicetype" gives the
     * name "Phone A".
     */
    public static IOSSimulatorDevice createFromSimdevicetype(File simdevicetype)
    {
        //Strip away simdevicetype extension
        String name = simdevicetype.getName();
        name = name.substring(0, name.length() - ".simdevicetype".length());
        
        float displaySize = 0.0f;
        // Defaults used when the profile omits a bound, so such a device accepts any runtime
        // within these limits.
        Version minRuntimeVersion = new Version("0.0.0"), maxRuntimeVersion = new Version("255.255.255");
        
        File profile = new File(simdevicetype, "Contents/Resources/profile.plist");
        NSDictionary nsd = null;
        try
        {
            NSObject nso = PropertyListParser.parse(profile);
            if (nso instanceof NSDictionary)
                nsd = (NSDictionary) nso;
        }
        catch (IOException | PropertyListFormatException | ParseException | ParserConfigurationException | SAXException ex)
        {
            // Read and parse failures are logged and turn into a null result.
            log.error(ex.getMessage(), ex);
        }
        if (nsd == null)
            return null; //profile.plist not found, parsed incorrectly, or formatted incorrectly (i.e. not supported here) 
        
        double height = getInt(nsd, "mainScreenHeight");
        double width = getInt(nsd, "mainScreenWidth");
        
        double heightDPI = getInt(nsd, "mainScreenHeightDPI");
        double widthDPI = getInt(nsd, "mainScreenWidthDPI");
        
        // Converts each side from pixels to inches, then takes the diagonal. Example: 750x1334 px
        // at 326 DPI gives about 2.30 and 4.09 in, so sqrt(22.04) ≈ 4.694, ×10 = 46.94, rounded to
        // 47, /10 = 4.7.
        double squaredDisplaySize = Math.pow(width/widthDPI, 2.0) + Math.pow(height/heightDPI, 2.0);
        displaySize = Math.round(Math.sqrt(squaredDisplaySize) * 10) / 10.0f;
        
        if (nsd.containsKey("minRuntimeVersion"))
            minRuntimeVersion = new Version(getString(nsd, "minRuntimeVersion"));
        
        if (nsd.containsKey("maxRuntimeVersion"))
            maxRuntimeVersion = new Version(getString(nsd, "maxRuntimeVersion"));
        
        return new IOSSimulatorDevice(name, displaySize, minRuntimeVersion, maxRuntimeVersion);
    }
    
    /**
     * Expects the value to be an NSNumber and truncates it to an int before the size calculation.
     */
    private static int getInt(NSDictionary o, String key)
    {
        return ((NSNumber) o.objectForKey(key)).intValue();
    }
    
    private static String getString(NSDictionary o, String key)
    {
        return ((NSString) o.objectForKey(key)).toString();
    }
    
    public IOSSimulatorDevice(String name, float displaySize, Version minRuntimeVersion, Version maxRuntimeVersion)
    {
        this.name = name;
        this.displaySize = displaySize;
        this.minRuntimeVersion = minRuntimeVersion;
        this.maxRuntimeVersion = maxRuntimeVersion;
    }

    public String getName()
    {
        return name;
    }

    public float getDisplaySize()
    {
        return displaySize;
    }

    public Version getMinRuntimeVersion()
    {
        return minRuntimeVersion;
    }

    public Version getMaxRuntimeVersion()
    {
        return maxRuntimeVersion;
    }
    
    @Override
    public String toString()
    {
        return name + " (" + displaySize + "\")";
    }
    
    
    /**
     * Both bounds are inclusive, so a runtime equal to either the minimum or the maximum counts as
     * compatible.
     */
    public boolean isCompatibleWithRuntime(Version runtime)
    {
        return minRuntimeVersion.compareTo(runtime) <= 0 && maxRuntimeVersion.compareTo(runtime) >= 0;
    }
    
    public String asKey()
    {
        // After the helper's filtering, the regex strips every underscore and space, so "Phone
        // A_2" becomes "PhoneA2".
        return VerificationHelper.removeNonAlphanumericUnderscoreSpace(name).replaceAll("_| ", "");
    }
}
