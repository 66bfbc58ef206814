/*
 * Holds one sound clip's MP3 bytes in memory and plays, pauses, resumes and stops them with back,
 * play/pause and stop buttons. The bytes come from the game's resource files when the panel is
 * built, or from an import task that converts a file and hands the result to callback, which
 * checks the MP3 before swapping the bytes and refreshing the page. Each start runs an MP3Player
 * on a new thread. A pause stores the player's current frame in lastFrame so that a resume
 * continues from there. isPlaying and the button states are set by playSound, enableButtons and
 * disableButtons, while stopSound drops the player and resets the buttons.
 */
package callera.sw.editors.sound;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

import callera.core.engine.sound.ISoundClip;
import callera.core.engine.sound.ISoundClip.SoundFormat;
import callera.sw.app.tasks.SoundImportTask;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.HTML;
import callera.sw.util.Loader;
import callera.sw.util.Locations;
import callera.sw.util.comp.DecoratedPanel;
import callera.sw.util.dg.DialogPanel;
import callera.sw.util.dg.MessageDialog;

public class SoundPlaybackPanel extends DecoratedPanel implements SoundImportCallback
{ 
	private static final Logger log = Logger.getLogger(SoundPlaybackPanel.class);   
	private static final LanguagePack lang = LanguagePack.get();
	
    private final SoundPage page;
    private final ISoundClip model;
    
    /**
     * Decides what a play/pause click does: true sends it to pauseResumeSound, false starts from
     * frame 0.
     */
    private boolean isPlaying=false;
    private final JToggleButton playPause = new JToggleButton();
    private final JButton stop = new JButton();
    private final JButton back = new JButton();
    
    /**
     * The active player, or null when nothing is playing or paused; each start replaces it.
     */
    private MP3Player player;
    /**
     * Playable MP3 bytes; playSound does nothing while this is null.
     */
    private byte[] sound;
    /**
     * Frame to resume from; only a pause writes it and only a resume reads it, since playSound
     * always starts at 0.
     */
    private int lastFrame=0;
    
	/**
	 * A missing file is skipped without a message. The model only takes the bytes when it has none
	 * for that format, so existing edits are not overwritten; MP3 bytes always become the playable
	 * sound.
	 */
	public void loadNewSound(String url, SoundFormat format)
	{
		File soundFile = new File(url);		
		if (soundFile.exists())
		{
			try 
			{
				byte[] bytes = FileUtils.readFileToByteArray(soundFile);
				//Only save sounds if there's no sound already:
				if (model.getBytes(format) == null) 
				{
					model.setBytes(bytes, format);
				}
				if (format == SoundFormat.MP3) 
				{
					sound = bytes;
					// Resets the buttons and drops any player so the UI doesn't show the old bytes
					// as playing.
					stopSound();
				}
			} 
			catch (IOException e)
			{
				log.error(e.getMessage(), e);
			}
		}
	}
	
	public void loadNewSoundFromDisk(File srcFile, SoundFormat format) 
	{
		// Stopped first so the old sound isn't still playing while the import replaces it.
		stopSound();
		new SoundImportTask(this, srcFile.toString(), model, format).execute();
	}
	
	/**
	 * Reads the converted scratch file "convert-<id>.<format>". The previous bytes are kept so
	 * that a rejected or unreadable MP3, or any non-MP3 result, leaves the playable sound
	 * unchanged. Only accepted files reach page.callbackRefresh.
	 */
	@Override public void callback(ISoundClip workingModel, SoundFormat format) 
	{
		byte[] oldSound = sound;
		try 
		{
			// Path of the scratch file for this clip id and format; a read failure is caught below
			// and restores the old bytes.
			String temp = Locations.getScratchDirectory() + "convert-" + workingModel.getID() + "." + format;
			sound = FileUtils.readFileToByteArray(new File(temp));
			if (format == SoundFormat.MP3) 
			{
				Bitstream in = new Bitstream(new ByteArrayInputStream(sound));
				// Reads the first frame header; null means the stream holds no frame.
				Header header = in.readFrame();
				//A file with no MP3 frame in it is no MP3.
				if (header == null) throw new JavaLayerException("No MP3 frame in " + temp);
				//Reject VBR (variable bitrate) MP3 files.
				if (header.vbr()) 
				{
					sound = oldSound;
					MessageDialog.showErrorDialog(lang.get("sound.error.vbr"), lang.get("sound.error.vbr.info"));
					return;
				}
				//Reject sample rates that aren't a multiple of 11025 Hz.
				if (header.frequency() % 11025 != 0)
				{
					sound = oldSound;
					MessageDialog.showErrorDialog(lang.get("sound.error.freq", String.valueOf(header.frequency())), lang.get("sound.error.freq.info"));
					return;
				}
				//Warn about MP3s with a large ID3v2 metadata chunk.
				try (InputStream is = in.getRawID3v2())
				{
					if (is != null)
					{
						String metadata = IOUtils.toString(is).trim();
						if (metadata.length() > 30)
						{
							MessageDialog.showWarningDialog(lang.get("sound.error.meta"), lang.get("sound.error.meta.info"));
						}
					}
				}
				catch (IOException e)
				{
					log.error(e.getMessage(), e);
				}
			}
			else
			{
				// MP3Player only decodes MP3, so a non-MP3 result keeps the previous playable
				// bytes.
				sound = oldSound;
			}
			
			// Reached for an accepted MP3 and for any non-MP3 result.
			page.callbackRefresh(new File(temp));
		} 
		catch (IOException | JavaLayerException e)
		{
			sound = oldSound;
			log.error(e.getMessage(), e);
			MessageDialog.showErrorDialog(lang.get("globals.error"), e.getMessage());
		}
	}
	
