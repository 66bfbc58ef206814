/*
 * Edits one rectangular box shape entry as whole-number percentages of its tile, using a name
 * field and X, Y, width and height spinners. Building the content first scales the first four
 * polygon vertices by PRECISION and floors them. After that, each spinner's document listener
 * calls the matching update method, which moves vertices in place on the shared PolygonDef and
 * asks the parent BoxEditorPanel to refresh. The corners follow a fixed order: 0 is the origin, 1
 * shares its x and carries the height, 3 shares its y and carries the width, and 2 is the opposite
 * corner. Name edits go through verifyText, which also sets the parent panel's button state.
 */
package callera.sw.editors.tileset;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jbox2d.collision.PolygonDef;
import org.jbox2d.common.Vec2;

import callera.core.engine.shapes.ShapeEntry;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.VerificationHelper;
import callera.sw.util.comp.text.AutoVerifyField;
import callera.sw.util.comp.text.FieldVerifier;
import callera.sw.util.dg.DialogPanel;

public final class BoxEditor extends JPanel implements FieldVerifier
{
	/**
	 * Factor between the shape's vertex units and the spinner values, so a coordinate of 0.25
	 * becomes 25. Position plus size is kept within this bound.
	 */
	private static final int PRECISION = 100;
	
	private static final LanguagePack lang = LanguagePack.get();
	
	private AutoVerifyField nameField;
	private JSpinner xField;
	private JSpinner yField;
	private JSpinner wField;
	private JSpinner hField;
	
	/**
	 * Entry being edited; verifyText writes its name back only when the name passes, and dispose
	 * clears it.
	 */
	private ShapeEntry model;
	/**
	 * Receives refreshShape after every accepted vertex change and owns the button that verifyText
	 * enables or disables.
	 */
	private final BoxEditorPanel parentPanel;
	
	public BoxEditor(BoxEditorPanel parentPanel, ShapeEntry model)
	{
		this.model = model;
		this.parentPanel = parentPanel;
		
		setOpaque(false);
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		add(createContentPanel(), BorderLayout.CENTER);
	}
	
	/**
	 * Drops the spinners and model and empties the panel. The getters and update methods read
	 * these fields, so no spinner change may reach them after this call.
	 */
	public void dispose()
	{
		xField = null;
		yField = null;
		wField = null;
		hField = null;
		model = null;
		
		removeAll();
		setVisible(false);
	}
	
	public JComponent createContentPanel()
	{
		DialogPanel panel = new DialogPanel(Theme.EDITOR_BG_COLOR);
		
		// The field gets this editor as its verifier, so name edits run verifyText.
		nameField = new AutoVerifyField(this, "");
		nameField.getTextField().setText(model.getName());
		panel.addTextField(lang.get("shape.name"), nameField);
		
		// The cast needs the entry's shape to be a PolygonDef, and the loop and corner indexes
		// below need at least four vertices.
		final PolygonDef shape = (PolygonDef) model.getShape();
		Vec2[] pts = shape.getVertexArray();
		
		// Each listener forwards every kind of document change to one update method, and all of
		// them share the same PolygonDef.
		DocumentListener xListener = new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e)
			{
				updateX(shape);
			}
			
			public void insertUpdate(DocumentEvent e)
			{
				updateX(shape);
			}
			
