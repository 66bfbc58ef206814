/*
 * Collects polygon points from mouse clicks on a scaled image and, once verify accepts them,
 * writes them into the given shape. The constructor loads the shape's current vertices into the
 * points list, multiplied by 120 when precision is on. Clicks go through toUnits and painting goes
 * through paintCanvas, and both use zoom, so a point is drawn where it was clicked. refresh keeps
 * the owner's OK button enabled only while there are at least three points; verify still checks
 * the count and convexity.
 */
package callera.sw.editors.tileset;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jbox2d.collision.PolygonDef;
import org.jbox2d.common.Vec2;

import callera.core.engine.shapes.ShapeEntry;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;

/**
 * Edits a polygon on top of an image: a left click adds a point, a right click takes the last one
 * back. Points are in pixels of the image or, with precision, in 120ths of its width and height.
 * The shape is changed only once verify accepts the points.
 */
public final class PolyEditorPanel extends JPanel
{
	private static final LanguagePack lang = LanguagePack.get();
	
	/**
	 * Number of steps across the image's width and across its height when precision is on.
	 */
	private static final int PRECISION = 120;
	private static final int MAX_VERTICES = 8;
	private static final int MARGIN = 20;
	
	private final JButton okButton;
	private final ShapeEntry shape;
	private final boolean usePrecision;
	private final int actorWidth;
	private final int actorHeight;
	private Image img;
	
	/**
	 * Working copy of the polygon; the shape's vertex list is replaced from it only in verify.
	 */
	private final ArrayList<Vec2> points = new ArrayList<Vec2>();
	private final JLabel status = new JLabel(lang.get("tset.poly.hint"));
	
	public PolyEditorPanel(JButton okButton, ShapeEntry shape, boolean usePrecision, Image img, int actorWidth, int actorHeight, boolean isTile)
	{
		this.okButton = okButton;
		this.shape = shape;
		this.usePrecision = usePrecision;
		this.img = img;
		this.actorWidth = actorWidth;
		this.actorHeight = actorHeight;
		
		float f = usePrecision ? PRECISION : 1;
		
		for (Vec2 v : ((PolygonDef) shape.getShape()).getVertexList())
		{
			points.add(new Vec2(v.x * f, v.y * f));
		}
		
		JComponent canvas = new JComponent()
		{
			@Override
			protected void paintComponent(Graphics g)
			{
				paintCanvas((Graphics2D) g);
			}
		};
		
		canvas.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				// Any button other than the right one adds a point; a right click with no points
				// does nothing.
				if (SwingUtilities.isRightMouseButton(e))
				{
					if (!points.isEmpty())
						points.remove(points.size() - 1);
				}
				else
				{
					points.add(toUnits(e.getX(), e.getY()));
				}
				
				refresh();
			}
		});
		
		setLayout(new BorderLayout());
		setBackground(Theme.EDITOR_BG_COLOR);
		status.setForeground(Theme.TEXT_COLOR);
		add(canvas, BorderLayout.CENTER);
		add(status, BorderLayout.SOUTH);
		refresh();
	}
	
	private void refresh()
	{
		okButton.setEnabled(points.size() >= 3);
		repaint();
	}
	
	private float zoom()
	{
		// Largest scale at which the whole image fits inside the margins and above the status
		// label.
		return Math.min((getWidth() - 2f * MARGIN) / actorWidth, (getHeight() - status.getHeight() - 2f * MARGIN) / actorHeight);
	}
	
	/**
	 * A point of the canvas in shape units, held within the image.
	 */
	private Vec2 toUnits(int x, int y)
	{
		float z = zoom();
		// With zoom 4 and a 32-pixel-wide image, a click at x = 84 gives (84 - 20) / 4 = 16
		// pixels; clicks left of or beyond the image are held to 0 or 32.
		float px = Math.max(0, Math.min(actorWidth, (x - MARGIN) / z));
		float py = Math.max(0, Math.min(actorHeight, (y - MARGIN) / z));
		
		// With precision, that 16 of 32 pixels becomes round(16 * 120 / 32) = 60.
		return usePrecision ? new Vec2(Math.round(px * PRECISION / actorWidth), Math.round(py * PRECISION / actorHeight)) : new Vec2(Math.round(px), Math.round(py));
	}
	
	private void paintCanvas(Graphics2D g)
	{
		float z = zoom();
		// Pixels per unit: with precision, zoom 4 and width 32 this is 4 * 32 / 120, so the point
		// at 60 is painted at 20 + 64 = 84, where it was clicked.
		float sx = usePrecision ? z * actorWidth / PRECISION : z;
		float sy = usePrecision ? z * actorHeight / PRECISION : z;
		
		g.drawImage(img, MARGIN, MARGIN, Math.round(actorWidth * z), Math.round(actorHeight * z), null);
		g.setColor(Color.GRAY);
		g.drawRect(MARGIN, MARGIN, Math.round(actorWidth * z), Math.round(actorHeight * z));
		
		g.setColor(Color.RED);
		g.setStroke(new BasicStroke(2));
		
		for (int i = 0; i < points.size(); i++)
		{
			Vec2 a = points.get(i);
			// The modulo joins the last point back to the first, so the outline is closed.
			Vec2 b = points.get((i + 1) % points.size());
			int ax = MARGIN + Math.round(a.x * sx);
			int ay = MARGIN + Math.round(a.y * sy);
			
			g.fillOval(ax - 3, ay - 3, 7, 7);
			g.drawLine(ax, ay, MARGIN + Math.round(b.x * sx), MARGIN + Math.round(b.y * sy));
		}
	}
	
	/**
	 * Accepts 3 to 8 points that make a convex polygon and puts them in the shape.
	 */
	public boolean verify()
	{
		String error = null;
		
		if (points.size() < 3 || points.size() > MAX_VERTICES)
			error = lang.get("tset.poly.error.count");
		else if (!isConvex())
			error = lang.get("tset.poly.error.convex");
		
		if (error != null)
		{
			status.setText(error);
			return false;
		}
		
		PolygonDef p = (PolygonDef) shape.getShape();
		p.getVertexList().clear();
		p.getVertexList().addAll(points);
		
		return true;
	}
	
	/**
	 * Every turn from one edge to the next goes the same way, and none is straight.
	 */
	private boolean isConvex()
	{
		int sign = 0;
		
		for (int i = 0; i < points.size(); i++)
		{
			Vec2 a = points.get(i);
			Vec2 b = points.get((i + 1) % points.size());
			Vec2 c = points.get((i + 2) % points.size());
			// Z component of the cross product of the edge into b and the edge out of b; for the
			// square (0,0), (1,0), (1,1), (0,1) the first turn gives 1 * 1 - 0 * 0 = 1.
			float cross = (b.x - a.x) * (c.y - b.y) - (b.y - a.y) * (c.x - b.x);
			int s = cross > 0 ? 1 : cross < 0 ? -1 : 0;
			
			// A zero turn means three points in a line, which rejects the polygon just as a change
			// of sign does.
			if (s == 0 || (sign != 0 && s != sign))
				return false;
			
			sign = s;
		}
		
		return true;
	}
	
	public ShapeEntry getResult()
	{
		return shape;
	}
	
	public void dispose()
	{
		removeAll();
		points.clear();
		img = null;
	}
}
