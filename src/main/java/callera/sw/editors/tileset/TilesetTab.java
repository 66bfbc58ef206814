/*
 * Shows a tileset's tiles in a grid of 64-pixel cells, lets the user pick a tile and give it one
 * of the game's shapes, and holds the properties page in a second tab. A click selects a tile, and
 * refresh rebuilds the shape chooser from the game's shape map and selects the tile's shape.
 * chooseShape writes the user's choice back to the tile. The box and polygon buttons open an
 * editor on a new shape with the next free ID; unless it is cancelled, the shape is added to the
 * shape map and to the selected tile.
 */
package callera.sw.editors.tileset;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

import org.apache.log4j.Logger;
import org.jbox2d.collision.PolygonDef;
import org.jbox2d.common.Vec2;

import callera.core.engine.shapes.ShapeEntry;
import callera.core.lib.Game;
import callera.core.lib.Game.Scale;
import callera.sw.SW;
import callera.sw.Session;
import callera.sw.app.doc.AbstractEditorComponent;
import callera.sw.app.doc.CalleraDoc;
import callera.sw.data.EditableTile;
import callera.sw.data.EditableTileset;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.UI;
import callera.sw.util.Util;
import callera.sw.util.dg.MessageDialog;

/**
 * Editor tab of a tileset: its tiles, where a tile's collision shape is chosen or made, and its
 * properties page.
 */
public final class TilesetTab extends JPanel implements AbstractEditorComponent
{
	private static final Logger log = Logger.getLogger(TilesetTab.class);
	private static final LanguagePack lang = LanguagePack.get();
	
	/**
	 * Side of one grid cell in pixels; tiles are drawn stretched to it and clicks are mapped back
	 * with it.
	 */
	private static final int CELL = 64;
	
	private final CalleraDoc doc;
	private final EditableTileset model;
	private final PropertyPage propertyPage;
	
	private final JComponent grid;
	private final JComboBox<Object> shapeChooser = new JComboBox<Object>();
	private EditableTile selected;
	/**
	 * True while refresh refills the chooser, so the action events that refilling fires are not
	 * taken as user choices.
	 */
	private boolean refreshing;
	
