package callera.sw.editors.sound;

import callera.core.engine.sound.ISoundClip;

/**
 * Told by SoundImportTask when the imported file waits in the scratch folder as
 * "convert-<id>.<format>".
 */
public interface SoundImportCallback
{
	void callback(ISoundClip workingModel, ISoundClip.SoundFormat format);
}
