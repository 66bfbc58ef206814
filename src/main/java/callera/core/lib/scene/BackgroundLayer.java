/*
 * A scene layer that holds a Background and works out its camera offset in one of two ways. It
 * uses the generic scroll-factor formula from LayerBase, or, for editable backgrounds, the
 * background's own parallax setting or its size relative to the model and camera. Non-repeating
 * backgrounds are panned so that they span the model as the camera travels across it. The result
 * is written into the inherited currentOffset and read back through LayerBase's offset getters.
 */
package callera.core.lib.scene;

import java.awt.Rectangle;

import callera.core.lib.background.Background;
import callera.sw.data.EditableBackground;
import callera.sw.util.gfx.BlendMode;

public final class BackgroundLayer extends LayerBase
{
    private Background background;
    /**
     * When true, the layer's own scroll factors take precedence over the background's parallax
     * settings.
     */
    private boolean customScrollFactor;

    public BackgroundLayer(int ID, String name, int zOrder, int opacity, BlendMode blendMode, 
            float scrollFactorX, float scrollFactorY, boolean visible, boolean locked, 
            Background background, boolean customScrollFactor)
    {
        super(ID, name, zOrder, opacity, blendMode, scrollFactorX, scrollFactorY, visible, locked);

        this.background     = background;
        this.customScrollFactor = customScrollFactor;
    }

    public Background getBackground()
    {
        return background;
    }

    public void setBackground(Background background)
    {
        this.background = background;
    }

    public void setCustomScrollFactor(boolean customScrollFactor)
    {
        this.customScrollFactor = customScrollFactor;
    }

    public boolean isCustomScrollFactor()
    {
        return customScrollFactor;
    }

    @Override
    public void updateCamera(Rectangle camera)
    {
        // With a custom scroll factor the background's own settings are ignored entirely.
        if(customScrollFactor)
        {
            super.updateCamera(camera);
        }

        else
        {
            if(background instanceof EditableBackground)
            {
                EditableBackground eb = (EditableBackground) background;
                
                if(eb.isRepeats())
                {
                    // Repeating backgrounds feed their parallax factor into the same formula
                    // LayerBase uses for scroll factors: camera.x 200 with factor 0.25 gives
                    // offset 150.
                    currentOffset.x = (int)(camera.x * (1.0 - eb.getXParallaxFactor()));
                    currentOffset.y = (int)(camera.y * (1.0 - eb.getYParallaxFactor()));
                }

                else
                {
                    int ebw = eb.getWidth();
                    int ebh = eb.getHeight();
                    int mw = canvas.getModel().getWidth();
                    int mh = canvas.getModel().getHeight();

                    int cx = camera.x;
                    int cy = camera.y;
                    int cw = camera.width;
                    int ch = camera.height;

                    // A background wider than the model stays pinned at 0, and one narrower than
                    // the view follows the camera exactly. When the camera is as wide as the
                    // model, no branch matches and the previous offset is kept.
                    if(ebw > mw)
                    {
                        currentOffset.x = 0;
                    }

                    else if(ebw < cw)
                    {
                        currentOffset.x = cx;
                    }

                    else if(cw - mw != 0)
                    {
                        // Maps the camera's travel range 0..(mw - cw) onto 0..(mw - ebw): model
                        // 1000, camera 400, background 700 and cx 300 give 300 * 300 / 600 = 150.
                        // At cx 600 the offset reaches 300, aligning the background's right edge
                        // with the model's. Multiplying before dividing keeps integer precision.
                        currentOffset.x = cx * (mw - ebw) / (mw - cw);
                    }

                    if(ebh > mh)
                    {
                        currentOffset.y = 0;
                    }

                    else if(ebh < ch)
                    {
                        currentOffset.y = cy;
                    }

                    else if(ch - mh != 0)
                    {
                        // Same mapping as the horizontal case, applied to heights.
                        currentOffset.y = cy * (mh - ebh) / (mh - ch);
                    }
                }
            }

            else
            {
                super.updateCamera(camera);
            }
        }
    }

    @Override
    public String toString()
    {
        return "Background Layer: " + super.toString() + ", background: " + background.toString();
    }
}
