package callera.sw.util;

/**
 * Builds the HTML text of a Swing label.
 */
public final class HTML
{
	private String text;

	public HTML(String text)
	{
		this.text = text;
	}

	public HTML bold()
	{
		text = "<b>" + text + "</b>";
		return this;
	}

	public HTML biggerFont()
	{
		text = "<font size=\"+1\">" + text + "</font>";
		return this;
	}

	public HTML fontSize(int size)
	{
		text = "<font size=\"" + size + "\">" + text + "</font>";
		return this;
	}

	public HTML center()
	{
		text = "<center>" + text + "</center>";
		return this;
	}

	/**
	 * The text so far, for joining with plain strings.
	 */
	@Override
	public String toString()
	{
		return text;
	}

	public String wrap()
	{
		return wrap(text);
	}

	public static String wrap(String text)
	{
		return "<html>" + text + "</html>";
	}
}
