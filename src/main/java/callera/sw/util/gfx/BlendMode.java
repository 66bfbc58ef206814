package callera.sw.util.gfx;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * How a layer's pixels combine with the layers below it. The name is what a scene file stores.
 */
public final class BlendMode
{
	public static final BlendMode NORMAL = new BlendMode("normal");
	public static final BlendMode ADD = new BlendMode("add");
	public static final BlendMode MULTIPLY = new BlendMode("multiply");
	public static final BlendMode SCREEN = new BlendMode("screen");
	public static final BlendMode SUBTRACT = new BlendMode("subtract");
	public static final BlendMode DIFFERENCE = new BlendMode("difference");

	public static List<BlendMode> modes = Collections.unmodifiableList(Arrays.asList(NORMAL, ADD, MULTIPLY, SCREEN, SUBTRACT, DIFFERENCE));

	private final String name;

	private BlendMode(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * NORMAL for a name no mode has.
	 */
	public static BlendMode fromName(String name)
	{
		for(BlendMode m : modes)
		{
			if(m.name.equals(name))
				return m;
		}

		return NORMAL;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
