package callera.sw.util.dg;

import com.explodingpixels.macwidgets.MacWidgetFactory;
import com.explodingpixels.widgets.WindowDragger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import callera.sw.lnf.Theme;
import callera.sw.util.Util;
import callera.sw.util.comp.CurvedTitlePanel;

/**
 * The base class for modal dialog windows.
 */
public abstract class CalleraDialog extends JDialog
{
    /** The icon for the close button */
    protected static final Icon CLOSE_ICON = new ImageIcon(CalleraDialog.class.getResource("/com/explodingpixels/macwidgets/images/close.png"));
    /** The icon for the close button on hover */
    protected static final Icon CLOSE_HOVER_ICON = new ImageIcon(CalleraDialog.class.getResource("/com/explodingpixels/macwidgets/images/close_hover.png"));
    /** The icon for the close button on press */
    protected static final Icon CLOSE_PRESSED_ICON = new ImageIcon(CalleraDialog.class.getResource("/com/explodingpixels/macwidgets/images/close_pressed.png"));
    /** The shadow size of the dialog */
    protected static final int SHADOW_SIZE = 8;
    /** The background color of the dialog */
    protected static final Color BACKGROUND_COLOR = new Color(0, 0, 0, Util.isLinux() ? 255 : 0);
    
    /** The button used to close the dialog */
    protected final JButton close = new JButton(CLOSE_ICON);
    /** The title panel */
    protected CurvedTitlePanel title;
    /** The panel that contains the titlebar and the toolbar */
    protected JPanel northPanel;
    /** The panel that contains the dialog buttons */
    protected JPanel buttonPanel;
    
    ////////////////////////////////////////////////////////////
    
    public CalleraDialog(JFrame owner, String title, int width, int height)
    {
        // Every dialog is modal. All constructors call createButtonPanel() and
        // createContentPanel() (when enabled) before the subclass constructor body runs, so those
        // overrides must not rely on subclass fields.
        super(owner, true);
        init(title, width, height, true, true, true);
    }
    
    public CalleraDialog(JFrame owner, String title, int width, int height, boolean initContent)
    {
        super(owner, true);
        init(title, width, height, initContent, true, true);
    }
    
    public CalleraDialog(JFrame owner, String title, int width, int height, boolean initContent, boolean curved)
    {
        super(owner, true);
        init(title, width, height, initContent, true, curved);
    }
    
    public CalleraDialog(JFrame owner, String title, int width, int height, boolean initContent, boolean initButtons, boolean curved)
    {
        super(owner, true);
        init(title, width, height, initContent, initButtons, curved);
    }
    
    /**
     * No size is given here; pack() takes the size from the components' preferred sizes.
     */
    public CalleraDialog(JFrame owner, String title, boolean initContent)
    {
        super(owner, true);
        init(title, initContent, true, true);
    }
    
    public CalleraDialog(JFrame owner, String title, boolean initContent, boolean initButtons)
    {
        super(owner, true);
        init(title, initContent, initButtons, true);
    }
    
    public CalleraDialog(JDialog owner, String title, int width, int height, boolean initContent, boolean initButtons, boolean curved)
    {
        super(owner, true);
        init(title, width, height, initContent, initButtons, curved);
    }
    
    ////////////////////////////////////////////////////////////
    
    private void init(String title, boolean initContent, boolean initButtons, boolean curved)
    {
        initPanes(title, initContent, initButtons, curved);
        
        // Finally pack the dialog
        pack();
    }
    
    private void init(String title, int width, int height, boolean initContent, boolean initButtons, boolean curved)
    {
        initPanes(title, initContent, initButtons, curved);
        
        // Set up the optimal size
        if(Util.isMacOSX())
        {
            // This leaves room for the shadow on each side, e.g. 640x360 becomes 656x376.
            width += SHADOW_SIZE*2;
            height += SHADOW_SIZE*2;
        }
        
        setPreferredSize(new Dimension(width, height));
        
        // Finally pack the dialog
        pack();
    }
    
