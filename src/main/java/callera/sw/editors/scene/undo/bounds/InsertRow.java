/*
 * Adds amount tile rows on redo and takes them off on undo. If row lies inside the canvas or on
 * its bottom edge, the scene and extended heights change by amount tile heights and each tile
 * layer gains or loses rows at its bottom end. Otherwise only the extended area is resized, and
 * ExtY also shifts when row is negative.
 */
package callera.sw.editors.scene.undo.bounds;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import callera.core.lib.scene.LayerBase;
import callera.sw.editors.scene.Designer;
import callera.sw.editors.scene.EditorSceneModel;
import callera.sw.editors.scene.Layer;

public final class InsertRow extends AbstractUndoableEdit
{
    private final Designer parent;
    private final EditorSceneModel model;
    private final int row;
    private final int amount;
    private final boolean withinCanvas;

    public InsertRow (Designer parent, EditorSceneModel model, int row,
                         int amount)
    {
        this.parent = parent;
        this.model = model;
        this.row = row;
        this.amount = amount;
        // Fixed from the height at construction, so a later resize does not switch the branch; row
        // equal to the height counts as inside.
        withinCanvas = row >= 0 && row <= model.getModel().getHeightInTiles ();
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
            // Read before setHeight shrinks the scene: 15 tiles high after redo with amount 2
            // gives 13, so rows 13 and 14 go.
            int lastRow = model.getModel().getHeightInTiles () - amount;
            for (LayerBase l : model.getLayers())
                if (l instanceof Layer)
                    ((Layer) l).deleteRow (lastRow, amount);
            model.getModel().setHeight
                (model.getHeight () - amount * model.getTileHeight());
            model.getModel().setExtHeight
                (model.getExtHeight () - amount * model.getTileHeight());
            parent.refreshCanvas();
        }
        else
        {
            if (row < 0)
                model.getModel().setExtY
                    (model.getExtY () + amount * model.getTileHeight());
            model.getModel().setExtHeight
                (model.getExtHeight () - amount * model.getTileHeight());
            parent.refreshExtendedCanvas();
        }

    }

    @Override
    public void redo () throws CannotRedoException
    {
        if (withinCanvas)
        {
            model.getModel().setHeight
                (model.getHeight () + amount * model.getTileHeight());
            model.getModel().setExtHeight
                (model.getExtHeight () + amount * model.getTileHeight());
            parent.refreshCanvas();
            // Rows are added to each tile layer only after the height has grown and the canvas is
            // refreshed, the same order DeleteRow.undo keeps.
            for (LayerBase l : model.getLayers())
                if (l instanceof Layer)
                    ((Layer) l).insertRow (amount);
        }
        else
        {
            // For a negative row the extended origin moves back: amount 2 with tile height 16
            // shifts ExtY by -32 while ExtHeight grows by 32.
            if (row < 0)
                model.getModel().setExtY
                    (model.getExtY () - amount * model.getTileHeight());
            model.getModel().setExtHeight
                (model.getExtHeight () + amount * model.getTileHeight());
            parent.refreshExtendedCanvas();
        }
    }
}
