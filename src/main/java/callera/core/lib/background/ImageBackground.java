/*
 * Background subclass that adds nothing; it only forwards the reference, name and type.
 */
package callera.core.lib.background;

import callera.core.api.Reference;

public class ImageBackground extends Background
{
	public ImageBackground(Reference r, String name, String type)
	{
		super(r, name, "", type);
	}
}
