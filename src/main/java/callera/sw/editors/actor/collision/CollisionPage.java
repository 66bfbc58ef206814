/*
 * Edits the collision shapes of the selected animation in the actor's working sprite. switchEditor
 * copies the animation's shape map into a local list, whose names fill the shape list at the same
 * indexes. The preview draws that list over frame 0, scaled to fit a 240 pixel square. The box and
 * polygon dialogs return an entry, and putShape stores it in the animation's map under its ID,
 * replacing any entry with that ID. putShape then rebuilds the lists through switchEditor and
 * marks the document dirty.
 */
package callera.sw.editors.actor.collision;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jbox2d.collision.CircleDef;
import org.jbox2d.collision.PolygonDef;
import org.jbox2d.collision.ShapeDef;
import org.jbox2d.common.Vec2;

import callera.core.engine.shapes.ShapeEntry;
import callera.sw.SW;
import callera.sw.data.EditableAnimation;
import callera.sw.data.EditableSprite;
import callera.sw.editors.actor.ActorTab;
import callera.sw.editors.actor.appearance.AnimationList;
import callera.sw.editors.actor.appearance.AnimationListModel;
import callera.sw.editors.tileset.BoxEditorPanel;
import callera.sw.editors.tileset.PolyEditorDialog;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.UI;
import callera.sw.util.Util;
import callera.sw.util.comp.GroupButton;

/**
 * The actor's animations in a list, beside the collision shapes of the selected one: its first
 * frame with the shapes drawn on it, and their names. Shapes are kept in pixels of the 1x frame.
 */
@SuppressWarnings("serial")
public final class CollisionPage extends JPanel
{
	private static final LanguagePack lang = LanguagePack.get();
	
	/**
	 * Frame 0 is fitted into this square, and unlike the list renderer, small frames are scaled up
	 * as well.
	 */
	private static final int PREVIEW = 240;
	
	private final ActorTab tab;
	private final AnimationList list;
	private final DefaultListModel<String> shapeNames = new DefaultListModel<String>();
	private final JList<String> shapeList = new JList<String>(shapeNames);
	/**
	 * This list runs parallel to shapeNames: row i of the list is shapes.get(i), in the order the
	 * map's values() yields. Editing and removal rely on that match.
	 */
	private final ArrayList<ShapeEntry> shapes = new ArrayList<ShapeEntry>();
	
	private EditableAnimation current;
	
	/**
	 * The first frame, fitted in the preview, with every shape drawn over it; the selected one filled.
	 */
	private final JComponent preview = new JComponent()
	{
		@Override
		protected void paintComponent(Graphics g)
		{
			if(current == null)
			{
				return;
			}
			
			// For example, a 48x24 frame gives z = min(5, 10) = 5 and is drawn at 240x120. A
			// 480x240 frame gives z = 0.5.
			float z = Math.min((float) PREVIEW / frameWidth(), (float) PREVIEW / frameHeight());
			g.drawImage(current.getImage(0), 10, 10, (int) (frameWidth() * z), (int) (frameHeight() * z), null);
			g.setColor(Color.GRAY);
			g.drawRect(10, 10, (int) (frameWidth() * z), (int) (frameHeight() * z));
			
			for(int i = 0; i < shapes.size(); i++)
			{
				ShapeDef s = shapes.get(i).getShape();
				// The selected shape is drawn in translucent red and the others in translucent
				// blue.
				g.setColor(i == shapeList.getSelectedIndex() ? new Color(255, 0, 0, 120) : new Color(0, 0, 255, 120));
				
				if(s instanceof CircleDef)
				{
					CircleDef c = (CircleDef) s;
					// A circle is drawn from its bounding box, which is its centre minus the
					// radius, scaled by z. Circles are only outlined, even when selected.
					g.drawOval((int) (10 + (c.localPosition.x - c.radius) * z), (int) (10 + (c.localPosition.y - c.radius) * z), (int) (2 * c.radius * z), (int) (2 * c.radius * z));
					continue;
				}
				
				Vec2[] v = ((PolygonDef) s).getVertexArray();
				int[] xs = new int[v.length];
				int[] ys = new int[v.length];
				
				for(int j = 0; j < v.length; j++)
				{
					// Vertices are stored in frame pixels, so they get the same scale and 10 pixel
					// margin as the image.
					xs[j] = (int) (10 + v[j].x * z);
					ys[j] = (int) (10 + v[j].y * z);
				}
				
				if(i == shapeList.getSelectedIndex())
				{
					g.fillPolygon(xs, ys, v.length);
				}
				
				g.drawPolygon(xs, ys, v.length);
			}
		}
	};
	
