/*
 * Sets a layer's locked state for undo and redo by passing the old or new value to the layer
 * pane's setLayerLocked, then calls notifyCanvas(true) on the layer. Both values come from the
 * caller at construction, so undo and redo apply them as given even when they are equal.
 */
package callera.sw.editors.scene.undo.layer;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import callera.core.lib.scene.LayerBase;
import callera.sw.editors.scene.layers.LayerPane;
import callera.sw.loc.LanguagePack;

public final class LockLayer extends AbstractUndoableEdit
{
    private static final LanguagePack lang = LanguagePack.get ();

    private final LayerPane pane;
    private final LayerBase layer;
    private final boolean oldValue;
    private final boolean newValue;

    public LockLayer (LayerPane pane, LayerBase l, boolean oldValue,
                      boolean newValue)
    {
        layer = l;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.pane = pane;
    }

    @Override
    public void undo () throws CannotUndoException
    {
        // The pane is updated first and the canvas notified afterwards, in both undo and redo.
        pane.setLayerLocked (layer, oldValue);
        layer.notifyCanvas (true);
    }

    @Override
    public void redo () throws CannotRedoException
    {
        pane.setLayerLocked (layer, newValue);
        layer.notifyCanvas (true);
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
