/*
 * Switches a layer's horizontal and vertical scroll factors between the values before and after a
 * change, and for a background layer also its custom-scroll-factor flag. Undo and redo each set
 * both factors, set the flag when the layer is a BackgroundLayer at run time, and then hand the
 * canvas's current camera bounds to updateCamera.
 */
package callera.sw.editors.scene.undo.layer;

import java.awt.geom.Point2D;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import callera.core.lib.scene.BackgroundLayer;
import callera.core.lib.scene.LayerBase;
import callera.sw.loc.LanguagePack;

public final class ChangeLayerScrollfactor extends AbstractUndoableEdit
{
    private static final LanguagePack lang = LanguagePack.get ();

    private final LayerBase layer;
    private final Point2D.Float oldScrollfactors;
    private final Point2D.Float newScrollfactors;
    /**
     * Not final because only the BackgroundLayer constructor assigns these two flags.
     */
    private boolean oldCustom;
    private boolean newCustom;

    public ChangeLayerScrollfactor
        (BackgroundLayer l, Point2D.Float oldScrollfactors,
         Point2D.Float newScrollfactors, boolean oldCustom, boolean newCustom)
    {
        layer = l;
        this.oldScrollfactors = oldScrollfactors;
        this.newScrollfactors = newScrollfactors;
        this.oldCustom = oldCustom;
        this.newCustom = newCustom;
    }

    /**
     * Accepts any layer; the custom flags keep their default false here.
     */
    public ChangeLayerScrollfactor (LayerBase l,
                                    Point2D.Float oldScrollfactors,
                                    Point2D.Float newScrollfactors)
    {
        layer = l;
        this.oldScrollfactors = oldScrollfactors;
        this.newScrollfactors = newScrollfactors;
    }

    @Override
    public void undo () throws CannotUndoException
    {
        layer.setScrollFactorX (oldScrollfactors.x);
        layer.setScrollFactorY (oldScrollfactors.y);
        if (layer instanceof BackgroundLayer)
            ((BackgroundLayer) layer).setCustomScrollFactor (oldCustom);
        // Comes last so the camera update sees the new values: undo with old factors (0.5, 1.0)
        // first sets x to 0.5 and y to 1.0, then updates the camera.
        layer.updateCamera (layer.getCanvas().getCameraBounds ());
    }

    @Override
    public void redo () throws CannotRedoException
    {
        layer.setScrollFactorX (newScrollfactors.x);
        layer.setScrollFactorY (newScrollfactors.y);
        if (layer instanceof BackgroundLayer)
            ((BackgroundLayer) layer).setCustomScrollFactor (newCustom);
        layer.updateCamera (layer.getCanvas().getCameraBounds ());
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
