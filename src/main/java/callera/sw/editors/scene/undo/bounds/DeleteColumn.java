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
    /**
     * Each tile layer's deleted columns, kept by redo so that undo puts them back.
     */
    private final Map<Layer, EditableTile[][]> deleted = new HashMap<> ();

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
    public void redo () throws CannotRedoException
    {
        if (withinCanvas)
        {
            // Must be read before setWidth shrinks the scene. Columns past the right edge stop at
            // it: 20 tiles wide with amount 3 at column 19 gives 17.
            int firstCol = Math.min (col, model.getModel().getWidthInTiles () - amount);
            for (LayerBase l : model.getLayers())
                if (l instanceof Layer)
                {
                    EditableTile[][] tiles = new EditableTile[((Layer) l).getRows ()][amount];
                    for (int r = 0; r < tiles.length; r++)
                        for (int c = 0; c < amount; c++)
                            tiles[r][c] = ((Layer) l).getTile (firstCol + c, r);
                    deleted.put ((Layer) l, tiles);
                    ((Layer) l).deleteColumn (firstCol, amount);
                }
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
    public void undo () throws CannotUndoException
    {
        // Exact inverse of redo, with the sizes restored first.
        if (withinCanvas)
        {
            // Where redo took the columns from, read before setWidth widens the scene back.
            int firstCol = Math.min (col, model.getModel().getWidthInTiles ());
            model.getModel().setWidth
                (model.getWidth () + amount * model.getTileWidth());
            model.getModel().setExtWidth
                (model.getExtWidth () + amount * model.getTileWidth());
            parent.refreshCanvas();
            // Runs after the width has grown and the canvas has been refreshed. The columns from
            // firstCol on move right, and the deleted ones (empty in a layer added since) go back
            // in between.
            for (LayerBase l : model.getLayers())
                if (l instanceof Layer)
                {
                    Layer layer = (Layer) l;
                    EditableTile[][] tiles = deleted.getOrDefault (layer, new EditableTile[layer.getRows ()][amount]);
                    layer.insertColumn (amount);
                    for (int r = 0; r < layer.getRows (); r++)
                        for (int c = layer.getColumns () - 1; c >= firstCol; c--)
                            layer.setTile (c, r, c < firstCol + amount ? tiles[r][c - firstCol] : layer.getTile (c - amount, r));
                }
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
