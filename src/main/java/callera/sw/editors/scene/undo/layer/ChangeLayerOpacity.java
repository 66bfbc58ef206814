/*
 * Puts a layer's opacity back to its value before a change on undo and reapplies the new value on
 * redo, both through setOpacity. The two ints are taken at construction and passed on unchecked,
 * so whatever range setOpacity accepts applies.
 */
package callera.sw.editors.scene.undo.layer;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import callera.core.lib.scene.LayerBase;
import callera.sw.loc.LanguagePack;

public final class ChangeLayerOpacity extends AbstractUndoableEdit
{
    private static final LanguagePack lang = LanguagePack.get ();

    private final LayerBase layer;
    /**
     * Set on undo as given; never read back from the layer.
     */
    private final int oldOpacity;
    private final int newOpacity;

    public ChangeLayerOpacity (LayerBase l, int oldOpacity, int newOpacity)
    {
        layer = l;
        this.oldOpacity = oldOpacity;
        this.newOpacity = newOpacity;
    }

    @Override
    public void undo () throws CannotUndoException
    {
        layer.setOpacity (oldOpacity);
    }

    @Override
    public void redo () throws CannotRedoException
    {
        layer.setOpacity (newOpacity);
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
