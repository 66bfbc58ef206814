package callera.sw.editors.scene;

import callera.core.lib.scene.SceneModel;
import callera.sw.app.doc.AbstractEditor;
import callera.sw.app.doc.CalleraDoc;

/**
 * The editor of one scene; its component is the scene tab.
 */
public class SceneEditor extends AbstractEditor
{
	public SceneEditor(CalleraDoc doc, SceneModel scene)
	{
		SceneTab tab = new SceneTab(doc, scene);
		tab.init(this);
		editorComponent = tab;
	}
}
