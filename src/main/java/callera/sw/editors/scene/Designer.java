/*
 * Draws and edits a tile-based scene on a component whose size is the scene's extended area. Mouse
 * points are shifted by the extended origin into scene coordinates. use then paints the chosen
 * tile into the working Layer, places an instance of the chosen actor type, or asks the
 * SelectionController to pick an actor. Bounds changes from the right-click menu become undoable
 * edits that are applied and then stored through addEdit. Every change ends in changed, which
 * repaints and runs the change listener. paintComponent fills the extended area and the scene,
 * draws each visible layer with its opacity and offset, then the tile grid and the selection
 * outline.
 */
package callera.sw.editors.scene;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import callera.core.api.Reference;
import callera.core.engine.actor.IActorType;
import callera.core.lib.Game;
import callera.core.lib.actor.ActorInstance;
import callera.core.lib.background.Background;
import callera.core.lib.background.ColorBackground;
import callera.core.lib.scene.BackgroundLayer;
import callera.core.lib.scene.LayerBase;
import callera.sw.data.EditableBackground;
import callera.sw.data.EditableSprite;
import callera.sw.data.EditableTile;
import callera.sw.editors.scene.undo.bounds.DeleteColumn;
import callera.sw.editors.scene.undo.bounds.DeleteRow;
import callera.sw.editors.scene.undo.bounds.InsertColumn;
import callera.sw.editors.scene.undo.bounds.InsertRow;
import callera.sw.loc.LanguagePack;

/**
 * The scene canvas. It shows the extended area, the scene inside it, and every visible layer with
 * its camera offset, tile layers with their actor instances. A click paints the chosen tile or
 * places the chosen actor on the working layer, or selects an actor; the right button offers
 * inserting and deleting rows and columns there. All edits go through one undo manager.
 */
@SuppressWarnings("serial")
public class Designer extends JComponent
{
	private static final LanguagePack lang = LanguagePack.get();

	private static final Color EXT_COLOR = new Color(0x505050);
	private static final Color SCENE_COLOR = new Color(0x303030);
	/**
	 * White at alpha 40 of 255, so the grid lines stay faint over tiles.
	 */
	private static final Color GRID_COLOR = new Color(255, 255, 255, 40);

	private final EditorSceneModel model;
	private final SelectionController selection = new SelectionController();
	/**
	 * Holds the bounds edits made here and the edits that LayerPane records through addEdit; undo
	 * and redo step through it.
	 */
	private final UndoManager undoManager = new UndoManager();
	/**
	 * Null until setChangeListener is called; changed checks for that.
	 */
	private Runnable changeListener;

	/**
	 * -1 until the constructor finds a tile layer; it stays -1 when the scene has no Layer.
	 */
	private int workingLayer = -1;
	/**
	 * setTile and setActorType each clear the other field, so at most one of tile and actorType is
	 * non-null.
	 */
	private EditableTile tile;
	private IActorType actorType;

	public Designer(EditorSceneModel model)
	{
		this.model = model;

		// Each layer is prepared against this canvas, and the last Layer in iteration order
		// becomes the working layer.
		for(LayerBase l : model.getLayers())
		{
			l.prepareForEditing(this);

			if(l instanceof Layer)
				workingLayer = l.getID();
		}

		// Links each instance to its Layer object so that the selection outline can read the
		// layer's offset; instances on other layer types stay unlinked.
		for(ActorInstance ai : model.getModel().getActors().values())
		{
			LayerBase l = model.getModel().getLayer(ai.getLayerID());

			if(l instanceof Layer)
				ai.setLayer((Layer) l);
		}

		MouseAdapter mouse = new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				// The right button or the platform's popup trigger opens the bounds menu; any
				// other button paints, places or selects.
				if(e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3)
					showBoundsMenu(e);
				else
					use(toScene(e.getPoint()), false);
			}

