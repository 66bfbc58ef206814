package callera.sw.app;

import callera.sw.SW;

/**
 * Offers a call with the team, booked on the vendor's contact page. Shown on construction.
 */
public class CallDialog extends TextDialog
{
	public CallDialog()
	{
		super(SW.get(), "call.title", 440, 200);
	}

	@Override
	protected String textKey()
	{
		return "call.text";
	}

	@Override
	protected String buttonKey()
	{
		return "call.book";
	}

	@Override
	protected void act()
	{
		App.showWebpage("http://www.vendor.example/contact/");
	}
}
