/*
 * Lets the user resize a box shape while a preview shows it over an image. The constructor copies
 * the shape's vertices into a new PolygonDef, builds the content and shows the dialog. BoxEditor
 * edits that copy and calls refreshShape to repaint the preview. OK rescales the copy's vertices
 * and hides the dialog, cancel drops the result, and the caller reads getResult afterwards.
 */
package callera.sw.editors.tileset;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jbox2d.collision.PolygonDef;
import org.jbox2d.common.Vec2;

import callera.core.engine.shapes.ShapeEntry;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.comp.ButtonBarFactory;
import callera.sw.util.comp.GroupButton;
import callera.sw.util.dg.CalleraDialog;

/**
 * Dialog that edits a box shape through a BoxEditor beside a preview of the box on the image. It
 * works on a copy of the shape; getResult gives the edited copy after OK, null after a cancel.
 */
public final class BoxEditorPanel extends CalleraDialog
{
	private static final LanguagePack lang = LanguagePack.get();
	
	/**
	 * Side of the preview square in pixels; the image is drawn stretched to it at an offset of 10.
	 */
	private static final int PREVIEW = 240;
	
	private JButton okButton;
	private ShapeEntry result;
	private Image img;
	private JComponent preview;
	
	public BoxEditorPanel(JFrame parentFrame, ShapeEntry shape, Image img)
	{
		super(parentFrame, lang.get("tset.box.title"), 560, 340, false);
		
		PolygonDef box = new PolygonDef();
		
		// Each vertex is copied into a new Vec2, so edits never reach the vertex objects of the
		// given shape.
		for (Vec2 v : ((PolygonDef) shape.getShape()).getVertexList())
		{
			box.addVertex(new Vec2(v.x, v.y));
		}
		
		this.result = new ShapeEntry(shape.getID(), shape.getName(), box);
		this.img = img;
		
		add(createContentPanel(), BorderLayout.CENTER);
		
		setVisible(true);
	}
	
	public JComponent createContentPanel()
	{
		final PolygonDef box = (PolygonDef) result.getShape();
		
		// Draws the box over the image; BoxEditor keeps the vertices in percent.
		preview = new JComponent()
		{
			@Override
			protected void paintComponent(Graphics g)
			{
				g.drawImage(img, 10, 10, PREVIEW, PREVIEW, null);
				g.setColor(Color.GRAY);
				g.drawRect(10, 10, PREVIEW, PREVIEW);
				
				// Vertices 0 and 2 are taken as opposite corners; with a = (25, 25) and c = (75,
				// 75) in percent, the rectangle starts at 10 + 25 * 240 / 100 = 70 and is 120
				// pixels wide and high.
				Vec2 a = box.getVertexList().get(0);
				Vec2 c = box.getVertexList().get(2);
				g.setColor(new Color(255, 0, 0, 90));
				g.fillRect(10 + (int) (a.x * PREVIEW / 100), 10 + (int) (a.y * PREVIEW / 100), (int) ((c.x - a.x) * PREVIEW / 100), (int) ((c.y - a.y) * PREVIEW / 100));
			}
		};
		
		preview.setPreferredSize(new Dimension(PREVIEW + 20, PREVIEW + 20));
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(Theme.EDITOR_BG_COLOR);
		panel.add(preview, BorderLayout.WEST);
		panel.add(new BoxEditor(this, result), BorderLayout.CENTER);
		
		return panel;
	}
	
	public JPanel createButtonPanel()
	{
		okButton = new GroupButton(0);
		okButton.setAction(new AbstractAction(lang.get("globals.ok"))
		{
			public void actionPerformed(ActionEvent e)
			{
				// Back from whole percent to fractions of the image.
				for (Vec2 v : ((PolygonDef) result.getShape()).getVertexList())
				{
					// A vertex at 50 becomes 0.5, so the result holds fractions of the image only
					// after OK.
					v.x /= 100f;
					v.y /= 100f;
				}
				
				setVisible(false);
			}
		});
		
		JButton cancelButton = new GroupButton(0);
		cancelButton.setAction(new AbstractAction(lang.get("globals.cancel"))
		{
			public void actionPerformed(ActionEvent e)
			{
				cancel();
			}
		});
		
		return ButtonBarFactory.createCurvedButtonBar(this, new AbstractButton[] { okButton, cancelButton }, 0);
	}
	
	public void cancel()
	{
		// A null result is how callers tell a cancel from OK.
		result = null;
		setVisible(false);
	}
	
	public ShapeEntry getResult()
	{
		return result;
	}
	
	public JButton getButton()
	{
		return okButton;
	}
	
	public void refreshShape()
	{
		preview.repaint();
	}
}