	/**
	 * page and model must be set before createPlaybackPanel runs, because it reads the model to
	 * load sound bytes.
	 */
	public SoundPlaybackPanel(SoundPage page, ISoundClip model)
	{
		this.page = page;
		this.model = model;
		setLayout(new BorderLayout());
		setBackground(Theme.EDITOR_BG_COLOR);
		
		DialogPanel dPanel = new DialogPanel(Theme.EDITOR_BG_COLOR);
		JLabel title = new JLabel(new HTML(lang.get("sound.play.title")).biggerFont().bold().wrap());
		title.setForeground(Theme.TEXT_COLOR);
		dPanel.addGenericRow(title);
		dPanel.finishBlock();
		
		dPanel.addGenericRow(createPlaybackPanel());
		dPanel.finishBlock();

		dPanel.addFinalRow(new JLabel()); 
		add(dPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Each button is drawn as an icon only, with no border or fill; the toggle shows the pause
	 * icon while selected.
	 */
	public JPanel createPlaybackPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setBackground(Theme.EDITOR_BG_COLOR);

		panel.setMinimumSize(new Dimension(1, 50));
		
		back.setIcon(Loader.loadIcon("res/sound/backward.png"));
		back.setRolloverEnabled(false);
		back.setBorderPainted(false);
		back.setContentAreaFilled(false); 
		back.setBorder(BorderFactory.createEmptyBorder());
		
		stop.setIcon(Loader.loadIcon("res/sound/stop.png"));
		stop.setRolloverEnabled(false);
		stop.setBorderPainted(false);
		stop.setContentAreaFilled(false); 
		stop.setBorder(BorderFactory.createEmptyBorder());
		
		playPause.setIcon(Loader.loadIcon("res/sound/start.png"));
		playPause.setRolloverEnabled(false);
		playPause.setSelectedIcon(Loader.loadIcon("res/sound/pause.png"));
		playPause.setBorderPainted(false);
		playPause.setContentAreaFilled(false); 
		playPause.setBorder(BorderFactory.createEmptyBorder());
	
		//There's no sound cached to play, so try to load it from the
		//game's resources on disk.
		if (model.getBytesMP3() == null) 
		{
			loadNewSound(Locations.getCurrentGameLocation() + "resources" + File.separator + model.getID() + ".mp3", SoundFormat.MP3);
			loadNewSound(Locations.getCurrentGameLocation() + "resources" + File.separator + model.getID() + ".ogg", SoundFormat.OGG);
		}

		// Stop and back stay disabled until playSound or enableButtons turns them on.
		back.setEnabled(false);
		stop.setEnabled(false);
		
		playPause.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent e) 
			{ 
				// The toggle has already flipped when this runs, so pauseResumeSound reads its new
				// state to choose pause or resume.
				if (isPlaying)
				{
					pauseResumeSound();
				}
				else 
				{
					playSound();
				}
			}					
		});
		
		stop.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent e) { stopSound(); }					
		});
		
		back.addActionListener(new ActionListener() {
			// Back restarts the clip from frame 0 through playSound.
			@Override public void actionPerformed(ActionEvent e) { playSound();	}					
		});
		
		panel.add(back);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(playPause);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(stop);
		
		panel.add(Box.createHorizontalGlue());
		
		return panel;
	}
	
	/**
	 * Starts a new thread on each call; the thread stops any current player, then plays the bytes
	 * in sound from frame start to the end.
	 */
	public void playSoundInBackground(int start)
	{
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				try 
				{
					if (player != null) player.stop(true);
					player = new MP3Player(SoundPlaybackPanel.this, new ByteArrayInputStream(sound));
					player.play(start, Integer.MAX_VALUE);
				}
				catch (JavaLayerException ex)
				{
					log.error(ex.getMessage(), ex);
				}
			}
		});
		thread.start();	
	}
	
	/**
	 * The flag and buttons are set at once on the calling thread, before the background player has
	 * started.
	 */
	public void playSound()
	{
		if (sound != null)
		{
			playSoundInBackground(0);
			isPlaying=true;
			stop.setEnabled(true);
			back.setEnabled(true);
			log.debug("Playing sound.");
		}
		else
		{
			log.debug("No sound cached to play.");
		}
	}
	
	public void pauseResumeSound() 
	{
		// Selected after the click means the user resumed.
		if (playPause.isSelected()) 
		{
			playSoundInBackground(lastFrame);
		}
		else
		{
			if (player != null)
			{
				player.stop(true);
				// Keeps the frame reached so the next resume starts there.
				lastFrame = player.currFrame;	//pass the curr frame back as a start position
			}
			// Cleared so that stopSound and the next start find no player.
			player = null;
		}
	}
	
	public void stopSound()
	{
		if (player != null) player.stop(false);
		player = null;
		// Resets isPlaying, so the next toggle click starts from frame 0.
		disableButtons();
	}
	
	public void enableButtons()
	{
		isPlaying=true;
		stop.setEnabled(true);
		back.setEnabled(true);
		// Selecting the toggle shows its pause icon, which matches the playing state.
		playPause.setSelected(true);
	}
	
	public void disableButtons()
	{
		isPlaying=false;
		stop.setEnabled(false);
		playPause.setSelected(false);
		back.setEnabled(false);
	}
}
