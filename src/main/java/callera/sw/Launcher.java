/*
 * Startup entry point that prepares the process before the application itself is loaded. It
 * configures log4j from prefs/log4j.xml and applies the -debug and -info switches to the console
 * appenders. It then installs the global uncaught-exception handler and ensures a context class
 * loader exists. Next it sets OS-specific system properties, and finally it shows the first-time
 * splash and hands it to SW.main. Logging is set up before anything else so every later step is
 * logged, and the graphics properties are set before the splash opens its window.
 */
package callera.sw;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import misc.Version;

import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.varia.LevelRangeFilter;
import org.apache.log4j.xml.DOMConfigurator;

import callera.sw.util.Loader;

/**
 * Additional work performed before instantiating the actual application. All
 * the basic initialization etc., but not the heavy-handed loading and
 * displaying of stuff.
 */
public final class Launcher
{
    /**
     * Not instantiable; only the static main is used.
     */
    private Launcher()
    {
    }

    private static final Logger log = Logger.getLogger(Launcher.class);

    public static final Version CALLERA_VERSION = new Version(3, 4, 0, "beta4");
    public static final Version GAME_FORMAT = new Version(3, 4, 0);
    public static final Version LEAST_SUPPORTED_GAME_FORMAT = new Version(3, 4, 0);

    /**
     * Layout used under -debug: timestamp, level, thread and logger, followed by source file,
     * method and line.
     */
    public static final String DEBUG_LOG_FORMAT = "%d{ISO8601} %-5p [%t] %c (%F:%M:%L): %m%n";

    public static void main(String[] args)
    {
        // Wrapping the arguments as a list lets each switch be found with contains, in any
        // position or order.
        final List<String> argsList = Arrays.asList(args);

        // Configure log4j as soon as possible.
        DOMConfigurator.configure("prefs" + File.separator + "log4j.xml");

        log.info("Current Working Directory: " + System.getProperty("user.dir"));
        log.info("Invoked with arguments: " + argsList);

        // Enable source location in log4j.
        if (argsList.contains("-debug"))
        {
            log.info("-debug: Log source location enabled.");
            Layout debugLayout = new PatternLayout(DEBUG_LOG_FORMAT);
            // Relies on the log4j configuration defining appenders named "sysout" and "syserr".
            Logger.getRootLogger().getAppender("sysout").setLayout(debugLayout);
            Logger.getRootLogger().getAppender("syserr").setLayout(debugLayout);
        }

        // Console log level changed to INFO?
        if (argsList.contains("-info"))
        {
            // Only a LevelRangeFilter on "sysout" is lowered to INFO; any other filter leaves the
            // configured console level unchanged.
            final Filter filter = Logger.getRootLogger().getAppender("sysout").getFilter();
            if (filter instanceof LevelRangeFilter)
            {
                log.info("-info: Console log level changed to INFO.");
                ((LevelRangeFilter) filter).setLevelMin(Level.INFO);
            }
        }

        // Register global exception handler.
        final UncaughtExceptionHandler uncaughtExceptionHandler = new UncaughtExceptionHandler();
        // Registered before any window exists, so failures while showing the splash and starting
        // up reach the handler.
        uncaughtExceptionHandler.registerExceptionHandler();

        // Enforce ContextClassLoader.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        // A thread can have no context class loader; in that case the loader that loaded Launcher
        // is used.
        if (classLoader == null)
            Thread.currentThread().setContextClassLoader(Launcher.class.getClassLoader());

        // --------------------------------------------------------------------------------
        // Everything regarding graphics BELOW this point.

        final boolean isMac = System.getProperty("os.name").equals("Mac OS X");
        // Any system not identified as Mac OS X or Windows is treated as Linux.
        final boolean isWindows = System.getProperty("os.name").startsWith("Windows");
        final boolean isLinux = !isMac && !isWindows;

        // --------------------------------------------------------------------------------
        // System specific Apple properties.

        if (isMac)
        {
            // Sets the application name shown in the macOS application menu.
            System.setProperty("com.apple.mrj.application.apple.menu.about.name", "Callera");
        }

        // --------------------------------------------------------------------------------
        // Linux specific Java2D properties.

        else if (isLinux)
        {
            // Disable pixmap offscreen images.
            System.setProperty("sun.java2d.pmoffscreen", "false");
        }

        try
        {
            // An IOException from showing the splash or from SW.main is logged, and main then
            // returns.
            Splash splash = Splash.displaySplashFirstTime(Loader.getResource("res/global/splash.png"));
            SW.main(splash);
        }

        catch (IOException e)
        {
            log.error(e.getMessage(), e);
        }
    }
}