			@Override
			public void mouseDragged(MouseEvent e)
			{
				// Only painting continues while dragging; placing an actor happens on the press
				// alone.
				if(tile != null)
					use(toScene(e.getPoint()), true);
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	public EditorSceneModel getModel()
	{
		return model;
	}

	public UndoManager getUndoManager()
	{
		return undoManager;
	}

	/**
	 * Runs after each change of the scene.
	 */
	public void setChangeListener(Runnable r)
	{
		changeListener = r;
	}

	/**
	 * Callers apply the edit before adding it; this only records it and notifies.
	 */
	public void addEdit(UndoableEdit edit)
	{
		undoManager.addEdit(edit);
		changed();
	}

	public void undo()
	{
		if(undoManager.canUndo())
			undoManager.undo();
		// changed runs even when there was nothing to undo, so the menu items are refreshed either
		// way.
		changed();
	}

	public void redo()
	{
		if(undoManager.canRedo())
			undoManager.redo();
		changed();
	}

	/**
	 * The common end of every change: it repaints and lets SceneTab refresh its undo items and
	 * mark the document dirty.
	 */
	private void changed()
	{
		repaint();

		if(changeListener != null)
			changeListener.run();
	}

	/**
	 * The ID of the layer that painting and placing go to.
	 */
	public int getWorkingLayer()
	{
		return workingLayer;
	}

	public void setWorkingLayer(int ID)
	{
		workingLayer = ID;
	}

	public SelectionController getSelectionController()
	{
		return selection;
	}

	/**
	 * Choosing a tile to paint drops the chosen actor, and the other way round; null for both
	 * selects.
	 */
	public void setTile(EditableTile tile)
	{
		this.tile = tile;
		actorType = null;
	}

	public void setActorType(IActorType actorType)
	{
		this.actorType = actorType;
		tile = null;
	}

	public void refreshCanvas()
	{
		// refreshExtendedCanvas revalidates so that a changed extended size from getPreferredSize
		// reaches the scroll pane, then repaints and notifies.
		refreshExtendedCanvas();
	}

	public void refreshExtendedCanvas()
	{
		revalidate();
		repaint();
		changed();
	}

	@Override
	public Dimension getPreferredSize()
	{
		// The component is exactly the extended area, and its top-left corner is scene point
		// (extX, extY).
		return new Dimension(model.getExtWidth(), model.getExtHeight());
	}

	/**
	 * The part of the scene in view, in scene coordinates.
	 */
	public Rectangle getCameraBounds()
	{
		// getVisibleRect is in component coordinates; adding the extended origin turns it into
		// scene coordinates, e.g. extX -64 and a view starting at x 100 give camera x 36.
		Rectangle r = getVisibleRect();
		r.translate(model.getExtX(), model.getExtY());
		return r;
	}

	private Point toScene(Point p)
	{
		// The inverse of the translate in paintComponent: component (0,0) maps to scene (extX,
		// extY).
		return new Point(p.x + model.getExtX(), p.y + model.getExtY());
	}

	private void use(Point p, boolean dragging)
	{
		LayerBase l = model.getModel().getLayer(workingLayer);

		// When the working layer is missing, not a tile layer, locked or hidden, a click selects
		// only if neither a tile nor an actor is chosen; with either chosen it does nothing.
		if(!(l instanceof Layer) || l.isLocked() || !l.isVisible())
		{
			if(tile == null && actorType == null)
				selection.select(p);
			return;
		}

		Layer layer = (Layer) l;

		if(tile != null)
		{
			// floorDiv keeps points left of or above the layer's origin at negative indices, which
			// the check below rejects, whereas plain division would give -5 / 32 = 0. With offset
			// 0 and 32-pixel tiles, x 70 is column 2.
			int col = Math.floorDiv(p.x - l.getXOffset(), model.getTileWidth());
			int row = Math.floorDiv(p.y - l.getYOffset(), model.getTileHeight());

			// Skipping a cell that already holds the tile keeps a drag from repainting and
			// notifying on every move inside that cell.
			if(col >= 0 && row >= 0 && col < layer.getColumns() && row < layer.getRows() && layer.getTile(col, row) != tile)
			{
				layer.setTile(col, row, tile);
				changed();
			}
		}

		else if(actorType != null && !dragging)
		{
			// The instance's top-left corner goes at the click, in the layer's own coordinates,
			// with a fresh ID from the model.
			int id = model.getModel().nextActorID();
			ActorInstance ai = new ActorInstance(id, null, p.x - l.getXOffset(), p.y - l.getYOffset(), layer.getID(), 0, actorType.getGroupID(),
					actorType.getReferenceCopy(), null, false);
			ai.setLayer(layer);
			model.getModel().addActor(ai);
			changed();
		}

		else
		{
			selection.select(p);
		}
	}

	private void showBoundsMenu(MouseEvent e)
	{
		Point p = toScene(e.getPoint());
		// Row and column ignore layer offsets; they name the scene grid cell under the click.
		final int col = Math.floorDiv(p.x, model.getTileWidth());
		final int row = Math.floorDiv(p.y, model.getTileHeight());

		JPopupMenu menu = new JPopupMenu();
		menu.add(new BoundsAction("scene.bounds.insertrow", row, true, false));
		menu.add(new BoundsAction("scene.bounds.insertcol", col, true, true));
		menu.add(new BoundsAction("scene.bounds.deleterow", row, false, false));
		menu.add(new BoundsAction("scene.bounds.deletecol", col, false, true));
		menu.show(this, e.getX(), e.getY());
	}

	/**
	 * Asks how many rows or columns, then applies the edit and records it.
	 */
	private final class BoundsAction extends AbstractAction
	{
		private final int index;
		private final boolean insert;
		private final boolean columns;

		BoundsAction(String key, int index, boolean insert, boolean columns)
		{
			super(lang.get(key));
			this.index = index;
			this.insert = insert;
			this.columns = columns;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Defaults to 1. The pattern accepts 1 to 9999 without leading zeros, so parseInt
			// cannot fail and the amount is never zero; Cancel returns null and does nothing.
			String answer = JOptionPane.showInputDialog(Designer.this, lang.get("scene.bounds.amount"), "1");

			if(answer == null || !answer.trim().matches("[1-9][0-9]{0,3}"))
				return;

			changeBounds(insert, columns, index, Integer.parseInt(answer.trim()));
		}
	}

	/**
	 * Inserts or deletes amount rows or columns at index, and records the edit.
	 */
	public void changeBounds(boolean insert, boolean columns, int index, int amount)
	{
		AbstractUndoableEdit edit;

		if(columns)
			edit = insert ? new InsertColumn(this, model, index, amount) : new DeleteColumn(this, model, index, amount);
		else
			edit = insert ? new InsertRow(this, model, index, amount) : new DeleteRow(this, model, index, amount);

		// The change is applied through the edit's redo before it is recorded, so the first
		// application and any later redo share one path.
		edit.redo();
		addEdit(edit);
	}

	@Override
	protected void paintComponent(Graphics g0)
	{
		// Drawing uses a copy so that the translations and colours do not carry over to the
		// Graphics that Swing passed in; the copy is disposed at the end.
		Graphics2D g = (Graphics2D) g0.create();
		Rectangle camera = getCameraBounds();

		g.setColor(EXT_COLOR);
		g.fillRect(0, 0, getWidth(), getHeight());
		// From here on, drawing is in scene coordinates.
		g.translate(-model.getExtX(), -model.getExtY());
		g.setColor(SCENE_COLOR);
		g.fillRect(0, 0, model.getWidth(), model.getHeight());

		for(LayerBase l : model.getLayers())
		{
			// Hidden layers get their camera updated too, because the visibility check comes
			// afterwards.
			l.updateCamera(camera);

			if(!l.isVisible())
				continue;

			Graphics2D lg = (Graphics2D) g.create();
			// Opacity is kept from 0 to 100, so 50 becomes alpha 0.5.
			lg.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, l.getOpacity() / 100f));
			// Each layer draws in its own coordinates on a child Graphics, which is disposed after
			// the layer.
			lg.translate(l.getXOffset(), l.getYOffset());

			if(l instanceof BackgroundLayer)
				paintBackground(lg, ((BackgroundLayer) l).getBackground(), camera, l);
			else if(l instanceof Layer)
				paintLayer(lg, (Layer) l);

			lg.dispose();
		}

