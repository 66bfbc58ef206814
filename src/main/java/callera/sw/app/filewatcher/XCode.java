/*
 * Finds an Xcode installation on macOS and keeps what it offers in static state for the rest of
 * the application. detectXcode tries candidate developer directories in a fixed order.
 * detectXcodeAt tests each one by running "xcodebuild -version" with DEVELOPER_DIR set to that
 * directory, and the first whose output starts with "Xcode " is accepted. Accepting a directory
 * sets the shared prefix and version, stores the path in the session and calls loadVersions.
 * loadVersions rescans the platform folders for SDKs, simulator runtimes and device types, and
 * registers each compatible device and runtime pair as an iOS Simulator platform. The getters read
 * this static state, so they reflect only the most recent successful detection.
 */
package callera.sw.app.filewatcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import misc.ShortVersion;
import misc.Version;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import callera.core.lib.Game;
import callera.sw.Session;
import callera.sw.app.Platform;
import callera.sw.editors.game.mobile.IOSSimulatorDevice;
import callera.sw.loc.LanguagePack;
import callera.sw.util.FileHelper;
import callera.sw.util.Locations;
import callera.sw.util.StreamGobbler;
import callera.sw.util.Util;
import callera.sw.util.VerificationHelper;
import callera.sw.util.dg.MessageDialog;

/**
 * The XCode class provides functions to detect and interact with XCode.
 */
public class XCode
{
    private static final Logger log = Logger.getLogger(XCode.class);
    private static final LanguagePack lang = LanguagePack.get();
    
    /**
     * Fallback candidates tried after xcode-select and the session path: the standalone layout
     * first used by Xcode, then the in-bundle layout.
     */
    private static final String OLD_APPLE_PREFIX = "/Developer";
    private static final String NEW_APPLE_PREFIX = "/Applications/Xcode.app/Contents/Developer";
    /**
     * Stays 0.0 until a version string is parsed, so both isXCode*OrNewer checks return false
     * before detection. A failed parse keeps the previously parsed value.
     */
    private static float xcodeVersion;
    /**
     * Null means no Xcode has been accepted yet; checkXCode and getAppleDevFolder use this null as
     * "not found".
     */
    private static String applePrefix;
    
    //additional location of iOS simulator runtimes
    public static final String IOS_SIMULATOR_EXTRA_RUNTIMES = "/Library/Developer/CoreSimulator/Profiles/Runtimes";
    
    private XCode()
    {
    }
    
    /**
     * Looks for XCode, first through the xcode-select command (unless
     * ignored in the session), then at the path stored in the session,
     * then at the default paths /Applications/Xcode.app and /Developer,
     * and finally by searching /Applications.
     */
    public static void detectXcode()
    {
        // The || chain short-circuits, so detection stops at the first directory that passes. The
        // session flag skips only the xcode-select candidate.
        if((!Session.instance().fetchBool(Session.XCODE_IGNORE_SELECT) && detectXcodeAt(runXcodeSelect())) ||
            detectXcodeAt(Session.instance().fetchString(Session.XCODE_PATH)) ||
            detectXcodeAt(NEW_APPLE_PREFIX) ||
            detectXcodeAt(OLD_APPLE_PREFIX))
        {
            return;
        }
        
        // Last resort: any entry up to three levels below /Applications whose name contains
        // "xcode" in any case, tried in the order findFile returns them.
        for(File file : findFile(new File("/Applications"), "xcode", 2))
        {
            if(detectXcodeAt(file.getAbsolutePath())) { return; }
        }
        
        log.warn("No Xcode found.");
    }
    
    /**
     * Collects matching files and directories recursively, and a directory's matches are added
     * before the directory itself. ".app" bundles are matched by name but never entered. depth
     * counts the levels still allowed to recurse: with depth 2, /Applications/A/B/Xcode-beta.app
     * is reached, but nothing below that level is.
     */
    private static ArrayList<File> findFile(File parent, String pattern, int depth)
    {
        ArrayList<File> toReturn = new ArrayList<File>();
        File[] list = parent.listFiles();
        
        // listFiles gives null when parent is not a readable directory; an empty result then ends
        // this branch.
        if(list == null)
        {
            return toReturn;
        }
        
        for(File file : list)
        {
            String name = file.getName();
            
            if(file.isDirectory())
            {
                if(name.endsWith(".app") == false && depth > 0)
                {
                    toReturn.addAll(findFile(file, pattern, depth - 1));
                }
            }
            
            if(StringUtils.containsIgnoreCase(name, pattern))
            {
                toReturn.add(file);
            }
        }
        
        return toReturn;
    }
    
