package callera.sw.app.tasks;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

import callera.sw.SW;
import callera.sw.Session;
import callera.sw.app.TaskManager;
import callera.sw.util.Loader;
import callera.sw.util.dg.MessageDialog;

/**
 * Signs in at the address of the "url.base" setting: silently with the stored name and
 * password, or after asking for them; a refused sign-in the user typed is shown. The answer's
 * "key=value" lines tell whether the user is signed in and which subscriptions they hold; they
 * are kept in the session.
 */
public class AuthenticateTask extends CalleraWorker
{
	private static final Logger log = Logger.getLogger(AuthenticateTask.class);

	private final TaskManager tm;
	private final boolean silent;

	public AuthenticateTask(TaskManager tm, boolean silent)
	{
		this.tm = tm;
		this.silent = silent;
	}

	@Override
	public Integer doInBackground()
	{
		Session s = Session.instance();
		String[] login = {s.getUsername(), s.getPassword()};

		// Signed out, the stored name is "a"; then, as with none, the user is asked even when silent.
		boolean ask = !silent || login[0].isEmpty() || login[0].equals("a");

		if(ask && (login = askForLogin()) == null)
			return 0;

		tm.showProgress(lang.get("msg.signin"));

		HashMap<String, String> answer = new HashMap<String, String>();

		try
		{
			HttpURLConnection c = (HttpURLConnection) new URL(s.fetchString(Session.URL_BASE) + "signin").openConnection();
			c.setConnectTimeout(s.getTimeout());
			c.setReadTimeout(s.getTimeout());
			c.setRequestMethod("POST");
			c.setDoOutput(true);

			try(OutputStream out = c.getOutputStream())
			{
				out.write(("user=" + URLEncoder.encode(login[0], "UTF-8") + "&password=" + URLEncoder.encode(login[1], "UTF-8")).getBytes(StandardCharsets.UTF_8));
			}

			Loader.putLinesInMap(IOUtils.readLines(c.getInputStream(), StandardCharsets.UTF_8), answer);
		}
		catch(IOException e)
		{
			log.warn("Sign in failed: " + e.getMessage());
		}

		boolean signedIn = Boolean.parseBoolean(answer.get("signin"));
		s.put(Session.SIGN_IN, signedIn);

		if(signedIn)
		{
			log.info("Signed in as " + login[0]);
			s.put(Session.USERNAME, login[0]);
			s.put(Session.PASSWORD, login[1]);
			s.put(Session.FLASH_CACHE, Boolean.parseBoolean(answer.get("flash")));
			s.put(Session.IOS_CACHE, Boolean.parseBoolean(answer.get("ios")));
			s.put(Session.PLANS_CACHE, Boolean.parseBoolean(answer.get("expired")));
			s.put(Session.USERGROUP, answer.get("group"));
			s.writeAuthFile();
		}
		else if(ask)
		{
			tm.hideProgress();
			MessageDialog.showErrorDialog(lang.get("signin.refused"), lang.get("signin.refused.i"));
		}

		s.save();
		return signedIn ? 1 : 0;
	}

	/**
	 * Asks on the event thread; null when the user cancels.
	 */
	private static String[] askForLogin()
	{
		JTextField user = new JTextField(Session.instance().getDefaultUsername(), 20);
		JPasswordField password = new JPasswordField(Session.instance().getDefaultPassword(), 20);
		Object[] fields = {new JLabel(lang.get("signin.user")), user, new JLabel(lang.get("signin.password")), password};
		int[] result = {JOptionPane.CANCEL_OPTION};

		try
		{
			SwingUtilities.invokeAndWait(new Runnable()
			{
				@Override
				public void run()
				{
					result[0] = JOptionPane.showConfirmDialog(SW.get(), fields, lang.get("signin.title"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
				}
			});
		}
		catch(InterruptedException | InvocationTargetException e)
		{
			log.error(e.getMessage(), e);
		}

		return result[0] == JOptionPane.OK_OPTION && !user.getText().trim().isEmpty() ? new String[] {user.getText().trim(), new String(password.getPassword())} : null;
	}

	@Override
	public void done()
	{
		SW.get().getToolbar().showSignIn();
		super.done();
	}
}
