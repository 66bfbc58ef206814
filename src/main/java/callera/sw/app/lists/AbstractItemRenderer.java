/*
 * Renders list cells as a thumbnail with a bold, centered HTML caption below it, and subclasses
 * supply the image through fetchIcon. One label instance draws every cell. For each cell,
 * getListCellRendererComponent fetches the image and pushes the selection state into the shared
 * AbstractListIcon, plus rollover and delete-button state when the list is an AbstractList. It
 * shows an animated spinner when no image is available yet. The caption comes from fetchText,
 * which subclasses may override, and formatText shortens it and wraps it in HTML.
 */
package callera.sw.app.lists;

import java.awt.Component;
import java.awt.Image;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import org.apache.commons.io.FilenameUtils;

import callera.core.lib.Folder;
import callera.sw.SW;
import callera.sw.lnf.Theme;
import callera.sw.util.HTML;
import callera.sw.util.Loader;
import callera.sw.util.gfx.ImageUtil;

/**
 * AbstractItemRenderer is the basic skeleton for list item rendering,
 * drawing each item as an image with a label below it.
 * 
 * @param <T> The object type held by the list. Its associated image is fetched to be drawn on-screen.
 */
public abstract class AbstractItemRenderer<T> extends JLabel implements ListCellRenderer<T>
{
    public static final int DEFAULT_WIDTH = 92;
    public static final int DEFAULT_HEIGHT = 80;
    
    private static final int DEFAULT_ICON_WIDTH = 80;
    private static final int DEFAULT_ICON_HEIGHT = 80;
    
    /**
     * Shown in place of the thumbnail whenever fetchIcon returns null.
     */
    private static final ImageIcon IMG = Loader.loadIcon("res/global/spinner2.gif");
    
    /**
     * A single icon shared by all cells; its selection, rollover and image are overwritten on
     * every render.
     */
    protected AbstractListIcon icon;
    /**
     * Holds the image from the most recent fetchIcon call, whichever cell or caller triggered it.
     */
    protected Image cache;
    protected final int iconWidth;
    protected final int iconHeight;
    protected int fontSize = 3;
    
    /**
     * Passing -1 for iconWidth or iconHeight selects the 80-pixel default. w and h size the
     * AbstractListIcon frame.
     */
    public AbstractItemRenderer(final int w, final int h, int iconWidth, int iconHeight)
    {
        icon = new AbstractListIcon(w, h);
        if(iconWidth == -1)
        {
            iconWidth = DEFAULT_ICON_WIDTH;
        }
        if(iconHeight == -1)
        {
            iconHeight = DEFAULT_ICON_HEIGHT;
        }
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        
        setOpaque(false);
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.TOP);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setForeground(Theme.TEXT_COLOR);
        setIconTextGap(3);
        setFont(SW.get().getFonts().getNormalFont());
    }
    
    @Override
    public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean isSelected, boolean cellHasFocus)
    {
        cache = fetchIcon(value);
        
        if(cache != null)
        {
            if(list instanceof AbstractList)
            {
                // The delete control is drawn only when the list allows creating new items and has
                // a parent page. Delete rollover is likewise ignored unless creation is enabled.
                boolean enabled = ((AbstractList)list).enableCreateNew;
                boolean rollover = ((AbstractList)list).rolloverIndex == index;
                boolean rolloverDelete = enabled && ((AbstractList)list).rolloverDelete;
                boolean drawDelete = enabled && (((AbstractList)list).parentPage != null);
                icon.setRollover(rollover, rolloverDelete, drawDelete);
            }
            
            icon.setSelected(isSelected);
            icon.setImage(cache, iconWidth, iconHeight);
            setIcon(icon);
        }
        
        else
        {
            setIcon(IMG);
        }
        
        // A File value shows its base name without extension, so "level1.png" is captioned
        // "level1".
        if(value instanceof File)
        {
            setText(formatText(FilenameUtils.getBaseName(((File)value).getName())));
        }
        else
        {
            setText(formatText(value));
        }
        return this;
    }
    
    public Image getIcon(T value)
    {
        cache = fetchIcon(value);
        return cache;
    }
    
    public void refreshIcon()
    {
        cache = null;
    }
    
    public abstract Image fetchIcon(T value);
    
    /**
     * Prepare the text displayed in the Item label.
     * By default, it simply returns the item toString().
     */
    public String fetchText(Object value)
    {
        return value.toString();
    }
    
    /**
     * Prepare the text displayed in the Item label, sets it as the tooltip
     * and returns it shortened and formatted as HTML.
     */
    public String formatText(Object value)
    {
        // The tooltip keeps the full text, while the label may be shortened.
        String s = fetchText(value);
        setToolTipText(s);
        
        // Text longer than 40 characters keeps its first 39 plus "...". For example, a
        // 50-character name becomes 42 characters.
        if(s.length() > 40)
        {
            s = s.substring(0, 39) + "...";
        }
        
        return new HTML(s).fontSize(fontSize).bold().center().wrap();
    }
    
    /**
     * value must be a Folder, or the cast fails. Folders without their own icon get the bundled
     * folder image, which is then prerendered through the shared icon.
     */
    public Image fetchFolderIcon(T value)
    {
        Folder f = (Folder)value;
        Image img = f.getIcon();
        
        if(img == null)
        {
            img = Loader.loadIcon("res/libraries/folder.png").getImage();
        }
        
        return icon.prerenderIcon(ImageUtil.getBufferedImage(img));
    }
}
