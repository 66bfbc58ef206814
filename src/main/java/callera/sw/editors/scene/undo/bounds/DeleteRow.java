package callera.sw.editors.scene.undo.bounds;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import callera.core.lib.scene.LayerBase;
import callera.sw.editors.scene.Designer;
import callera.sw.editors.scene.EditorSceneModel;
import callera.sw.editors.scene.Layer;

/**
 * Undoable removal of amount rows. A row inside the scene shrinks the scene and every tile layer;
 * one outside it only shrinks the extended area around the scene.
 */
public final class DeleteRow extends AbstractUndoableEdit
{
    private final Designer parent;
    private final EditorSceneModel model;
    private final int row;
    private final int amount;
    private final boolean withinCanvas;

    public DeleteRow (Designer parent, EditorSceneModel model,
                         int row, int amount)
    {
        this.parent = parent;
        this.model = model;
        this.row = row;
        this.amount = amount;
        // Fixed at construction, so undo and redo always take the same branch. Only existing rows
        // 0 to height-1 count as inside.
        withinCanvas = row >= 0 && row < model.getModel().getHeightInTiles ();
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
    public void redo () throws CannotUndoException
    {
        if (withinCanvas)
        {
            // Must be read before setHeight shrinks the scene. Example: 15 tiles high with amount
            // 2 gives 13.
            int lastRow = model.getModel().getHeightInTiles () - amount;
            for (LayerBase l : model.getLayers())
                if (l instanceof Layer)
                    ((Layer) l).deleteRow (lastRow, amount);
            // The extended height shrinks by the same pixels so its margin around the scene keeps
            // its size.
            model.getModel().setHeight
                (model.getHeight () - amount * model.getTileHeight());
            model.getModel().setExtHeight
                (model.getExtHeight () - amount * model.getTileHeight());
            parent.refreshCanvas();
        }
        else
        {
            // A negative row lies above the scene, so the extended top edge moves down. Amount 2
            // with 32-pixel tiles shifts ExtY by 64.
            if (row < 0)
                model.getModel().setExtY
                    (model.getExtY () + amount * model.getTileHeight());
            model.getModel().setExtHeight
                (model.getExtHeight () - amount * model.getTileHeight());
            parent.refreshExtendedCanvas();
        }

    }

    @Override
    public void undo () throws CannotRedoException
    {
        // Exact inverse of redo, with the sizes restored first.
        if (withinCanvas)
        {
            model.getModel().setHeight
                (model.getHeight () + amount * model.getTileHeight());
            model.getModel().setExtHeight
                (model.getExtHeight () + amount * model.getTileHeight());
            parent.refreshCanvas();
            // Runs after the height has grown and the canvas has been refreshed.
            for (LayerBase l : model.getLayers())
                if (l instanceof Layer)
                    ((Layer) l).insertRow (amount);
        }
        else
        {
            if (row < 0)
                model.getModel().setExtY
                    (model.getExtY () - amount * model.getTileHeight());
            model.getModel().setExtHeight
                (model.getExtHeight () + amount * model.getTileHeight());
            parent.refreshExtendedCanvas();
        }
    }
}
