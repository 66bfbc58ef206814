/*
 * Swing action that lets the user pick an image file, keeps the loaded image as the logo and shows
 * a downsized preview in a label. With no page it also serves as a plain logo holder. With a
 * PreloaderPage, that page is refreshed after each pick.
 */
package callera.sw.editors.game.settings;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

import callera.sw.editors.game.preloader.PreloaderPage;
import callera.sw.loc.LanguagePack;
import callera.sw.util.Loader;
import callera.sw.util.UI;
import callera.sw.util.gfx.ImageUtil;

@SuppressWarnings("serial")
public class GameLogoAction
    extends AbstractAction
{
    private static final LanguagePack lang = LanguagePack.get();
    private static final Logger log = Logger.getLogger(GameLogoAction.class);
    
    private JLabel imageLabel;
    
    public Image model = null;
    
    /**
     * Bounds passed to ImageUtil.downsize for the preview. The defaults are 120x90, and the
     * three-argument constructor overrides them.
     */
    private int width = 120;
    private int height = 90;
    
    private PreloaderPage page;

    public GameLogoAction(JLabel imageLabel)
    {
        super(lang.get("sprite.frame.filechooser.select"));
        
        this.imageLabel = imageLabel;
    }
    
    public GameLogoAction(JLabel imageLabel, int w, int h)
    {
        this(imageLabel);
        
        width = w;
        height = h;
    }
    
    public GameLogoAction(JLabel imageLabel, PreloaderPage page)
    {
        this(imageLabel);
        
        this.page = page;
    }
    
    /**
     * Clears all references. Calling refresh afterwards would fail, because imageLabel is null.
     */
    public void dispose()
    {
        model = null;
        imageLabel = null; 
        page = null;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        File file = UI.showOpenImageChooser(lang.get("sprite.frame.filechooser.select"));
        
        // A cancelled chooser returns null and changes nothing.
        if(file != null)
        {           
            try
            { 
                model = ImageUtil.readImage(file);    
                refresh(model);
            }
            
            catch(IOException ex)
            {
                // When reading fails, model keeps its previous image and the label is left as it
                // was. The page is still refreshed below.
                log.error(ex.getMessage(), ex);
            }
            
            if(page != null)
            {
                page.refresh();
            }
        }
    }
    
    /**
     * Also called from outside to show a given image. A null image shows the warning icon instead
     * of a preview.
     */
    public void refresh(Image model)
    {
        this.model = model;
        
        if(model == null)
        {
            imageLabel.setIcon(Loader.getWarningIcon());
        }
        
        else
        {            
            imageLabel.setIcon(new ImageIcon(ImageUtil.downsize(model, width, height)));
        }
    }
    
    public Image getLogo()
    {
        return model;
    }
}
