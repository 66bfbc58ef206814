/*
 * Holds a scene layer's properties and the pixel offset that the current camera produces while a
 * Designer edits the scene. prepareForEditing attaches the canvas and resets the offset;
 * updateCamera then recomputes the offset, and endEditing detaches the canvas. notifyCanvas
 * dereferences the canvas, so it must only be called between prepareForEditing and endEditing.
 * orderComparator sorts layers by z-order.
 */
package callera.core.lib.scene;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Comparator;

import org.apache.commons.lang3.builder.CompareToBuilder;

import callera.sw.editors.scene.Designer;
import callera.sw.util.gfx.BlendMode;

public class LayerBase
{
    /**
     * Origin template; the constructor and prepareForEditing each copy it into a fresh Point.
     */
    private static final Point zeroPoint = new Point(0, 0);

    /**
     * Compares by z-order alone, ascending; layers with equal z-order compare as 0, so their
     * relative order depends on the stability of the sort that uses this comparator.
     */
    public static final Comparator<LayerBase> orderComparator = new Comparator<LayerBase>()
    {
        @Override
        public int compare(LayerBase s1, LayerBase s2)
        {
            return new CompareToBuilder()
                    .append(s1.getZOrder(), s2.getZOrder())
                    .toComparison();
        }
    };

    private int ID;
    private String name;
    private int zOrder;
    private int opacity;
    private BlendMode blendMode;
    private float scrollFactorX;
    private float scrollFactorY;
    private boolean visible;
    private boolean locked;

    /**
     * Non-null only between prepareForEditing and endEditing.
     */
    protected Designer canvas;
    /**
     * Offset for the current camera, recomputed by updateCamera and read through getXOffset and
     * getYOffset.
     */
    protected Point currentOffset;

    public LayerBase(int ID, String name, int zOrder, int opacity, BlendMode blendMode, 
            float scrollFactorX, float scrollFactorY, boolean visible, boolean locked)
    {
        this.ID = ID;
        this.name = name;
        this.zOrder = zOrder;
        this.opacity = opacity;
        this.blendMode = blendMode;
        this.scrollFactorX = scrollFactorX;
        this.scrollFactorY = scrollFactorY;
        this.visible = visible;
        this.locked = locked;

        currentOffset = new Point(zeroPoint);
    }

    public int getID()
    {
        return ID;
    }

    public void setID(int ID)
    {
        this.ID = ID;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getZOrder()
    {
        return zOrder;
    }

    public void setZOrder(int zOrder)
    {
        this.zOrder = zOrder;
    }

    public int getOpacity()
    {
        return opacity;
    }

    public void setOpacity(int opacity)
    {
        this.opacity = opacity;
    }

    public BlendMode getBlendMode()
    {
        return blendMode;
    }

    public void setBlendMode(BlendMode blendMode)
    {
        this.blendMode = blendMode;
    }

    public float getScrollFactorX()
    {
        return scrollFactorX;
    }

    public void setScrollFactorX(float scrollFactorX)
    {
        this.scrollFactorX = scrollFactorX;
    }

    public float getScrollFactorY()
    {
        return scrollFactorY;
    }

    public void setScrollFactorY(float scrollFactorY)
    {
        this.scrollFactorY = scrollFactorY;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    @Override
    public String toString()
    {
        return String.format("ID: %s, name: %s, opacity: %d, scrollFactor: [%.1f, %.1f], visible: %s, zOrder: %d, locked: %s",
                ID, name, opacity, scrollFactorX, scrollFactorY, visible, zOrder, locked);
    }

    public void prepareForEditing(Designer canvas)
    {
        this.canvas = canvas;
        // A fresh Point so that an offset from an earlier edit session does not carry over.
        currentOffset = new Point(zeroPoint);
    }

    public Designer getCanvas()
    {
        return canvas;
    }

    public void endEditing()
    {
        this.canvas = null;
        currentOffset = zeroPoint;
    }

    public void notifyCanvas(boolean visibility)
    {
        // Clears the selection when this layer is not the working layer or when a visibility
        // change triggered the call. In every case the canvas repaints and the model refreshes its
        // information about this layer.
        if(canvas.getWorkingLayer() != getID() || visibility)
        {
            canvas.getSelectionController().deselect();
        }

        canvas.repaint();

        canvas.getModel().updateInformation(this);
    }

    public void updateCamera(Rectangle camera)
    {        
        // Offset is the camera position times (1 - scroll factor): factor 1 gives 0, and factor 0
        // gives the camera position itself. Camera.x 400 with factor 0.5 gives 200, and the cast
        // truncates toward zero.
        currentOffset.x = (int) (camera.x * (1.0f - scrollFactorX));
        currentOffset.y = (int) (camera.y * (1.0f - scrollFactorY));
    }

    public int getXOffset()
    {
        return currentOffset.x;
    }

    public int getYOffset()
    {
        return currentOffset.y;
    }
}
