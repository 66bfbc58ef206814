package callera.sw.editors.sound;

import java.io.InputStream;

import javax.swing.SwingUtilities;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;
import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.JavaSoundAudioDevice;

/**
 * Plays MP3 bytes through jlayer's JavaSound device on the calling thread, frame by frame, until
 * the end frame, the end of the sound or stop. currFrame is the next frame to play, so a paused
 * sound resumes from it. The panel's buttons show playing when playback starts and stopped when
 * the sound ends by itself.
 */
public class MP3Player
{
	public int currFrame;

	private final SoundPlaybackPanel panel;
	private final Bitstream bitstream;
	private final Decoder decoder = new Decoder();
	private final AudioDevice device = new JavaSoundAudioDevice();
	private volatile boolean stopped;

	public MP3Player(SoundPlaybackPanel panel, InputStream in) throws JavaLayerException
	{
		this.panel = panel;
		bitstream = new Bitstream(in);
		device.open(decoder);
	}

	/**
	 * Skips the frames before start, then plays up to the frame before end.
	 */
	public void play(int start, int end) throws JavaLayerException
	{
		try
		{
			for(; currFrame < start; currFrame++)
			{
				if(bitstream.readFrame() == null)
					return;

				bitstream.closeFrame();
			}

			if(!stopped)
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						panel.enableButtons();
					}
				});

			for(; currFrame < end && !stopped; currFrame++)
			{
				Header h = bitstream.readFrame();

				if(h == null)
					break;

				SampleBuffer output = (SampleBuffer) decoder.decodeFrame(h, bitstream);
				device.write(output.getBuffer(), 0, output.getBufferLength());
				bitstream.closeFrame();
			}

			if(!stopped)
			{
				device.flush();
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						panel.disableButtons();
					}
				});
			}
		}
		finally
		{
			device.close();
			bitstream.close();
		}
	}

	/**
	 * Ends playback after the frame being played. A pause keeps currFrame; a stop rewinds it.
	 */
	public void stop(boolean pause)
	{
		stopped = true;

		if(!pause)
			currFrame = 0;
	}
}
