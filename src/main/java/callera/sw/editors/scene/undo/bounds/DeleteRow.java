package callera.sw.editors.scene.undo.bounds;

import java.util.HashMap;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import callera.core.lib.scene.LayerBase;
import callera.sw.data.EditableTile;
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
    /**
     * Each tile layer's deleted rows, kept by redo so that undo puts them back.
     */
    private final Map<Layer, EditableTile[][]> deleted = new HashMap<> ();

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
    public void redo () throws CannotRedoException
    {
        if (withinCanvas)
        {
            // Must be read before setHeight shrinks the scene. Rows past the bottom edge stop at
            // it: 15 tiles high with amount 2 at row 14 gives 13.
            int firstRow = Math.min (row, model.getModel().getHeightInTiles () - amount);
            for (LayerBase l : model.getLayers())
                if (l instanceof Layer)
                {
                    EditableTile[][] tiles = new EditableTile[amount][((Layer) l).getColumns ()];
                    for (int r = 0; r < amount; r++)
                        for (int c = 0; c < tiles[r].length; c++)
                            tiles[r][c] = ((Layer) l).getTile (c, firstRow + r);
                    deleted.put ((Layer) l, tiles);
                    ((Layer) l).deleteRow (firstRow, amount);
                }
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
    public void undo () throws CannotUndoException
    {
        // Exact inverse of redo, with the sizes restored first.
        if (withinCanvas)
        {
            // Where redo took the rows from, read before setHeight grows the scene back.
            int firstRow = Math.min (row, model.getModel().getHeightInTiles ());
            model.getModel().setHeight
                (model.getHeight () + amount * model.getTileHeight());
            model.getModel().setExtHeight
                (model.getExtHeight () + amount * model.getTileHeight());
            parent.refreshCanvas();
            // Runs after the height has grown and the canvas has been refreshed. The rows from
            // firstRow on move down, and the deleted ones (empty in a layer added since) go back
            // in between.
            for (LayerBase l : model.getLayers())
                if (l instanceof Layer)
                {
                    Layer layer = (Layer) l;
                    EditableTile[][] tiles = deleted.getOrDefault (layer, new EditableTile[amount][layer.getColumns ()]);
                    layer.insertRow (amount);
                    for (int r = layer.getRows () - 1; r >= firstRow; r--)
                        for (int c = 0; c < layer.getColumns (); c++)
                            layer.setTile (c, r, r < firstRow + amount ? tiles[r - firstRow][c] : layer.getTile (c, r - amount));
                }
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
