/*
 * Records a layer's blend mode change so that undo sets the old mode and redo the new one through
 * setBlendMode. Both modes are fixed at construction and the layer's current mode is never read,
 * so redo after undo restores exactly the value passed in.
 */
package callera.sw.editors.scene.undo.layer;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import callera.core.lib.scene.LayerBase;
import callera.sw.loc.LanguagePack;
import callera.sw.util.gfx.BlendMode;

public final class ChangeLayerBlendMode extends AbstractUndoableEdit
{
    private static final LanguagePack lang = LanguagePack.get ();

    /**
     * Held by reference; undo and redo both act on this same layer object.
     */
    private final LayerBase layer;
    private final BlendMode oldBlendMode;
    private final BlendMode newBlendMode;

    public ChangeLayerBlendMode (LayerBase l, BlendMode oldBlendMode,
                                 BlendMode newBlendMode)
    {
        layer = l;
        this.oldBlendMode = oldBlendMode;
        this.newBlendMode = newBlendMode;
    }

    @Override
    public void undo () throws CannotUndoException
    {
        layer.setBlendMode (oldBlendMode);
    }

    @Override
    public void redo () throws CannotRedoException
    {
        layer.setBlendMode (newBlendMode);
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
