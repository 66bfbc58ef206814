/*
 * Builds a single-selection list that lays its fixed-size cells out in rows that wrap. It tracks
 * which cell the mouse is over so the renderer can highlight it.
 */
package callera.sw.app.lists;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

import callera.sw.app.center.AbstractPage;
import callera.sw.lnf.Theme;

/**
 * A wrapping grid of items, drawn by an AbstractItemRenderer, that keeps track of the item under
 * the mouse.
 */
public class AbstractList<T> extends JList<T>
{
    public boolean enableCreateNew;
    /**
     * Index of the cell under the mouse, or -1 when there is none.
     */
    public int rolloverIndex = -1;
    public boolean rolloverDelete;
    public AbstractPage<?> parentPage;

    public AbstractList(AbstractPage<?> parentPage, ListModel<T> model, AbstractItemRenderer<T> renderer)
    {
        super(model);
        this.parentPage = parentPage;

        setCellRenderer(renderer);
        setLayoutOrientation(JList.HORIZONTAL_WRAP);
        // With HORIZONTAL_WRAP, -1 fits as many cells in each row as the width allows.
        setVisibleRowCount(-1);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setFixedCellWidth(AbstractItemRenderer.DEFAULT_WIDTH + 20);
        setFixedCellHeight(AbstractItemRenderer.DEFAULT_HEIGHT + 40);
        setBackground(Theme.EDITOR_BG_COLOR);

        MouseAdapter rollover = new MouseAdapter()
        {
            @Override
            public void mouseMoved(MouseEvent e)
            {
                int index = locationToIndex(e.getPoint());

                // locationToIndex gives the nearest cell even over empty space past the last item,
                // so a point outside that cell counts as no cell.
                if(index != -1 && !getCellBounds(index, index).contains(e.getPoint()))
                {
                    index = -1;
                }

                // Repaints only when the hovered cell changes, not on every mouse move.
                if(index != rolloverIndex)
                {
                    rolloverIndex = index;
                    repaint();
                }
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                rolloverIndex = -1;
                repaint();
            }
        };

        addMouseListener(rollover);
        addMouseMotionListener(rollover);
    }
}
