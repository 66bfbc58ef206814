package callera.sw.app.modes;

import callera.sw.Session;

/**
 * What the studio offers in the mode it runs in. The education mode (Session.isEducationMode)
 * leaves out Forge and the mobile, desktop, atlas and engine extension settings.
 */
public class AppCapabilities
{
    private static final AppCapabilities FULL = new AppCapabilities(true);
    private static final AppCapabilities EDUCATION = new AppCapabilities(false);

    private final boolean full;

    private AppCapabilities(boolean full)
    {
        this.full = full;
    }

    public static AppCapabilities get()
    {
        return Session.instance().isEducationMode() ? EDUCATION : FULL;
    }

    public boolean forgeEnabled()
    {
        return full && Session.instance().isCalleraForgeEnabled();
    }

    public boolean webSettingsEnabled()
    {
        return true;
    }

    public boolean allMobileEnabled()
    {
        return full;
    }

    public boolean desktopSettingsEnabled()
    {
        return full;
    }

    public boolean preloaderEnabled()
    {
        return true;
    }

    public boolean controlsEnabled()
    {
        return true;
    }

    public boolean atlasesEnabled()
    {
        return full;
    }

    public boolean engineExtensionsEnabled()
    {
        return full;
    }
}