	public TilesetTab(CalleraDoc doc, EditableTileset model)
	{
		this.doc = doc;
		this.model = model;
		
		grid = new JComponent()
		{
			@Override
			protected void paintComponent(Graphics g)
			{
				paintTiles((Graphics2D) g);
			}
		};
		
		grid.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				// With 4 tiles across, a click at (130, 70) falls in column 2 and row 1, giving
				// index 6.
				int index = e.getX() / CELL + e.getY() / CELL * model.getFramesAcross();
				
				// The column check keeps a click right of the last column from wrapping into the
				// next row; the size check ignores empty cells after the last tile.
				if (e.getX() / CELL < model.getFramesAcross() && index < model.getTiles().size())
					select(model.getTiles().get(index));
			}
		});
		
		shapeChooser.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				chooseShape();
			}
		});
		
		JButton importButton = new JButton(lang.get("tset.import"));
		importButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				importTiles();
			}
		});
		JButton boxButton = new JButton(lang.get("tset.shapes.box"));
		boxButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				newBox();
			}
		});
		JButton polyButton = new JButton(lang.get("tset.shapes.poly"));
		polyButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				newPolygon();
			}
		});
		
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		bar.setBackground(Theme.LIGHT_BG_COLOR);
		bar.add(importButton);
		JLabel shapeLabel = new JLabel(lang.get("tset.shapes.tile"));
		shapeLabel.setForeground(Theme.TEXT_COLOR);
		bar.add(shapeLabel);
		bar.add(shapeChooser);
		bar.add(boxButton);
		bar.add(polyButton);
		
		JPanel tiles = new JPanel(new BorderLayout());
		tiles.setBackground(Theme.EDITOR_BG_COLOR);
		tiles.add(bar, BorderLayout.NORTH);
		tiles.add(new JScrollPane(grid), BorderLayout.CENTER);
		
		JTabbedPane pages = new JTabbedPane();
		pages.addTab(lang.get("tset.tiles"), tiles);
		pages.addTab(lang.get("actor.props"), propertyPage = new PropertyPage(this, model));
		
		setLayout(new BorderLayout());
		add(pages, BorderLayout.CENTER);
		
		refresh();
	}
	
	private void refresh()
	{
		// The first tile is selected by default, so the chooser has a tile to show as soon as any
		// tiles exist.
		if (selected == null && !model.getTiles().isEmpty())
			selected = model.getTiles().get(0);
		
		refreshing = true;
		shapeChooser.removeAllItems();
		// Item 0 is the text for no shape and every later item is a ShapeItem, which the cast from
		// index 1 relies on.
		shapeChooser.addItem(lang.get("tset.shapes.none"));
		
		for (ShapeEntry s : Game.getGame().getShapeMap().values())
		{
			shapeChooser.addItem(new ShapeItem(s));
		}
		
		ShapeEntry shape = selected == null ? null : selected.getShape();
		shapeChooser.setSelectedIndex(0);
		
		for (int i = 1; i < shapeChooser.getItemCount(); i++)
		{
			// Matching is by identity with the tile's ShapeEntry; when none matches, item 0 stays
			// selected.
			if (((ShapeItem) shapeChooser.getItemAt(i)).shape == shape)
				shapeChooser.setSelectedIndex(i);
		}
		
		refreshing = false;
		// Sizing the grid to the tileset's frames lets the scroll pane reach every tile.
		grid.setPreferredSize(new Dimension(model.getFramesAcross() * CELL, model.getFramesDown() * CELL));
		grid.revalidate();
		grid.repaint();
	}
	
	private void select(EditableTile tile)
	{
		selected = tile;
		refresh();
	}
	
	/**
	 * Each tile at frame 0, with its shape drawn over it and the selected tile framed.
	 */
	private void paintTiles(Graphics2D g)
	{
		g.setStroke(new BasicStroke(2));
		
		for (int i = 0; i < model.getTiles().size(); i++)
		{
			EditableTile tile = model.getTiles().get(i);
			int x = i % model.getFramesAcross() * CELL;
			int y = i / model.getFramesAcross() * CELL;
			
			g.drawImage(tileImage(tile), x, y, CELL, CELL, null);
			ShapeEntry shape = tile.getShape();
			
			if (shape != null && shape.getShape() instanceof PolygonDef)
			{
				java.awt.Polygon p = new java.awt.Polygon();
				
				for (Vec2 v : ((PolygonDef) shape.getShape()).getVertexList())
				{
					// Vertices are fractions of a tile, so 0.5 lands 32 pixels into the 64-pixel
					// cell.
					p.addPoint(x + Math.round(v.x * CELL), y + Math.round(v.y * CELL));
				}
				
				g.setColor(new Color(255, 0, 0, 90));
				g.fillPolygon(p);
			}
			
			g.setColor(tile == selected ? Color.YELLOW : Color.GRAY);
			// Drawn one pixel short so the frame stays inside its own cell.
			g.drawRect(x, y, CELL - 1, CELL - 1);
		}
	}
	
	private static Image tileImage(EditableTile tile)
	{
		return tile.getDefaultAnimation().getImage(0, Scale.X1);
	}
	
	private void chooseShape()
	{
		if (refreshing || selected == null)
			return;
		
		Object item = shapeChooser.getSelectedItem();
		// Item 0 is a plain string, so choosing it clears the tile's shape.
		selected.setShape(item instanceof ShapeItem ? ((ShapeItem) item).shape : null);
		doc.markAsDirty();
		grid.repaint();
	}
	
	/**
	 * A new shape joins the game's shapes and becomes the selected tile's.
	 */
	private void addShape(ShapeEntry shape)
	{
		// Null comes from a cancelled editor, and then nothing is added.
		if (shape == null)
			return;
		
		Game.getGame().getShapeMap().put(shape.getID(), shape);
		// Both callers return early when no tile is selected, so selected is set here.
		selected.setShape(shape);
		doc.markAsDirty();
		refresh();
	}
	
	private void newBox()
	{
		if (selected == null)
			return;
		
		PolygonDef box = new PolygonDef();
		// Corners of a unit square, covering the whole tile in the fractions the grid draws with.
		box.addVertex(new Vec2(0, 0));
		box.addVertex(new Vec2(0, 1));
		box.addVertex(new Vec2(1, 1));
		box.addVertex(new Vec2(1, 0));
		
		int id = Util.nextID(Game.getGame().getShapeMap());
		BoxEditorPanel dialog = new BoxEditorPanel(SW.get(), new ShapeEntry(id, lang.get("tset.shapes.box") + " " + id, box), tileImage(selected));
		addShape(dialog.getResult());
		dialog.dispose();
	}
	
	private void newPolygon()
	{
		if (selected == null)
			return;
		
		int id = Util.nextID(Game.getGame().getShapeMap());
		PolyEditorDialog dialog = new PolyEditorDialog(SW.get(), new ShapeEntry(id, lang.get("tset.shapes.poly") + " " + id, new PolygonDef()), true, true, tileImage(selected), model.getTileWidth(), model.getTileHeight(), true);
		addShape(dialog.getResult());
		dialog.dispose();
	}
	
	private void importTiles()
	{
		File file = UI.showOpenImageChooser(lang.get("tset.import"));
		
		if (file == null)
			return;
		
		try
		{
			// False means the tile size prompt was cancelled, and the tileset was left unchanged.
			if (importTiles(model, file))
			{
				doc.markAsDirty();
				refresh();
			}
		}
		catch (IOException e)
		{
			log.error(e.getMessage(), e);
			MessageDialog.showErrorDialog(lang.get("tset.import"), lang.get("tset.import.error"));
		}
	}
	
	/**
	 * Cuts an image file into tiles of the tileset, taken at the import scale of the preferences. A
	 * tileset with no tiles first asks for the tile size, in pixels of the image. False when that
	 * is cancelled.
	 */
	public static boolean importTiles(EditableTileset model, File file) throws IOException
	{
		Scale scale = Session.instance().getDefaultScale();
		BufferedImage img = ImageIO.read(file);
		
		// ImageIO.read gives null when no installed reader knows the file's format.
		if (img == null)
			throw new IOException("Not an image: " + file);
		
		if (model.getTiles().isEmpty())
		{
			// Default 32, allowed 1 to 1024 pixels for each side.
			JSpinner w = new JSpinner(new SpinnerNumberModel(32, 1, 1024, 1));
			JSpinner h = new JSpinner(new SpinnerNumberModel(32, 1, 1024, 1));
			JPanel size = new JPanel();
			size.add(new JLabel(lang.get("shape.w")));
			size.add(w);
			size.add(new JLabel(lang.get("shape.h")));
			size.add(h);
			
			if (JOptionPane.showConfirmDialog(SW.get(), size, lang.get("tset.import"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
				return false;
			
			// The typed size is in pixels of the image and is turned into 1x pixels: 64 at a scale
			// value of 2 gives 32, and Math.max keeps at least 1 for small sizes at large scales.
			model.setTileSize(Math.max(1, (int) ((Integer) w.getValue() / scale.value)), Math.max(1, (int) ((Integer) h.getValue() / scale.value)));
		}
		
		model.addTiles(img, scale);
		return true;
	}
	
	public CalleraDoc getDocument()
	{
		return doc;
	}
	
	@Override
	public void save(boolean saveToMemory)
	{
		// Only the properties page holds edits not yet in the model; tile shapes are set on the
		// tile as soon as they are chosen.
		propertyPage.save();
	}
	
	public void rename(String newName)
	{
		model.setName(newName);
		SW.get().getWorkspace().refreshCurrentTab();
		doc.markAsDirty();
	}
	
	@Override
	public void close()
	{
	}
	
	/**
	 * This tab keeps no state.
	 */
	@Override
	public String exportState()
	{
		return "";
	}
	
	@Override
	public void importState(String state)
	{
	}
	
	/**
	 * Chooser entry that shows a shape by name while keeping the ShapeEntry itself for the
	 * identity match in refresh.
	 */
	private static final class ShapeItem
	{
		private final ShapeEntry shape;
		
		private ShapeItem(ShapeEntry shape)
		{
			this.shape = shape;
		}
		
		@Override
		public String toString()
		{
			return shape.getName();
		}
	}
}
