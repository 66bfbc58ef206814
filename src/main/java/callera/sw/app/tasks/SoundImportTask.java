package callera.sw.app.tasks;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import callera.core.engine.sound.ISoundClip;
import callera.sw.editors.sound.SoundImportCallback;
import callera.sw.util.Locations;

/**
 * Copies a chosen sound file to the scratch file "convert-<id>.<format>", then hands it to the
 * callback on the event thread. A file that can't be copied is reported instead.
 */
public class SoundImportTask extends CalleraWorker
{
	private final SoundImportCallback cb;
	private final String srcPath;
	private final ISoundClip model;
	private final ISoundClip.SoundFormat format;

	public SoundImportTask(SoundImportCallback cb, String srcPath, ISoundClip model, ISoundClip.SoundFormat format)
	{
		this.cb = cb;
		this.srcPath = srcPath;
		this.model = model;
		this.format = format;
	}

	@Override
	public Integer doInBackground() throws IOException
	{
		FileUtils.copyFile(new File(srcPath), new File(Locations.getScratchDirectory() + "convert-" + model.getID() + "." + format));
		return 0;
	}

	@Override
	public void done()
	{
		super.done();
		cb.callback(model, format);
	}
}
