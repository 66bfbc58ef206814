/*
 * Groups several layer property edits so CompoundEdit undoes and redoes them together, then calls
 * notifyCanvas(false) on the layer once after the whole group. canUndo and canRedo return true
 * whether or not the compound has been ended.
 */
package callera.sw.editors.scene.undo.layer;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;

import callera.core.lib.scene.LayerBase;
import callera.sw.loc.LanguagePack;

public final class EditLayerProperties extends CompoundEdit
{
    private static final LanguagePack lang = LanguagePack.get ();

    private final LayerBase layer;

    public EditLayerProperties (LayerBase layer)
    {
        this.layer = layer;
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
    public void redo () throws CannotRedoException
    {
        super.redo ();
        layer.notifyCanvas (false);
    }

    @Override
    public void undo () throws CannotUndoException
    {
        super.undo ();
        layer.notifyCanvas (false);
    }

    /**
     * Get the size of the compound edit.
     */
    public int getSize ()
    {
        // edits is the list CompoundEdit fills through addEdit, so this counts the edits added so
        // far.
        return edits.size ();
    }

    @Override
    public String getPresentationName()
    {
        if (edits.size() > 1)
            return lang.get ("scene.action.actors.place");
        return edits.get (0).getPresentationName();
    }
}