    ////////////////////////////////////////////////////////////
    
    private void initPanes(String title, boolean initContent, boolean initButtons, boolean curved)
    {
        // Curved title panels are used only on Mac OS X.
        curved = curved && Util.isMacOSX();
        
        JRootPane rootPane = this.getRootPane();
        // The window is moved only through the WindowDragger on the north panel, not by dragging
        // its background.
        rootPane.putClientProperty("apple.awt.draggableWindowBackground", Boolean.FALSE);
        
        // Add key stroke binding
        InputMap iMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Escape works whenever focus is anywhere inside the dialog and always goes through
        // cancel(), the same as the close button.
        iMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        ActionMap aMap = rootPane.getActionMap();
        aMap.put("escape", new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                cancel();
            }
        });
        
        // Set up window decorations
        rootPane.setOpaque(false);
        rootPane.setBackground(BACKGROUND_COLOR);
        // This must happen before pack() makes the dialog displayable; Swing rejects
        // setUndecorated on a displayable window.
        setUndecorated(true);
        setResizable(false);
        setLayout(new BorderLayout());
        setBackground(BACKGROUND_COLOR);
        initContents(title, initContent, initButtons, Util.isMacOSX() && curved);
    }
    
    @SuppressWarnings("serial")
	public void makeResizable()
    {
		// Resizing happens only when a drag starts inside the bottom-right corner zone,
		// TOLERANCE_X by TOLERANCE_Y pixels.
		addMouseMotionListener(new MouseMotionListener()
		{
			private static final int TOLERANCE_X = 20;
			private static final int TOLERANCE_Y = 35;
			private float mLastX;
			private float mLastY;
			private boolean resizeX;
			private boolean resizeY;
			
			public void mouseDragged(MouseEvent mouseEvent)
			{
				resizeWindow(MouseInfo.getPointerInfo().getLocation());
				setSize(getSize());
			}
			
			public void mouseMoved(MouseEvent mouseEvent)
			{
				// The corner zone covers x in [width-20, width] and y in [height-35, height], in
				// window coordinates.
				boolean horizontalResize = mouseEvent.getX() <= getWidth() && mouseEvent.getX() >= getWidth() - TOLERANCE_X;
				boolean verticalResize   = mouseEvent.getY() <= getHeight() && mouseEvent.getY() >= getHeight() - TOLERANCE_Y;
				if (horizontalResize && verticalResize)
				{
					resizeX = true;
					resizeY = true;
				}
				else
				{
					resizeX = false;
					resizeY = false;
				}
			}
			
			private void resizeWindow(Point point)
			{
				// These are screen-space offsets of the pointer from the bottom-right corner. A
				// pointer 10 pixels right of a 640-wide window gives a new width of 640 + 10 - 2 =
				// 648.
				int musDiffX = point.x - (getX() + getWidth());
				int musDiffY = point.y - (getY() + getHeight());
				// Repeated events with the same offset are ignored.
				if ((mLastX != musDiffX || mLastY != musDiffY) && resizeX && resizeY)
				{
					int newWidth = getWidth() + musDiffX - 2;
					int newHeight = getHeight() + musDiffY - 2;
					
					// The window never shrinks below 320x240. The last offsets are left unchanged
					// in that case.
					if(newWidth < 320 || newHeight < 240)
					{
						return;
					}
					
					setSize(newWidth,newHeight);
					validate();
					mLastX = musDiffX;
					mLastY = musDiffY;
				}
			}
		});
    }
    
    /**
     * Lays out the contents of the dialog.
     * 
     * @param title the dialog title
     * @param initContent whether to init the center content area
     * @param initButtons whether to init the south button bar
     * @param curved Whether the title panel is curved (Mac OS X only)
     */
    protected void initContents(String title, boolean initContent, boolean initButtons, boolean curved)
    {
        // Create the content pane
        JPanel wrapper = new JPanel();
        wrapper.setLayout(new BorderLayout());
        wrapper.setOpaque(false);
        wrapper.setBackground(BACKGROUND_COLOR);
        // Curved Mac dialogs get no border; all others get a 2-pixel border.
        if(!Util.isMacOSX() || !curved)
            wrapper.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Theme.BORDER_COLOR));
        setContentPane(wrapper);
        
        // Create the title panel
        this.title = new CurvedTitlePanel(title, Theme.BORDER_COLOR, curved);
        
        // Create the line panel
        northPanel = new JPanel();
        northPanel.setOpaque(false);
        northPanel.setBackground(BACKGROUND_COLOR);
        northPanel.setLayout(new BorderLayout());
        
        // Add the title panel to the line panel
        northPanel.add(this.title, BorderLayout.CENTER);
        
        // Add close button
        if(Util.isMacOSX())
        {
            // The close button sits left on Mac and right elsewhere. A spacer of the same width on
            // the other side keeps the title centred.
            this.title.add(close, BorderLayout.WEST);
            this.title.add(MacWidgetFactory.createSpacer(close.getPreferredSize().width, 0), BorderLayout.EAST);
        }
        else
        {
        	this.title.add(close, BorderLayout.EAST);
            this.title.add(MacWidgetFactory.createSpacer(close.getPreferredSize().width, 0), BorderLayout.WEST);
        }
        close.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        close.setVerticalAlignment(SwingConstants.CENTER);
        close.setOpaque(false);
        // Clicking the close button does not move focus away from the dialog contents.
        close.setFocusable(false);
        close.setBorderPainted(false);
        close.setContentAreaFilled(false);
        close.setRolloverIcon(CLOSE_HOVER_ICON);
        close.setPressedIcon(CLOSE_PRESSED_ICON);
        close.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                cancel();
            }
        });
        
        // Initialize a window dragger
        new WindowDragger(this, northPanel);
        
        // Add toolbar
        JPanel toolbar = createToolbar();
        // A null toolbar means the dialog has no toolbar.
        if(toolbar != null)
        	northPanel.add(toolbar, BorderLayout.SOUTH);
        
        // Add the line panel to the window
        add(northPanel, BorderLayout.NORTH);
        
        // Add the south panel
        if(initButtons)
        	add(buttonPanel = createButtonPanel(), BorderLayout.SOUTH);
        
        // Add the center panel
        if(initContent)
        	add(createContentPanel(), BorderLayout.CENTER);
    }
    
    ////////////////////////////////////////////////////////////
    
    @Override
    public void pack()
    {
        super.pack();
        // Every pack() call, including later ones, re-centres the dialog on its owner.
        setLocationRelativeTo(getOwner());
    }
    
    @Override
    public void setTitle(String title)
    {
        // The visible title lives in the title panel, so this is null until initContents() has
        // run.
        this.title.setTitle(title);
    }
    
    ////////////////////////////////////////////////////////////
    
    public void hideCloseButton()
    {
    	close.setVisible(false);
    	this.title.reset();
    }
    
    ////////////////////////////////////////////////////////////
    
    /**
     * Requests cancellation of the dialog.
     */
    public abstract void cancel();
    
    ////////////////////////////////////////////////////////////
    
    /**
     * Creates the content panel.
     * @return the content panel
     */
    public abstract JComponent createContentPanel();
    
    ////////////////////////////////////////////////////////////
    
    /**
     * Creates the button panel.
     * @return the button panel
     */
    public abstract JPanel createButtonPanel();
    
    ////////////////////////////////////////////////////////////
    
    /**
     * Called once to create the toolbar.
     * 
     * @return the toolbar, or null for none
     */
    public JPanel createToolbar()
    {
    	// By default there is no toolbar.
    	return null;
    }
    
    ////////////////////////////////////////////////////////////
}
