package callera.sw.editors.sound;

import callera.core.engine.sound.ISoundClip;
import callera.sw.app.doc.AbstractEditor;
import callera.sw.app.doc.CalleraDoc;

/**
 * The editor of one sound; its component is the sound tab.
 */
public class SoundEditor extends AbstractEditor
{
	public SoundEditor(CalleraDoc doc, ISoundClip sound)
	{
		SoundTab tab = new SoundTab(doc, sound);
		tab.init(this);
		editorComponent = tab;
	}
}
