package callera.sw.app;

import callera.sw.ext.BaseExtension;

/**
 * An error thrown by a toolset extension's hook.
 */
public class ExtensionException extends RuntimeException
{
	private final String extensionName;

	public ExtensionException(BaseExtension ext, Throwable cause)
	{
		super(cause);
		extensionName = ext.getClass().getSimpleName();
	}

	public String getExtensionName()
	{
		return extensionName;
	}
}
