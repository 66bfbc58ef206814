package callera.sw.editors.scene.undo.bounds;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import callera.core.lib.scene.LayerBase;
import callera.sw.editors.scene.Designer;
import callera.sw.editors.scene.EditorSceneModel;
import callera.sw.editors.scene.Layer;

/**
 * Undoable removal of amount columns. A column inside the scene shrinks the scene and every tile
 * layer; one outside it only shrinks the extended area around the scene.
 */
public final class DeleteColumn extends AbstractUndoableEdit
{
    private final Designer parent;
    private final EditorSceneModel model;
    private final int col;
    private final int amount;
    private final boolean withinCanvas;

    public DeleteColumn (Designer parent, EditorSceneModel model,
                         int col, int amount)
    {
        this.parent = parent;
        this.model = model;
        this.col = col;
        this.amount = amount;
        // Fixed at construction, so undo and redo always take the same branch. Only existing
        // columns 0 to width-1 count as inside.
        withinCanvas = col >= 0 && col < model.getModel().getWidthInTiles ();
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
            // Must be read before setWidth shrinks the scene. Example: 20 tiles wide with amount 3
            // gives 17.
            int lastCol = model.getModel().getWidthInTiles () - amount;
            for (LayerBase l : model.getLayers())
                if (l instanceof Layer)
                    ((Layer) l).deleteColumn (lastCol, amount);
            // The extended width shrinks by the same pixels so its margin around the scene keeps
            // its size.
            model.getModel().setWidth
                (model.getWidth () - amount * model.getTileWidth());
            model.getModel().setExtWidth
                (model.getExtWidth () - amount * model.getTileWidth());
            parent.refreshCanvas();
        }
        else
        {
            // A negative column lies left of the scene, so the extended left edge moves right.
            // Amount 2 with 32-pixel tiles shifts ExtX by 64.
            if (col < 0)
                model.getModel().setExtX
                    (model.getExtX () + amount * model.getTileWidth());
            model.getModel().setExtWidth
                (model.getExtWidth () - amount * model.getTileWidth());
            parent.refreshExtendedCanvas();
        }

    }

    @Override
    public void undo () throws CannotRedoException
    {
        // Exact inverse of redo, with the sizes restored first.
        if (withinCanvas)
        {
            model.getModel().setWidth
                (model.getWidth () + amount * model.getTileWidth());
            model.getModel().setExtWidth
                (model.getExtWidth () + amount * model.getTileWidth());
            parent.refreshCanvas();
            // Runs after the width has grown and the canvas has been refreshed.
            for (LayerBase l : model.getLayers())
                if (l instanceof Layer)
                    ((Layer) l).insertColumn (amount);
        }
        else
        {
            if (col < 0)
                model.getModel().setExtX
                    (model.getExtX () - amount * model.getTileWidth());
            model.getModel().setExtWidth
                (model.getExtWidth () + amount * model.getTileWidth());
            parent.refreshExtendedCanvas();
        }
    }
}
