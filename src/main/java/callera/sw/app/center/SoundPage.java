package callera.sw.app.center;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import callera.core.engine.sound.ISoundClip;
import callera.core.lib.Game;

/**
 * Sounds: a new one is empty until a file is imported in its tab; an imported mp3 or ogg file
 * brings its bytes.
 */
public class SoundPage extends AbstractPage<ISoundClip>
{
    public SoundPage()
    {
        super(lang.get("gamecenter.sounds"), ISoundClip.class);
    }

    @Override
    protected ISoundClip createResource(String name, File file) throws IOException
    {
        String ext = file == null ? "mp3" : FilenameUtils.getExtension(file.getName()).toLowerCase();
        ISoundClip clip = new ISoundClip(nextReference(), name, "", false, -1, ext, false, false, 0, 0, 0);

        if(file != null)
        {
            clip.setBytes(FileUtils.readFileToByteArray(file), ext.equals("ogg") ? ISoundClip.SoundFormat.OGG : ISoundClip.SoundFormat.MP3);
        }

        Game.getGame().addResource(clip);
        return clip;
    }
}
