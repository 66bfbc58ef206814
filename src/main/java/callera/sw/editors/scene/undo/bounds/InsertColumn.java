/*
 * Adds amount tile columns on redo and takes them off on undo. If col lies inside the canvas or on
 * its right edge, the scene and extended widths change by amount tile widths and each tile layer
 * gains or loses columns at its right end. Otherwise only the extended area is resized, and ExtX
 * also shifts when col is negative.
 */
package callera.sw.editors.scene.undo.bounds;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import callera.core.lib.scene.LayerBase;
import callera.sw.editors.scene.Designer;
import callera.sw.editors.scene.EditorSceneModel;
import callera.sw.editors.scene.Layer;

public final class InsertColumn extends AbstractUndoableEdit
{
    private final Designer parent;
    private final EditorSceneModel model;
    private final int col;
    private final int amount;
    private final boolean withinCanvas;

    public InsertColumn (Designer parent, EditorSceneModel model, int col,
                         int amount)
    {
        this.parent = parent;
        this.model = model;
        this.amount = amount;
        this.col = col;
        // Fixed from the width at construction, so a later resize does not switch the branch; col
        // equal to the width counts as inside.
        withinCanvas = col >= 0 && col <= model.getModel().getWidthInTiles ();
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
    public void undo () throws CannotUndoException
    {
        if (withinCanvas)
        {
            // Read before setWidth shrinks the scene: 20 tiles wide after redo with amount 3 gives
            // 17, so columns 17 to 19 go.
            int lastCol = model.getModel().getWidthInTiles () - amount;
            for (LayerBase l : model.getLayers())
                if (l instanceof Layer)
                    ((Layer) l).deleteColumn (lastCol, amount);
            model.getModel().setWidth
                (model.getWidth () - amount * model.getTileWidth());
            model.getModel().setExtWidth
                (model.getExtWidth () - amount * model.getTileWidth());
            parent.refreshCanvas();
        }
        else
        {
            if (col < 0)
                model.getModel().setExtX
                    (model.getExtX () + amount * model.getTileWidth());
            model.getModel().setExtWidth
                (model.getExtWidth () - amount * model.getTileWidth());
            parent.refreshExtendedCanvas();
        }

    }

    @Override
    public void redo () throws CannotRedoException
    {
        if (withinCanvas)
        {
            model.getModel().setWidth
                (model.getWidth () + amount * model.getTileWidth());
            model.getModel().setExtWidth
                (model.getExtWidth () + amount * model.getTileWidth());
            parent.refreshCanvas();
            // Columns are added to each tile layer only after the width has grown and the canvas
            // is refreshed, the same order DeleteColumn.undo keeps.
            for (LayerBase l : model.getLayers())
                if (l instanceof Layer)
                    ((Layer) l).insertColumn (amount);
        }
        else
        {
            // Left of the canvas the extended origin moves left: amount 2 with tile width 16
            // shifts ExtX by -32 while ExtWidth grows by 32.
            if (col < 0)
                model.getModel().setExtX
                    (model.getExtX () - amount * model.getTileWidth());
            model.getModel().setExtWidth
                (model.getExtWidth () + amount * model.getTileWidth());
            parent.refreshExtendedCanvas();
        }
    }
}
