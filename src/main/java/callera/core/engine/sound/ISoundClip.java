package callera.core.engine.sound;

import java.util.EnumMap;

import callera.core.api.Reference;
import callera.core.lib.Resource;

/**
 * A sound or music resource. Its MP3 and OGG bytes are kept once they are read from the game's
 * resources folder or imported; the sound's writer saves them there as "<id>.mp3" and "<id>.ogg".
 */
public class ISoundClip extends Resource
{
	public enum SoundFormat
	{
		MP3, OGG;
	}

	private final EnumMap<SoundFormat, byte[]> bytes = new EnumMap<SoundFormat, byte[]>(SoundFormat.class);

	private String ext;
	private final boolean streaming;
	private final boolean looping;
	private final double pan;
	private final double volume;
	private final int atlasID;

	public ISoundClip(Reference r, String name, String desc, boolean shared, int onlineID, String ext, boolean streaming, boolean looping, double pan, double volume, int atlasID)
	{
		super(name, desc, r);
		this.shared = shared;
		this.onlineID = onlineID;
		this.ext = ext;
		this.streaming = streaming;
		this.looping = looping;
		this.pan = pan;
		this.volume = volume;
		this.atlasID = atlasID;
	}

	public byte[] getBytes(SoundFormat f)
	{
		return bytes.get(f);
	}

	/**
	 * The format set last also becomes the sound's type.
	 */
	public void setBytes(byte[] data, SoundFormat f)
	{
		bytes.put(f, data);
		ext = f.name().toLowerCase();
	}

	public byte[] getBytesMP3()
	{
		return bytes.get(SoundFormat.MP3);
	}

	public String getExt()
	{
		return ext;
	}

	public boolean isStreaming()
	{
		return streaming;
	}

	public boolean isLooping()
	{
		return looping;
	}

	public double getPan()
	{
		return pan;
	}

	public double getVolume()
	{
		return volume;
	}

	public int getAtlasID()
	{
		return atlasID;
	}

	@Override
	public void unload()
	{
		bytes.clear();
	}
}