			public void removeUpdate(DocumentEvent e)
			{	
				updateX(shape);
			}
		};
		
		DocumentListener yListener = new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e)
			{
				updateY(shape);				
			}
			
			public void insertUpdate(DocumentEvent e)
			{
				updateY(shape);	
			}
			
			public void removeUpdate(DocumentEvent e)
			{	
				updateY(shape);		
			}
		};
		
		DocumentListener wListener = new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e)
			{
				updateW(shape);
			}
			
			public void insertUpdate(DocumentEvent e)
			{
				updateW(shape);	
			}
			
			public void removeUpdate(DocumentEvent e)
			{	
				updateW(shape);		
			}
		};
		
		DocumentListener hListener = new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e)
			{
				updateH(shape);	
			}
			
			public void insertUpdate(DocumentEvent e)
			{
				updateH(shape);	
			}
			
			public void removeUpdate(DocumentEvent e)
			{	
				updateH(shape);
			}
		};
		
		// Converts the vertices in place to integer spinner units before the spinners read them:
		// 0.257 times 100 is 25.7, floored to 25. It must run once per shape, because a second
		// pass would scale the vertices again.
		for(int i = 0; i < 4; i++)
		{
			shape.getVertexList().get(i).x = (int) Math.floor(shape.getVertexList().get(i).x * PRECISION);
			shape.getVertexList().get(i).y = (int) Math.floor(shape.getVertexList().get(i).y * PRECISION);
		}
		
		// X and Y come from corner 0, width from corner 3 minus corner 0, and height from corner 1
		// minus corner 0. Corners (20,10), (20,40), (70,40) and (70,10) give 20, 10, 50 and 30.
		xField = DialogPanel.createSpinner(0, PRECISION, (int) pts[0].x, 1, xListener);
		yField = DialogPanel.createSpinner(0, PRECISION, (int) pts[0].y, 1, yListener);
		wField = DialogPanel.createSpinner(0, PRECISION, (int) (pts[3].x - pts[0].x), 1, wListener);
		hField = DialogPanel.createSpinner(0, PRECISION, (int) (pts[1].y - pts[0].y), 1, hListener);
		
		panel.addGenericRow(lang.get("tset.shapes.x"), DialogPanel.wrapSpinner(xField, "%"));
		panel.addGenericRow(lang.get("tset.shapes.y"), DialogPanel.wrapSpinner(yField, "%"));
		
		panel.addGenericRow(lang.get("shape.w"), DialogPanel.wrapSpinner(wField, "%"));
		panel.addGenericRow(lang.get("shape.h"), DialogPanel.wrapSpinner(hField, "%"));

		panel.finishBlock();
		
		panel.addVerticalGlue();
		
		// The spinners already match the scaled shape, so each update normally finds a zero delta
		// here and at most triggers refreshShape. The name check also sets the parent's button
		// state.
		verify();
		updateX(shape);
		updateY(shape);
		updateW(shape);
		updateH(shape);
		
		return panel;
	}
	
	/**
	 * Parses the spinner value through its text; any value whose text isn't an integer yields 0.
	 */
	public int getXValue()
	{
		try 
		{
			return Integer.parseInt(xField.getValue().toString());
	     
		}
		catch(NumberFormatException ex)
		{
			return 0;
		}
	}
	
	public int getYValue()
	{
		try 
		{
			return Integer.parseInt(yField.getValue().toString());
	     
		}
		catch(NumberFormatException ex)
		{
			return 0;
		}
	}
	
	public int getWValue()
	{
		try 
		{
			return Integer.parseInt(wField.getValue().toString());
	     
		}
		catch(NumberFormatException ex)
		{
			return 0;
		}
	}
	
	public int getHValue()
	{
		try 
		{
			return Integer.parseInt(hField.getValue().toString());
	     
		}
		catch(NumberFormatException ex)
		{
			return 0;
		}
	}

	/**
	 * Moves the whole box sideways by the spinner X minus corner 0's x, keeping the width. With
	 * width 50, X 30 is accepted (80 is within 100) and every x shifts by 30 minus the old X. X 60
	 * gives 110, so the shape keeps its position and no refresh happens.
	 */
	public void updateX(PolygonDef shape)
	{
		int newX = getXValue();
		int oldX = (int) shape.getVertexArray()[0].x;
		int width = getWValue();
		
		if(newX + width > PRECISION)
		{
			return;
		}
		
		int dx = newX - oldX;
		
		for(int i = 0; i < 4; i++)
		{
			shape.getVertexList().get(i).x += dx;
		}
		
		parentPanel.refreshShape();
	}
	
	/**
	 * Vertical counterpart of updateX: Y is accepted only while Y plus height stays within
	 * PRECISION, and then all four y coordinates shift.
	 */
	public void updateY(PolygonDef shape)
	{
		int newY = getYValue();
		int oldY = (int) shape.getVertexArray()[0].y;
		int height = getHValue();
		
		if(newY + height > PRECISION)
		{
			return;
		}
		
		int dy = newY - oldY;
		
		for(int i = 0; i < 4; i++)
		{
			shape.getVertexList().get(i).y += dy;
		}
		
		parentPanel.refreshShape();
	}
	
	/**
	 * Resizes by moving only corners 2 and 3, so the left edge stays put. The limit here is
	 * strict: with X 20, width 79 passes and width 80 (sum 100) is rejected. Going from an old
	 * width of 30 to 40 adds 10 to both right-hand x values.
	 */
	public void updateW(PolygonDef shape)
	{
		int oldWidth = (int) (shape.getVertexArray()[3].x - shape.getVertexArray()[0].x);
		int newWidth = getWValue();
		int x = (int) shape.getVertexArray()[0].x;
		
		int dw = newWidth - oldWidth;
		
		if(x + newWidth >= PRECISION)
		{
			return;
		}
		
		shape.getVertexList().get(2).x += dw;
		shape.getVertexList().get(3).x += dw;
		
		parentPanel.refreshShape();
	}
	
	/**
	 * Moves corners 1 and 2 by the height change and leaves corners 0 and 3 alone. Like updateW,
	 * it rejects a height whose sum with Y reaches PRECISION.
	 */
	public void updateH(PolygonDef shape)
	{
		int oldHeight = (int) (shape.getVertexArray()[1].y - shape.getVertexArray()[0].y);
		int newHeight = getHValue();
		int y = (int) shape.getVertexArray()[0].y;
		
		int dh = newHeight - oldHeight;
		
		if(y + newHeight >= PRECISION)
		{
			return;
		}
		
		shape.getVertexList().get(1).y += dh;
		shape.getVertexList().get(2).y += dh;
		
		parentPanel.refreshShape();
	}
	
	public boolean verify()
	{
		return nameField.verify();
	}

	/**
	 * Trims the text and requires it to be non-empty and not reported as a duplicate by the model.
	 * It stores the text as the name only on success, then mirrors the outcome in the field state
	 * and the parent's button.
	 */
	public boolean verifyText(JTextField field, String text)
	{
		boolean result = false;
		
		if(text != null)
			text = text.trim();
		
		result = !VerificationHelper.isNullOrEmpty(text) && !model.isDuplicate(text);
		
		if(result) model.setName(text);
		nameField.setState(result);
		
		parentPanel.getButton().setEnabled(result);
		return result;
	}
}
