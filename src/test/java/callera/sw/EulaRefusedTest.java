/*
 * Starts the program on a fresh home whose server address points at an unused port, declines the
 * licence, and expects exit status 0 with no "global.minimized" preference stored.
 */
package callera.sw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import callera.sw.app.EULADialog;

/**
 * Refusing the EULA ends the program without storing an acceptance.
 */
public class EulaRefusedTest
{
	/**
	 * setSecurityManager is deprecated for removal, hence the suppressed warning.
	 */
	@SuppressWarnings("removal")
	@Test
	public void refusingTheEulaExits() throws Exception
	{
		TestApp.freshHome("url.base=http://127.0.0.1:1/");
		TestApp.trapExit();
		TestApp.start();

		TestApp.click(TestApp.window(EULADialog.class, d -> true), "Decline");
		TestApp.click(TestApp.dialog("Callera"), "OK");
		TestApp.waitFor(() -> TestApp.exitStatus != null);
		System.setSecurityManager(null);

		assertEquals(0, (int) TestApp.exitStatus);
		assertFalse(TestApp.prefsText().contains("global.minimized"));
	}
}