    /**
     * Returns true only when xcodebuild reports an Xcode for path. Only then are applePrefix, the
     * session path, the version and the SDK lists changed. An IOException or InterruptedException
     * leaves all of them as they were.
     */
    private static boolean detectXcodeAt(String path)
    {
        try
        {
            String output = runXcodebuild(path);
            
            if(output == null || output.startsWith("Xcode ") == false)
            {
                return false;
            }
            
            log.info("Xcode found in the " + path + " directory.");
            // xcodebuild was run with the path as given, but the stored prefix is normalized. For
            // example, "/Applications/Xcode-beta.app" is stored as
            // "/Applications/Xcode-beta.app/Contents/Developer".
            if(path.endsWith("Developer") == false)
            {
                path += "/Contents/Developer";
            }
            applePrefix = path;
            Session.instance().put(Session.XCODE_PATH, applePrefix);
            
            //try to find the xcode version
            try
            {
                // Takes the three characters after "Xcode ". "Xcode 6.1.1" gives "6.1", which
                // parses to 6.1. "Xcode 10.1" gives "10.", which Float accepts as 10.0, so only
                // major.minor precision is kept for single-digit majors.
                xcodeVersion = Float.parseFloat(output.substring("Xcode ".length(), "Xcode ".length() + 3));
                log.info("Xcode Version: " + xcodeVersion);
            }
            catch(NumberFormatException e)
            {
                log.debug("Could not parse Xcode Version.");
            }
            catch(IndexOutOfBoundsException e)
            {
                log.debug("Could not parse Xcode Version.");
            }
            
            // Each successful detection rebuilds the SDK lists and simulator platforms for the
            // newly accepted Xcode.
            loadVersions();
            return true;
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return false;
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Returns the trimmed path printed by xcode-select, or "" when the command cannot run, is
     * interrupted or prints nothing. The result is then tested like any other candidate.
     */
    private static String runXcodeSelect()
    {
        try
        {
            ProcessBuilder pb = new ProcessBuilder("xcode-select", "--print-path");
            // stderr is merged into stdout so that one gobbler drains all output. It reads on its
            // own thread, so the process cannot stall on a full pipe before waitFor returns.
            pb.redirectErrorStream(true);
            Process p = pb.start();
            StreamGobbler inputGobbler = new StreamGobbler("xcode-select", p.getInputStream(), true, Level.DEBUG);
            inputGobbler.start();
            p.waitFor();
            String output = inputGobbler.getOutput();
            if(output == null)
            {
                return "";
            }
            return output.trim();
        }
        catch(IOException e1)
        {
            e1.printStackTrace();
            return "";
        }
        catch(InterruptedException e1)
        {
            e1.printStackTrace();
            return "";
        }
    }
    
    /**
     * Calls the xcodebuild binary to determine if, and what, Xcode exists.
     * 
     * @param developerDir The value of xcode's DEVELOPER_DIR env var.
     * @return Returns the output of "xcodebuild -version".
     * @throws IOException
     * @throws InterruptedException
     */
    private static String runXcodebuild(String developerDir) throws IOException, InterruptedException
    {
        ProcessBuilder pb = new ProcessBuilder("xcodebuild", "-version");
        pb.redirectErrorStream(true);
        Map<String, String> env = pb.environment();
        // DEVELOPER_DIR makes xcodebuild use the given installation instead of the system-selected
        // one, which lets each candidate be tested without changing global settings.
        env.put("DEVELOPER_DIR", developerDir);
        Process p = pb.start();
        StreamGobbler inputGobbler = new StreamGobbler("xcodebuild", p.getInputStream(), true, Level.DEBUG);
        inputGobbler.start();
        p.waitFor();
        return inputGobbler.getOutput();
    }
    
    public static String getApplePrefix()
    {
        return applePrefix;
    }

    /**
     * Platforms folder under the accepted prefix, or null before detection. loadVersions checks
     * for that null.
     */
    public static String getAppleDevFolder()
    {
        if (applePrefix == null)
        {
            return null;
        }
        return applePrefix + "/Platforms/";
    }
    
    public static boolean isXCode5OrNewer()
    {
        return xcodeVersion >= 5.0;
    }
    
    public static boolean isXCode6OrNewer()
    {
        return xcodeVersion >= 6.0;
    }

    /**
     * Check to see if XCode is available on this system, showing an
     * error dialog if it isn't.
     */
    public static boolean checkXCode()
    {
        if(applePrefix == null)
        {
            detectXcode();
            if(applePrefix == null)
            {
                MessageDialog.showGenericDialog(lang.get("build.hx.error.mac.xc"),
                        lang.get("build.hx.error.mac.xc2"));
                return false;
            }
        }
        return true;
    }
    
    /**
     * Shared lists that loadVersions clears and refills. The getters return these same list
     * objects, so callers see later reloads.
     */
    private static ArrayList<IOSSimulatorDevice> simdevicetypes = new ArrayList<IOSSimulatorDevice>();
    private static ArrayList<Version> rootSDKVersions = new ArrayList<Version>();
    private static ArrayList<Version> targetSDKVersions = new ArrayList<Version>();
    private static ArrayList<Version> simruntimeVersions = new ArrayList<Version>();
    
    public static ArrayList<Version> getRootSDKVersions()
    {
        return rootSDKVersions;
    }
    
    public static ArrayList<Version> getTargetSDKVersions()
    {
        return targetSDKVersions;
    }
    
    //retrieves and caches the versions of iphoneos and iphonesimulator sdks in the platform folder
    public static void loadVersions()
    {
        // Clearing first ensures that a rescan after switching Xcode keeps no entries from the
        // previous installation.
        simdevicetypes.clear();
        rootSDKVersions.clear();
        targetSDKVersions.clear();
        simruntimeVersions.clear();
        
        // On unsupported systems or without Xcode, the SDK lists get a single "0.0" entry so they
        // are never empty. The simulator lists stay empty, and the existing iOS Simulator
        // platforms are left untouched.
        if(!Util.isMacOSXSnowLeopardOrNewer() || getAppleDevFolder() == null)
        {
            rootSDKVersions.add(new ShortVersion("0.0"));
            targetSDKVersions.add(new ShortVersion("0.0"));
            return;
        }
        
        File plaf = new File(getAppleDevFolder());
        File iOSPlaf = new File(plaf, "iPhoneOS.platform");
        File isimPlaf = new File(plaf, "iPhoneSimulator.platform");
        File f = new File(isimPlaf, "Developer/SDKs");
        
        Collection<File> dirs = FileHelper.listDirs(f);
        log.debug("Found the following xcode iOS root SDKs: " + dirs);
        
        for(File dir : dirs)
        {
            String dirName = dir.getName();
            
            // The bare "iPhoneSimulator.sdk" carries no version, so it is skipped. A name like
            // "iPhoneSimulator8.1.sdk" yields "8.1" by removing the prefix and the last four
            // characters.
            if(dirName.equals("iPhoneSimulator.sdk"))
                continue;
            if(dirName.startsWith("iPhoneSimulator") && dirName.contains(".sdk"))
            {
                String version = dirName.substring("iPhoneSimulator".length());
                version = version.substring(0, version.length() - ".sdk".length());
                try {
                    rootSDKVersions.add(ShortVersion.parseVersion(version));
                } catch (IllegalArgumentException ex) {
                    log.warn("Could not parse the version number of one of your iPhoneSimulator SDKs: " + dirName);
                }
            }
        }
        // Newest first, so index 0 holds the highest SDK version found.
        Collections.sort(rootSDKVersions, Comparator.reverseOrder());
        
        f = new File(iOSPlaf, "DeviceSupport");
        dirs = FileHelper.listDirs(f);
        log.debug("Found the following xcode iOS target SDKs: " + dirs);
        for (File dir : dirs)
        {
            String dirName = dir.getName();
            
            // DeviceSupport folder names may have a suffix after a space. Only the text before the
            // first space is parsed, so "8.1 (build)" becomes "8.1".
            if (dirName.contains(" "))
            {
                dirName = dirName.substring(0, dirName.indexOf(" "));
            }
            try {
                targetSDKVersions.add(ShortVersion.parseVersion(dirName));
            } catch (IllegalArgumentException ex) {
                log.warn("Couldn't parse iOS target SDK: " + dirName);
            }
        }
        Collections.sort(targetSDKVersions, Comparator.reverseOrder());
        
        // Runtimes inside the Xcode bundle and in the system-wide Library location are merged. A
        // version present in both places is added twice.
        dirs = new ArrayList<File>();
        dirs.addAll(FileHelper.listDirs(new File(isimPlaf, "Developer/Library/CoreSimulator/Profiles/Runtimes")));
        dirs.addAll(FileHelper.listDirs(new File(IOS_SIMULATOR_EXTRA_RUNTIMES)));
        log.debug("Found the following xcode iOS simulator runtimes: " + dirs);
        for (File dir : dirs)
        {
            String dirName = dir.getName();
            if (dirName.startsWith("iOS") && dirName.endsWith(".simruntime")) {
                // "iOS 8.1.simruntime" gives "8.1". Only strings that VerificationHelper.isFloat
                // accepts are parsed; others are logged and skipped.
                String version = dirName.substring("iOS ".length());
                version = version.substring(0, version.length() - ".simruntime".length());
                if (VerificationHelper.isFloat(version)) {
                    simruntimeVersions.add(ShortVersion.parseVersion(version));
                } else {
                    log.warn("Could not parse the version number of one of your iPhoneSimulator runtimes: " + dirName);
                }
            }
        }
        
        f = new File(isimPlaf, "Developer/Library/CoreSimulator/Profiles/DeviceTypes");
        dirs = FileHelper.listDirs(f);
        log.debug("Found the following xcode iOS simulator device types: " + dirs);
        for (File dir : dirs)
        {
            String dirName = dir.getName();
            
            if (dirName.endsWith(".simdevicetype"))
            {
                simdevicetypes.add(IOSSimulatorDevice.createFromSimdevicetype(dir));
            }
        }
        
        // The branch is emptied before re-registering, so repeated loads do not pile up duplicate
        // simulator platforms. Every device type is paired with every runtime it reports as
        // compatible, and each pair is grouped under the runtime's version string.
        Platform.PlatformBranch branch = Platform.platforms.get("iOS Simulator");
        if (branch != null) {
            branch.clear();
        }
        for (IOSSimulatorDevice device : simdevicetypes)
        {
            for (Version runtime : simruntimeVersions)
            {
                if (device.isCompatibleWithRuntime(runtime))
                {
                    Platform.register(new Platform.IOSSimulatorPlatform(device, runtime), "iOS Simulator", String.valueOf(runtime));
                }
            }
        }
    }
    
    /**
     * Kills the iOS Simulator. 
     */
    public static void killSimulator()
    {
        // Runs killall through AppleScript's "do shell script" via osascript.
        Util.runCommand(true, new String[] {"osascript", "-e", "do shell script \"killall 'iOS Simulator'\""});
    }

    /**
     * Remove old versions of the game from the iOS Simulator's Application directory.
     */
    public static void cleanSimulatorFolder()
    {
        // Scans per-SDK folders such as "5.1" or "4.3.2" under the user's iPhone Simulator support
        // directory, covering only names starting with 4 through 9. In each app container below
        // them, it deletes the current game's bundle, named from either appName or getName, then
        // moves on to the next container after one deletion.
        File simHome = new File(Locations.getUserHome() + "/Library/Application Support/iPhone Simulator/");
        Collection<File> dirs = FileHelper.listDirs(simHome);
        
        //iOS Simulator has SDK folders like "5.1" but also "4.3.2" and "6.0"
        for(File dir : dirs)
        {
            if
            ( 
                dir.getName().startsWith("4") ||
                dir.getName().startsWith("5") ||
                dir.getName().startsWith("6") ||
                dir.getName().startsWith("7") ||
                dir.getName().startsWith("8") ||
                dir.getName().startsWith("9")
            )                
            {
                File loc = new File(simHome, dir.getName() + "/Applications");
                Collection<File> dirs2 = FileHelper.listDirs(loc);

                for(File dir2 : dirs2)
                {
                    Collection<File> dirs3 = FileHelper.listDirs(dir2);

                    for(File dir3 : dirs3)
                    {
                        if
                        (
                            dir3.getName().equals(Game.getGame().appName + ".app") ||
                            dir3.getName().equals(Game.getGame().getName() + ".app")
                        )
                        {
                            FileHelper.delete(dir3);
                            break;
                        }
                    }
                }
            }
        }
    }
}
