/*
 * Defines the targets a game can be run or tested on and files them into a static menu tree whose
 * insertion order sets the order in the menu and toolbar. Each target carries a build string, a
 * key and a label. Its constructor registers a preview action under "menu.file.preview." plus the
 * key, and that action's enablement delegates to the target's isEnabled. register then tags the
 * action with its platform and puts the platform in the tree. Subclasses narrow enablement by host
 * OS or by iOS runtime. Because constructors call SW.get(), it must return the app with its action
 * registry by the time this class loads.
 */
package callera.sw.app;

import java.util.HashMap;
import java.util.LinkedHashMap;

import misc.Version;

import org.apache.commons.lang3.ArrayUtils;

import callera.core.lib.Game;
import callera.sw.SW;
import callera.sw.actions.SAction;
import callera.sw.editors.game.mobile.IOSSimulatorDevice;
import callera.sw.util.Util;

public class Platform
{
	/**
	 * register stores each platform on its own test action under this key.
	 */
	public static String SACTION_TEST_KEY = "CalleraTestPlatform";
	
	//Order governs appearance in menu / toolbar
	
	public static PlatformBranch platforms = new PlatformBranch("platform");
	
	public static final Platform FLASH = new Platform("flash", "flash.player", "Flash (Player)");
	public static final Platform FLASH_BROWSER = new Platform("flash", "flash.browser", "Flash (Browser)");
	public static final Platform HTML5 = new Platform("html5", "html5", "HTML5 (Beta)");
	public static final Platform IOS_DEVICE = new IOSPlatform("ios", "ios.device", "iOS Device");
	public static final Platform ANDROID = new Platform("android", "android", "Android");
	public static final Platform CPPIA = new Platform("cppia", "cppia", "Cppia");
	public static final Platform WINDOWS = new DesktopPlatform("windows", "windows", "Windows");
	public static final Platform LINUX = new DesktopPlatform("linux", "linux", "Linux");
	public static final Platform MAC = new DesktopPlatform("mac", "mac", "Mac");
	
	/**
	 * Assigned in the static block only after all registration, so this target never appears in
	 * the tree.
	 */
	public static final Platform IOS_DEVICE_XCODE;
	
	public static final Platform IOS_SIMULATOR;
	
	static
	{
		// Both Flash targets share the level "Flash", giving root -> "Flash" -> {"Flash (Player)",
		// "Flash (Browser)"}.
		register(FLASH, "Flash");
		register(FLASH_BROWSER, "Flash");
		register(HTML5);
		
		if(Util.isMacOSX())
		{
			register(IOS_DEVICE);
		}
		
		// The simulator submenu takes its place here; XCode fills it once it finds the simulators.
		if(Util.isMacOSX())
		{
			// The ordered map fixes this entry's position when it is first inserted, so later puts
			// into this branch leave it between iOS Device and Android.
			platforms.getPlatforms().put("iOS Simulator", new PlatformBranch("iOS Simulator"));
		}
		
		register(ANDROID);
		
		// Only the host's desktop target is registered, matching DesktopPlatform.isEnabled, which
		// also compares against standalone().
		if(Util.isWindows())
		{
			register(WINDOWS);
		}
		
		if(Util.isLinux())
		{
			register(LINUX);
		}
		
		if(Util.isMacOSX())
		{
			register(MAC);
		}
		
		register(CPPIA);
		
		//Created after registration, these are not listed in the menu tree
		IOS_DEVICE_XCODE = new IOSPlatform("ios", "ios.xcode", "iOS Xcode");
		IOS_SIMULATOR = new IOSPlatform("ios", "iossim", "iOS Simulator");
	}
	
	/**
	 * Any host that is neither Windows nor macOS maps to LINUX.
	 */
	public static Platform standalone()
	{
		return Util.isWindows() ? WINDOWS : (Util.isMacOSX() ? MAC : LINUX);
	}
	
	/**
	 * Levels name the intermediate branches; with none, the platform sits directly under the root,
	 * keyed by its label. Returns its argument for chaining.
	 */
	public static Platform register(Platform platform, String... levels)
	{
		platform.getTestAction().putValue(SACTION_TEST_KEY, platform);
		platforms.put(levels, platform);
		return platform;
	}
	
	private String build;
	private String key;
	private String label;
	private SAction testAction;
	
	/**
	 * Construction registers an action as a side effect, so unregistered targets such as
	 * IOS_SIMULATOR, and every IOSSimulatorPlatform, get actions too.
	 */
	public Platform(String build, String key, String label)
	{
		this.build = build;
		this.key = key;
		this.label = label;
		// Asks Platform.this, so a subclass's isEnabled override decides whether the action is
		// enabled.
		this.testAction = new SAction("menu.file", label) {
			@Override
			public boolean isEnabled()
			{
				return Platform.this.isEnabled();
			}
		};
		SW.get().getActions().register("menu.file.preview." + key, testAction);
	}
	
	public String getBuildString()
	{
		return build;
	}
	
	public String getKey()
	{
		return key;
	}
	
	public boolean isEnabled()
	{
		return !Game.noGameOpened();
	}
	
	public boolean isFlash()
	{
		// Compares the build string, so both FLASH and FLASH_BROWSER count.
		return build.equals("flash");
	}
	
	public boolean isStandalone()
	{
		// Uses identity, so CPPIA counts as standalone even though it is not a DesktopPlatform.
		return this == WINDOWS
			|| this == LINUX
			|| this == MAC
			|| this == CPPIA;
	}
	
	public boolean isWeb()
	{
		return this == FLASH || this == FLASH_BROWSER || this == HTML5;
	}
	