		g.setColor(GRID_COLOR);

		// One line per tile edge from 0 up to and including the scene's width and height.
		for(int x = 0; x <= model.getWidth(); x += model.getTileWidth())
			g.drawLine(x, 0, x, model.getHeight());

		for(int y = 0; y <= model.getHeight(); y += model.getTileHeight())
			g.drawLine(0, y, model.getWidth(), y);

		// Drawn last, in scene coordinates, so the outline sits above every layer.
		selection.paint(g);
		g.dispose();
	}

	/**
	 * A repeating background fills the view; any other is drawn once at the layer's offset.
	 */
	private void paintBackground(Graphics2D g, Background bg, Rectangle camera, LayerBase l)
	{
		if(bg instanceof ColorBackground)
		{
			g.setColor(((ColorBackground) bg).toColor());
			// g is already shifted by the layer offset, so subtracting it again places the fill
			// exactly over the camera rectangle.
			g.fillRect(camera.x - l.getXOffset(), camera.y - l.getYOffset(), camera.width, camera.height);
		}

		else if(bg instanceof EditableBackground)
		{
			EditableBackground eb = (EditableBackground) bg;
			Image img = eb.getAnimation().getImage(0);
			int w = eb.getWidth();
			int h = eb.getHeight();

			if(img == null || w <= 0 || h <= 0)
				return;

			if(eb.isRepeats())
			{
				// Starts at the tile edge at or before the camera's edge in layer coordinates:
				// with w 100 and a camera x minus offset of -30, x0 is -100, so the first copy
				// covers -30.
				int x0 = Math.floorDiv(camera.x - l.getXOffset(), w) * w;
				int y0 = Math.floorDiv(camera.y - l.getYOffset(), h) * h;

				for(int x = x0; x < camera.x - l.getXOffset() + camera.width; x += w)
					for(int y = y0; y < camera.y - l.getYOffset() + camera.height; y += h)
						g.drawImage(img, x, y, w, h, null);
			}

			else
			{
				// Without repeating, the image is drawn once, at the layer's origin.
				g.drawImage(img, 0, 0, w, h, null);
			}
		}
	}

	private void paintLayer(Graphics2D g, Layer l)
	{
		int tw = model.getTileWidth();
		int th = model.getTileHeight();

		for(int r = 0; r < l.getRows(); r++)
		{
			for(int c = 0; c < l.getColumns(); c++)
			{
				EditableTile t = l.getTile(c, r);

				if(t != null)
					g.drawImage(t.getDefaultAnimation().getImage(0, Game.Scale.X1), c * tw, r * th, tw, th, null);
			}
		}

		// Actors are drawn after all the tiles of the same layer, so they appear on top of them.
		for(ActorInstance ai : model.getModel().getActors().values())
		{
			if(ai.getLayerID() != l.getID())
				continue;

			Image img = actorImage(ai);

			if(img != null)
			{
				// The image size follows the scale factors, truncated to int.
				g.drawImage(img, ai.getX(), ai.getY(), (int) (ai.getWidth() * ai.getScaleX()), (int) (ai.getHeight() * ai.getScaleY()), null);
			}

			else
			{
				// Without an image, an actor shows as an unscaled outline in the layer's handle
				// colour.
				g.setColor(l.getHandleColor());
				g.drawRect(ai.getX(), ai.getY(), ai.getWidth(), ai.getHeight());
			}
		}
	}

	private static Image actorImage(ActorInstance ai)
	{
		EditableSprite s = ai.getActorType() == null ? null : ai.getActorType().getSprite();

		// Null when the instance has no actor type, the type has no sprite, or the default
		// animation is missing.
		if(s == null || s.getAnimation(s.getDefaultAnimation()) == null)
			return null;

		return s.getAnimation(s.getDefaultAnimation()).getImage(0);
	}

	/**
	 * The selected actor instance, outlined on the canvas.
	 */
	public final class SelectionController
	{
		/**
		 * Null when nothing is selected.
		 */
		private ActorInstance selected;

		/**
		 * Selects the topmost actor under the point, on a visible layer.
		 */
		void select(Point p)
		{
			// Cleared first, so a click on empty space deselects.
			selected = null;

			// Every visible layer and every actor is tested, and a later hit replaces an earlier
			// one, so the last hit in layer and actor iteration order wins.
			for(LayerBase l : model.getLayers())
			{
				if(!l.isVisible())
					continue;

				for(ActorInstance ai : model.getModel().getActors().values())
				{
					// The hit box is in scene coordinates: the unscaled size, moved by the layer's
					// offset.
					Rectangle r = new Rectangle(ai.getX() + l.getXOffset(), ai.getY() + l.getYOffset(), ai.getWidth(), ai.getHeight());

					if(ai.getLayerID() == l.getID() && r.contains(p))
						selected = ai;
				}
			}

			repaint();
		}

		public void deselect()
		{
			selected = null;
			repaint();
		}

		private void paint(Graphics2D g)
		{
			// Actors that were not linked to a Layer get no outline.
			if(selected == null || selected.getLayer() == null)
				return;

			g.setColor(Color.YELLOW);
			g.drawRect(selected.getX() + selected.getLayer().getXOffset(), selected.getY() + selected.getLayer().getYOffset(),
					selected.getWidth(), selected.getHeight());
		}
	}
}
