/*
 * Undecorated AWT dialog that draws a splash image centred on screen. In first-time mode it shows
 * a "Loading..." message that setMessage updates, plus a spinner except on Mac OS X. Otherwise it
 * is modal, shows version and build text from Session, and can be dismissed by a click. The
 * constructor may block until the first paint; paintCalled and the dialog's monitor are shared
 * between paint, the click handler and that waiting thread. Disposal goes through the hidden owner
 * Frame, which also disposes this dialog.
 */
package callera.sw;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JLabel;

import org.apache.log4j.Logger;

import callera.sw.util.Loader;
import callera.sw.util.Util;

/**
 * This is a splash screen dialog that displays an image and
 * optionally a loading message and spinner.
 */
public final class Splash extends Dialog
{
    private static final Logger log = Logger.getLogger(Splash.class);

    private String message;
    /**
     * True for the startup splash, which draws the loading message and ignores clicks;
     * disposeSplash clears it.
     */
    private boolean firstTime = true;
    private final Image image;
    private final Font font = new Font("SansSerif", Font.PLAIN, 10);
    private InfiniteProgressPanel progressPanel;
    /**
     * Set by the first paint, or by a dismissing click, so that a thread waiting in the
     * constructor can resume.
     */
    private boolean paintCalled;

    private static final class InfiniteProgressPanel extends JLabel
    {
        public InfiniteProgressPanel()
        {
            setIcon(Loader.loadIcon("res/global/spinner3grey.gif"));
        }
    }

    private Splash(final Frame parent, final Image image)
    {
        super(parent);

        this.setUndecorated(true);
        
        // A fully transparent background lets the splash image's
        // transparency show through.
        if(Util.isMacOSX())
            this.setBackground(new Color(0, 0, 0, 0));

        // Null layout: the spinner gets explicit bounds in paint.
        this.setLayout(null);
        this.progressPanel = new InfiniteProgressPanel();
        if (!Util.isMacOSX())
        	this.add(this.progressPanel);
        this.image = image;
        this.message = "";

        this.requestFocus();

        // Waits until the image is loaded so its width and height are known for sizing;
        // Image.getWidth returns -1 until then.
        MediaTracker mt = new MediaTracker(this);
        mt.addImage(this.image, 0);

        try
        {
            mt.waitForID(0);
        }

        catch (InterruptedException e)
        {
            log.error(e.getMessage(), e);
        }

        int imgWidth = this.image.getWidth(this);
        int imgHeight = this.image.getHeight(this);

        this.setSize(imgWidth, imgHeight);

        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog: a 1920×1080 screen and a 600×300 image give location (660, 390).
        this.setLocation((screenDim.width - imgWidth) / 2, (screenDim.height - imgHeight) / 2);

        final MouseAdapter disposeOnClick = new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                // The startup splash cannot be clicked away.
                if (firstTime == true)
                    return;

                synchronized (Splash.this)
                {
                    // Wakes any thread still waiting in the constructor before the window goes
                    // away.
                    paintCalled = true;
                    Splash.this.notifyAll();
                }

                // Disposing the owner Frame created by the public constructor also disposes this
                // dialog.
                Splash.this.getOwner().dispose();
            }
        };

        this.addMouseListener(disposeOnClick);
    }

    public Splash(final Image image, final boolean firstTime)
    {
        this(new Frame(), image);

        this.firstTime = firstTime;

        // A modal dialog makes setVisible block the caller until the splash is dismissed.
        if (!firstTime)
        	setModal(true);
        
        this.setVisible(true);

        // The constructor waits for the first paint only when called off the EDT on a
        // single-processor machine; waiting on the EDT would block the very paint it waits for.
        if (EventQueue.isDispatchThread() == false)
            if (Runtime.getRuntime().availableProcessors() == 1)
                synchronized (this)
                {
                    while (!paintCalled)
                        try
                        {
                            wait();
                        }

                        catch (InterruptedException e)
                        {
                            log.error(e.getMessage(), e);
                        }
                }
    }

    public void setMessage(final String msg)
    {
        log.debug("Set Splash message: " + msg);

        this.message = msg;
        this.repaint();
    }

    @Override
    public void update(final Graphics g)
    {
        // Paints directly instead of letting the default update clear the background first.
        this.paint(g);
    }

    @Override
    public void paint(final Graphics g)
    {
        g.setColor(Color.WHITE);
        g.setFont(this.font);
        g.drawImage(this.image, 0, 0, this);

        if (firstTime)
        {
        	String msg = "Loading... " + this.message;
	        final int w = g.getFontMetrics().stringWidth(msg);
	        
	        // Fixed spinner position, given in the image's own pixel coordinates.
	        progressPanel.setBounds(525, 4, 16, 16);
	        
	        // The message is right-aligned: it ends at x 490 on Mac and at 517 (529 - 12)
	        // elsewhere, so a 100-pixel message starts at 390 or 417.
	        if (Util.isMacOSX())
	        	g.drawString(msg, 490 - w, 210);
	        else
	        	g.drawString(msg, 529 - w - 12, 16);
	
	        // Paints child components, which here means the spinner label when it was added.
	        super.paint(g);
        }
        
        else
        {
        	// Builds "VERSION (bBUILD) - BUILD_DATE" from values stored in the Session.
        	String msg = Session.instance().fetchString(Session.VERSION)
	        		      + " (b" + Session.instance().fetchString(Session.BUILD) + ")"
	        		      + " - " + Session.instance().fetchString(Session.BUILD_DATE);
        	
        	final int w = g.getFontMetrics().stringWidth(msg);
        	
        	if (Util.isMacOSX())
	        	g.drawString(msg, 490 - w, 210);
	        else
	        	g.drawString(msg, 529 - w - 12, 15);            
        }

        // The first paint sets the flag and wakes the thread waiting in the constructor.
        if (!paintCalled)
        {
            paintCalled = true;

            synchronized (this)
            {
                this.notifyAll();
            }
        }
    }

    public static Splash displaySplashFirstTime(final URL imageURL)
    {
        return displaySplash(imageURL, true);
    }

    public static Splash displaySplash(final URL imageURL)
    {
        return displaySplash(imageURL, false);
    }

    private static Splash displaySplash(final URL imageURL, final boolean firstTime)
    {
        return new Splash(Toolkit.getDefaultToolkit().createImage(imageURL), firstTime);
    }

    public void disposeSplash()
    {
        log.debug("Dispose Splash");

        this.getOwner().dispose();
        // Afterwards the dialog no longer behaves as the startup splash, so paint switches to the
        // version text and clicks are accepted.
        firstTime = false;
    }
}
