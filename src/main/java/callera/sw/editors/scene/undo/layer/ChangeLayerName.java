/*
 * Undoes and redoes a layer rename by passing the old or new name to the layer pane's renameLayer,
 * so the change goes through the pane rather than straight to the layer. Both names are captured
 * at construction, and undo and redo carry no state of their own, so they can run repeatedly in
 * either order.
 */
package callera.sw.editors.scene.undo.layer;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import callera.core.lib.scene.LayerBase;
import callera.sw.editors.scene.layers.LayerPane;
import callera.sw.loc.LanguagePack;

public final class ChangeLayerName extends AbstractUndoableEdit
{
    private static final LanguagePack lang = LanguagePack.get ();

    /**
     * Kept alongside the layer because renameLayer takes both the layer and the name.
     */
    private final LayerPane pane;
    private final LayerBase layer;
    private final String oldName;
    private final String newName;

    public ChangeLayerName (LayerPane pane, LayerBase l, String oldName,
                            String newName)
    {
        layer = l;
        this.oldName = oldName;
        this.newName = newName;
        this.pane = pane;
    }

    @Override
    public void undo () throws CannotUndoException
    {
        pane.renameLayer (layer, oldName);
    }

    @Override
    public void redo () throws CannotRedoException
    {
        pane.renameLayer (layer, newName);
    }

    @Override
    public boolean canUndo ()
    {
        return true;
    }

    @Override
    public boolean canRedo ()
    {
        return true;
    }

    @Override
    public String getPresentationName()
    {
        return lang.get ("scene.layer.rename");
    }
}