	public CollisionPage(ActorTab tab, EditableSprite sprite, AnimationListModel listModel)
	{
		super(new BorderLayout());
		this.tab = tab;
		
		setBackground(Theme.EDITOR_BG_COLOR);
		
		list = new AnimationList(sprite, this, listModel);
		
		JPanel left = new JPanel(new BorderLayout());
		left.setPreferredSize(new Dimension(260, 1));
		left.add(UI.createScrollPane(list), BorderLayout.CENTER);
		
		JPanel buttons = new JPanel();
		buttons.setOpaque(false);
		buttons.add(createButton("actor.shape.box", new Runnable()
		{
			@Override
			public void run()
			{
				addBox();
			}
		}));
		buttons.add(createButton("actor.shape.poly", new Runnable()
		{
			@Override
			public void run()
			{
				addPolygon();
			}
		}));
		buttons.add(createButton("actor.shape.edit", new Runnable()
		{
			@Override
			public void run()
			{
				editShape();
			}
		}));
		buttons.add(createButton("actor.shape.remove", new Runnable()
		{
			@Override
			public void run()
			{
				removeShape();
			}
		}));
		
		shapeList.addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				preview.repaint();
			}
		});
		shapeList.setBackground(Theme.BG_COLOR);
		shapeList.setForeground(Theme.TEXT_COLOR);
		shapeList.setPreferredSize(new Dimension(160, 1));
		preview.setPreferredSize(new Dimension(PREVIEW + 20, PREVIEW + 20));
		
		JPanel right = new JPanel(new BorderLayout());
		right.setOpaque(false);
		right.add(preview, BorderLayout.WEST);
		right.add(UI.createScrollPane(shapeList), BorderLayout.CENTER);
		right.add(buttons, BorderLayout.SOUTH);
		
		add(left, BorderLayout.WEST);
		add(right, BorderLayout.CENTER);
		
		list.refresh();
	}
	
	private GroupButton createButton(String key, Runnable action)
	{
		GroupButton button = new GroupButton(0);
		button.setAction(new AbstractAction(lang.get(key))
		{
			public void actionPerformed(ActionEvent e)
			{
				// Every shape action needs a current animation; without one, the buttons do
				// nothing.
				if(current != null)
				{
					action.run();
				}
			}
		});
		
		return button;
	}
	
	public void switchEditor(EditableAnimation anim)
	{
		current = anim;
		shapes.clear();
		shapeNames.clear();
		
		if(anim != null)
		{
			// The list is rebuilt from the map on every switch, so after a put or remove, the
			// indexes again match the names shown.
			shapes.addAll(anim.getShapes().values());
			
			for(ShapeEntry s : shapes)
			{
				shapeNames.addElement(s.getName());
			}
		}
		
		preview.repaint();
	}
	
	/**
	 * The page never refuses a switch.
	 */
	public boolean switchEditor(EditableAnimation oldAnim, EditableAnimation newAnim)
	{
		switchEditor(newAnim);
		return true;
	}
	
	private int frameWidth()
	{
		Image img = current.getImage(0);
		// When there is no frame 0, a 16 pixel size is used, so the preview scale and the dialogs
		// still get a size.
		return img == null ? 16 : img.getWidth(null);
	}
	
	private int frameHeight()
	{
		Image img = current.getImage(0);
		return img == null ? 16 : img.getHeight(null);
	}
	
	private Image frameImage()
	{
		Image img = current.getImage(0);
		// When there is no frame 0, the dialogs are given a blank transparent 16x16 image, which
		// matches the 16 pixel sizes above.
		return img == null ? new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB) : img;
	}
	
	/**
	 * Opens the box editor on a box the size of the frame; the box it gives back is kept in pixels.
	 */
	private void addBox()
	{
		// The box editor works in fractions of the frame, so these corners cover the whole frame.
		// Their order is the one the box test in editShape expects.
		PolygonDef box = new PolygonDef();
		box.addVertex(new Vec2(0, 0));
		box.addVertex(new Vec2(0, 1));
		box.addVertex(new Vec2(1, 1));
		box.addVertex(new Vec2(1, 0));
		
		int id = Util.nextID(current.getShapes());
		editBox(new ShapeEntry(id, lang.get("actor.shape.name") + " " + id, box));
	}
	
	private void editBox(ShapeEntry entry)
	{
		BoxEditorPanel dialog = new BoxEditorPanel(SW.get(), entry, frameImage());
		ShapeEntry result = dialog.getResult();
		dialog.dispose();
		
		if(result != null)
		{
			// The entry's friction, restitution, density, sensor flag and group are copied onto
			// the result, replacing whatever the result carried.
			copyProperties(entry.getShape(), result.getShape());
			
			for(Vec2 v : ((PolygonDef) result.getShape()).getVertexList())
			{
				// Fractions become frame pixels here. For example, on a 32x48 frame a corner at
				// (0.5, 1) becomes (16, 48), and rounding keeps vertices on whole pixels.
				v.x = Math.round(v.x * frameWidth());
				v.y = Math.round(v.y * frameHeight());
			}
			
			putShape(result);
		}
	}
	
	private static void copyProperties(ShapeDef from, ShapeDef to)
	{
		to.friction = from.friction;
		to.restitution = from.restitution;
		to.density = from.density;
		to.isSensor = from.isSensor;
		to.groupID = from.groupID;
	}
	
	private void addPolygon()
	{
		int id = Util.nextID(current.getShapes());
		editPolygon(new ShapeEntry(id, lang.get("actor.shape.name") + " " + id, new PolygonDef()), true);
	}
	
	private void editPolygon(ShapeEntry entry, boolean createNew)
	{
		PolyEditorDialog dialog = new PolyEditorDialog(SW.get(), entry, createNew, false, frameImage(), frameWidth(), frameHeight(), false);
		ShapeEntry result = dialog.getResult();
		dialog.dispose();
		
		if(result != null)
		{
			// The polygon result is stored as the dialog returns it, with no fraction-to-pixel
			// step like the one boxes get.
			putShape(result);
		}
	}
	
	/**
	 * A four-point polygon with straight sides, as the box editor makes, opens in the box editor
	 * (in fractions of the frame); other polygons in the polygon dialog. Circles have no editor.
	 */
	private void editShape()
	{
		int index = shapeList.getSelectedIndex();
		
		// With no selection, or with a circle selected, nothing opens.
		if(index == -1 || !(shapes.get(index).getShape() instanceof PolygonDef))
		{
			return;
		}
		
		ShapeEntry entry = shapes.get(index);
		Vec2[] v = ((PolygonDef) entry.getShape()).getVertexArray();
		
		// This test requires the vertex order that addBox uses. For example,
		// (0,0),(0,48),(32,48),(32,0) passes. The same rectangle starting at another corner, such
		// as (32,0),(0,0),(0,48),(32,48), fails at v[0].x == v[1].x and opens in the polygon
		// dialog.
		boolean box = v.length == 4 && v[0].x == v[1].x && v[1].y == v[2].y && v[2].x == v[3].x && v[0].y == v[3].y;
		
		// The editors work on a copy, as the shape may still be the saved sprite's own.
		PolygonDef copy = new PolygonDef();
		
		for(Vec2 p : v)
		{
			// For a box, the vertices go back to fractions for the box editor, and editBox
			// multiplies them out again. For example, (16,48) on a 32x48 frame becomes (0.5,1).
			copy.addVertex(box ? new Vec2(p.x / frameWidth(), p.y / frameHeight()) : new Vec2(p.x, p.y));
		}
		
		copyProperties(entry.getShape(), copy);
		
		if(box)
		{
			// The entry keeps its ID and name, so putShape replaces the existing entry instead of
			// adding one.
			editBox(new ShapeEntry(entry.getID(), entry.getName(), copy));
		}
		else
		{
			editPolygon(new ShapeEntry(entry.getID(), entry.getName(), copy), false);
		}
	}
	
	private void removeShape()
	{
		int index = shapeList.getSelectedIndex();
		
		if(index != -1)
		{
			// The shape is removed from the map by its ID; switchEditor then rebuilds the lists so
			// their indexes line up again.
			current.getShapes().remove(shapes.get(index).getID());
			switchEditor(current);
			tab.getDocument().markAsDirty();
		}
	}
	
	private void putShape(ShapeEntry entry)
	{
		current.getShapes().put(entry.getID(), entry);
		switchEditor(current);
		tab.getDocument().markAsDirty();
	}
	
	public void dispose()
	{
		// Unlike the appearance page, this page registers nothing with the animation manager, so
		// only the list needs releasing.
		list.dispose();
	}
}
