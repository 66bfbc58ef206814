package callera.sw.app.filewatcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import callera.sw.SW;
import callera.sw.Session;
import callera.sw.app.tasks.CalleraWorker;
import callera.sw.loc.LanguagePack;
import callera.sw.util.StreamGobbler;
import callera.sw.util.dg.MessageDialog;

/**
 * Runs the outside tools: the Haxe toolchain command (the "toolchain.path" setting, else "lime"
 * on the PATH) and the programs it set up. Every process started here is ended by
 * killHaxeProcesses.
 */
public final class ExternalAppLauncher
{
	private static final Logger log = Logger.getLogger(ExternalAppLauncher.class);
	private static final LanguagePack lang = LanguagePack.get();

	public static final String TOOLCHAIN_PATH = "toolchain.path";

	private static final List<Process> processes = Collections.synchronizedList(new ArrayList<Process>());

	private ExternalAppLauncher()
	{
	}

	public static void killHaxeProcesses()
	{
		synchronized(processes)
		{
			for(Process p : processes)
			{
				p.descendants().forEach(new Consumer<ProcessHandle>()
				{
					@Override
					public void accept(ProcessHandle h)
					{
						h.destroy();
					}
				});
				p.destroy();
			}

			processes.clear();
		}
	}

	/**
	 * Runs the toolchain with these arguments in the folder and waits for it; its output goes to
	 * the log. Returns the output, or null if it could not start or failed.
	 */
	public static String runToolchain(File dir, String... args)
	{
		String path = Session.instance().fetchString(TOOLCHAIN_PATH);
		List<String> command = new ArrayList<String>();
		command.add(path.isEmpty() ? "lime" : new File(path).getAbsolutePath());
		command.addAll(Arrays.asList(args));
		return run(dir, command);
	}

	private static String run(File dir, List<String> command)
	{
		log.info("Running: " + String.join(" ", command));

		try
		{
			Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
			processes.add(p);
			StreamGobbler gobbler = new StreamGobbler(new File(command.get(0)).getName(), p.getInputStream(), true, Level.INFO);
			gobbler.start();
			int status = p.waitFor();
			String output = gobbler.getOutput();
			processes.remove(p);
			log.info(command.get(0) + " exited with " + status);
			return status == 0 ? output : null;
		}
		catch(IOException | InterruptedException e)
		{
			log.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Starts the Android SDK's device monitor from the SDK the toolchain is set up with.
	 */
	public static void launchAndroidDeviceMonitor()
	{
		runInBackground("menu.file.android.ddms", new Tool()
		{
			@Override
			public boolean run()
			{
				String sdk = runToolchain(null, "config", "ANDROID_SDK");
				return sdk != null && ExternalAppLauncher.run(null, List.of(new File(sdk.trim(), "tools" + File.separator + "monitor").getPath())) != null;
			}
		});
	}

	public static void reinstallAndroidSDK()
	{
		runInBackground("menu.file.android.reinstall", new Tool()
		{
			@Override
			public boolean run()
			{
				return runToolchain(null, "setup", "android") != null;
			}
		});
	}

	/**
	 * Points the toolchain at the JDK of the "java.path" setting, else at the one running now.
	 */
	public static void reinstallJavaJDK()
	{
		String jdk = Session.instance().getJavaHome().isEmpty() ? System.getProperty("java.home") : Session.instance().getJavaHome();
		runInBackground("menu.file.android.jdk", new Tool()
		{
			@Override
			public boolean run()
			{
				return runToolchain(null, "config", "JAVA_HOME", jdk) != null;
			}
		});
	}

	public static void reinstallVisualStudio()
	{
		runInBackground("menu.file.windows.reinstallvs", new Tool()
		{
			@Override
			public boolean run()
			{
				return runToolchain(null, "setup", "windows") != null;
			}
		});
	}

	public static void rebuildCppia()
	{
		runInBackground("menu.file.cppia.rebuild", new Tool()
		{
			@Override
			public boolean run()
			{
				return runToolchain(null, "rebuild", "cppia") != null;
			}
		});
	}

	private interface Tool
	{
		boolean run();
	}

	/**
	 * A failure is reported by the action's name; the tool's output is in the log.
	 */
	private static void runInBackground(String actionKey, Tool tool)
	{
		SW.get().getTaskManager().run(new CalleraWorker()
		{
			private boolean ok;

			@Override
			public Integer doInBackground()
			{
				setMessage(lang.get(actionKey));
				ok = tool.run();
				return 0;
			}

			@Override
			public void done()
			{
				super.done();

				if(!ok)
					MessageDialog.showErrorDialog(lang.get("build.tool.fail", lang.get(actionKey)), lang.get("build.log"));
			}
		});
	}
}
