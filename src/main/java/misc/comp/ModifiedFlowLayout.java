package misc.comp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JViewport;

/**
 * A FlowLayout whose preferred height counts the rows it wraps into at the container's width, so
 * it wraps inside a scroll pane instead of growing one long row.
 */
@SuppressWarnings("serial")
public class ModifiedFlowLayout extends FlowLayout
{
    public ModifiedFlowLayout(int align, int hgap, int vgap)
    {
        super(align, hgap, vgap);
    }

    @Override
    public Dimension preferredLayoutSize(Container target)
    {
        synchronized(target.getTreeLock())
        {
            Insets insets = target.getInsets();
            // Inside a scroll pane the panel is as wide as its preferred size, so the view's width
            // is the one to wrap at.
            int width = target.getParent() instanceof JViewport ? target.getParent().getWidth() : target.getWidth();

            // Before the first layout the width is 0, so every component is laid in one row.
            if(width == 0)
            {
                width = Integer.MAX_VALUE;
            }

            int maxWidth = width - insets.left - insets.right - getHgap() * 2;
            int rowWidth = 0, rowHeight = 0, totalWidth = 0, totalHeight = 0;

            for(Component c : target.getComponents())
            {
                if(!c.isVisible())
                {
                    continue;
                }

                Dimension d = c.getPreferredSize();

                if(rowWidth > 0 && rowWidth + getHgap() + d.width > maxWidth)
                {
                    totalWidth = Math.max(totalWidth, rowWidth);
                    totalHeight += rowHeight + getVgap();
                    rowWidth = 0;
                    rowHeight = 0;
                }

                rowWidth += (rowWidth > 0 ? getHgap() : 0) + d.width;
                rowHeight = Math.max(rowHeight, d.height);
            }

            totalWidth = Math.max(totalWidth, rowWidth);
            totalHeight += rowHeight;

            return new Dimension(totalWidth + insets.left + insets.right + getHgap() * 2, totalHeight + insets.top + insets.bottom + getVgap() * 2);
        }
    }
}
