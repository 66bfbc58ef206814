/*
 * Background holding an RGB colour and a flag marking it as "nothing". Each channel setter clears
 * the flag, while setToNothing sets it without touching the channels. Copies carry the colour and
 * flag but not the reference, name or type.
 */
package callera.core.lib.background;

import java.awt.Color;

import callera.core.api.Reference;
import callera.core.lib.AbstractResource;

public class ColorBackground extends Background
{
	private int red;
	private int green;
	private int blue;
	private boolean nothing = false;
	
	//empty indicates whether this color is to be treated as nothing
	public ColorBackground(Color c, boolean empty)
	{
		// Uses the null reference and an empty name and type, as copy() does.
		this(Reference.getNullReference(), "", "", c.getRed(), c.getGreen(), c.getBlue(), empty);
	}
	
	public ColorBackground(Reference r, String name, String type, int red, int green, int blue, boolean empty)
	{
		super(r, name, "", type);		
		this.red = red;
		this.green = green;
		this.blue = blue;
		nothing = empty;
	}

	@Override
	public AbstractResource copy()
	{
		return new ColorBackground(Reference.getNullReference(), "", "", red, green, blue, nothing);
	}
	
	public int getRed()
	{
		return red;
	}
	
	public void setRed(int red)
	{
		nothing = false;
		this.red = red;
	}

	public int getGreen()
	{
		return green;
	}
	
	public void setGreen(int green)
	{
		nothing = false;
		this.green = green;
	}

	public int getBlue()
	{
		return blue;
	}
	
	public void setBlue(int blue)
	{
		nothing = false;
		this.blue = blue;
	}
	
	/**
	 * Channel values are kept, so a later setRed, setGreen or setBlue clears the flag and brings
	 * back the other two stored channels.
	 */
	public void setToNothing()
	{
		nothing = true;
	}
	
	public boolean isEmpty()
	{
		return nothing;
	}
	
	/**
	 * AWT's Color constructor throws IllegalArgumentException when any channel lies outside 0–255.
	 */
	public Color toColor()
	{
		return new Color(red, green, blue);
	}
}
