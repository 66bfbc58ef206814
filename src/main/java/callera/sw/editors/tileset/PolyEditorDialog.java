/*
 * A dialog that wraps a PolyEditorPanel to add or edit a polygon shape entry; createNew picks the
 * title. OK closes the dialog only after the panel verifies, takes the panel's entry and, when
 * usePrecision is set, divides its vertices by 120. Cancel clears the result, so getResult
 * afterwards returns null instead of the panel's entry.
 */
package callera.sw.editors.tileset;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.jbox2d.collision.PolygonDef;
import org.jbox2d.common.Vec2;

import callera.core.engine.shapes.ShapeEntry;
import callera.sw.actions.Actions;
import callera.sw.loc.LanguagePack;
import callera.sw.util.comp.ButtonBarFactory;
import callera.sw.util.comp.GroupButton;
import callera.sw.util.dg.CalleraDialog;

public final class PolyEditorDialog extends CalleraDialog
{
	
	private static final LanguagePack lang = LanguagePack.get();
	
	private static final int WIDTH = 650;
	private static final int HEIGHT = 505;
	
	/**
	 * Target entry; cancel and dispose set it to null, which is how getResult tells a dismissed
	 * dialog from an accepted one.
	 */
	private ShapeEntry result;
	
	private PolyEditorPanel editor;
	
	private JButton okButton;
	
	/**
	 * When true, OK divides every vertex coordinate by 120 before closing.
	 */
	private final boolean usePrecision;
	private final int actorWidth;
	private final int actorHeight;
	private Image img;
	
	private final boolean isTile;
	
	/*
	 * used for testing the dialog as standalone.
	 */
	public static void main(String[] args) throws Exception
	{
		Actions.loadActions();
		
		// Builds a three-vertex triangle to open the dialog on; System.exit runs once the
		// constructor returns.
		PolygonDef polygon = new PolygonDef();
		
		//Create new polygon shape
		polygon.addVertex(new Vec2(0, 0));
		polygon.addVertex(new Vec2(1, 1));
		polygon.addVertex(new Vec2(0, 1));	
		
		new PolyEditorDialog(null, new ShapeEntry (1, "", polygon), true, true, new ImageIcon(new URL("http://s4.tinypic.com/htwbx0_th.jpg")).getImage(), 120, 120, false);
	
		System.exit(0);
	}
	
	public PolyEditorDialog(JFrame parentFrame, ShapeEntry result, boolean createNew, boolean usePrecision, Image img, int actorWidth, int actorHeight, boolean isTile)
	{
		// The content is added and the dialog shown inside the constructor, so every field the
		// panel needs must be assigned before createContentPanel runs.
		super(parentFrame, createNew ? lang.get("tset.poly.add.title") : lang.get("tset.poly.edit.title"), WIDTH, HEIGHT, false);
		
		//Target shape to be modifed by this dialog
		this.result = result;
		
		this.usePrecision = usePrecision;
		this.actorWidth = actorWidth;
		this.actorHeight = actorHeight;
		this.img = img;
		this.isTile = isTile;
		
		add(createContentPanel(), BorderLayout.CENTER);
		
		setVisible(true);
	}
	
	public JComponent createContentPanel()
	{
		// Keeps the panel, because the OK action and getResult both rely on its verify and
		// getResult.
		return editor = new PolyEditorPanel(okButton, result, usePrecision, img, actorWidth, actorHeight, isTile);
	}
	
	public JPanel createButtonPanel()
	{
		okButton = new GroupButton(0);
		okButton.setAction(new AbstractAction(lang.get("globals.ok"))
		{
			public void actionPerformed(ActionEvent e)
			{
				// An entry that fails verification leaves the dialog open with the result
				// unchanged.
				if (editor.verify())
				{
					result = editor.getResult();
					
					if(usePrecision)
					{
						//Shapes have a precision built into them.
						
						PolygonDef p = (PolygonDef) result.getShape();
						
						//Scale all vertices back down by the precision factor.
						
						for(Vec2 v : p.getVertexList())
						{
							// A vertex at (60, 120) becomes (0.5, 1.0). The division changes the
							// entry's vertex objects in place.
							v.x /= 120.0f;
							v.y /= 120.0f;
						}
					}
					
					setVisible(false);
				}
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
	
	/**
	 * Clearing result makes getResult return null from here on.
	 */
	public void cancel()
	{
		result = null;
		setVisible(false);
	}
	
	/**
	 * Returns the panel's current entry unless cancel or dispose has cleared result.
	 */
	public ShapeEntry getResult()
	{
		if (result != null)
			return editor.getResult();
		else
			return null;
	}
	
	public void dispose()
	{
		// Disposes the panel before dropping the references, then lets the base class release the
		// window.
		removeAll();
		
		editor.dispose();
		
		result = null;
		editor = null;
		img = null;
		
		super.dispose();
	}
}