	public boolean isMobile()
	{
		// Uses the build string, so it covers every iOS target, including simulator instances,
		// plus ANDROID.
		return build.equals("ios") || build.equals("android");
	}
	
	public boolean isIOS()
	{
		return build.equals("ios");
	}
	
	public boolean isIOSSimulator()
	{
		// IOSSimulatorPlatform overrides this to return true.
		return this == IOS_SIMULATOR;
	}
	
	public boolean isIOSDevice()
	{
		return this == IOS_DEVICE || this == IOS_DEVICE_XCODE;
	}
	
	public boolean isXcode()
	{
		return this == IOS_DEVICE_XCODE;
	}
	
	public boolean isAndroid()
	{
		return this == ANDROID;
	}
	
	public boolean isHTML5()
	{
		return this == HTML5;
	}
	
	public boolean isWindows()
	{
		return this == WINDOWS;
	}
	
	public boolean isMac()
	{
		return this == MAC;
	}
	
	public boolean isLinux()
	{
		return this == LINUX;
	}
	
	public boolean isCppia()
	{
		return this == CPPIA;
	}
	
	@Override
	public String toString()
	{
		return label;
	}
	
	public SAction getTestAction()
	{
		return testAction;
	}
	
	/**
	 * The null checks let this run before the toolbar or the menu exists.
	 */
	public static void refreshPlatforms()
	{
		if (SW.get().getToolbar() != null)
		{
			SW.get().getToolbar().refreshTestGame();
		}
		if (SW.get().getMenu() != null)
		{
			SW.get().getMenu().refreshRunPublishMenus();
		}
	}
	
	public static class DesktopPlatform extends Platform
	{
		public DesktopPlatform(String build, String key, String label)
		{
			super(build, key, label);
		}
		
		@Override
		public boolean isEnabled()
		{
			// On Windows, standalone() is WINDOWS, so WINDOWS is enabled while a game is open, and
			// LINUX and MAC never are.
			return super.isEnabled() && this == standalone();
		}
	}
	
	public static class IOSPlatform extends Platform
	{
		public IOSPlatform(String build, String key, String label)
		{
			super(build, key, label);
		}
		
		@Override
		public boolean isEnabled()
		{
			return super.isEnabled() && Util.isMacOSX();
		}
	}
	
	public static class IOSSimulatorPlatform extends IOSPlatform
	{
		private IOSSimulatorDevice device;
		private Version runtimeVersion;
		
		public IOSSimulatorPlatform(IOSSimulatorDevice device, Version runtimeVersion)
		{
			// The key joins "iossim.", the device key and the runtime's string form with dots.
			// Each key must be distinct because every instance registers an action under it.
			super("ios", "iossim." + device.asKey() + "." + runtimeVersion, "(" + runtimeVersion + ") " + device);
			this.device = device;
			this.runtimeVersion = runtimeVersion;
		}
		
		public IOSSimulatorDevice getDevice()
		{
			return device;
		}
		
		public Version getRuntimeVersion()
		{
			return runtimeVersion;
		}
		
		@Override
		public boolean isIOSSimulator()
		{
			return true;
		}
		
		@Override
		public boolean isEnabled()
		{
			// super is false when no game is open, and && short-circuits, so Game.getGame() is
			// only read while a game exists. The target is enabled when its runtime is at least
			// the game's iOS target SDK.
			return super.isEnabled() && runtimeVersion.compareTo(Game.getGame().iosTargetSDK) >= 0;
		}
	}
	
	public static class PlatformBranch
	{
		/**
		 * Values mix Platform leaves and nested PlatformBranch nodes.
		 */
		private final HashMap<String, Object> platforms = new LinkedHashMap<String, Object>();
		private final String key;
		
		public PlatformBranch(String key)
		{
			this.key = key;
		}
		
		public String getKey()
		{
			return key;
		}
		
		/**
		 * Each call consumes the first level, creates that branch if it is missing, and recurses
		 * with the remaining levels until none are left.
		 */
		public void put(String[] levels, Platform platform)
		{
			if (levels == null || levels.length == 0)
			{
				platforms.put(platform.label, platform);
			}
			else
			{
				String topLevel = levels[0];
				String[] subLevels = ArrayUtils.subarray(levels, 1, levels.length);
				
				if (!platforms.containsKey(topLevel))
				{
					platforms.put(topLevel, new PlatformBranch(topLevel));
				}
				
				((PlatformBranch) platforms.get(topLevel)).put(subLevels, platform);
			}
		}
		
		public HashMap<String, Object> getPlatforms()
		{
			return platforms;
		}
		
		/**
		 * Clears depth-first: nested branches clear themselves, leaves unregister their preview
		 * actions, then this map empties.
		 */
		public void clear()
		{
			for (Object o : platforms.values())
			{
				if (o instanceof PlatformBranch)
				{
					((PlatformBranch) o).clear();
				}
				else if (o instanceof Platform)
				{
					Platform plaf = (Platform)o;
					SW.get().getActions().unregister("menu.file.preview." + plaf.key);
				}
			}
			platforms.clear();
		}
		
		/**
		 * Follows the same path as put. One level returns that entry, or null if absent. The cast
		 * to T is unchecked, so the caller must expect the right type.
		 */
		@SuppressWarnings("unchecked")
		public <T> T get(String... levels)
		{
			if (levels.length == 1)
			{
				return (T) platforms.get(levels[0]);
			}
			else
			{
				String topLevel = levels[0];
				String[] subLevels = ArrayUtils.subarray(levels, 1, levels.length);
				return ((PlatformBranch) platforms.get(topLevel)).get(subLevels);
			}
		}
	}
}
