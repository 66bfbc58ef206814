/*
 * Lists the scene's layers in a JTable backed by LayerRow objects, which refresh rebuilds from the
 * canvas's model and sorts. The pane registers refresh as the model's layer listener; each rebuild
 * reselects the working layer and repaints the canvas, and selecting a row makes that layer the
 * working layer. New tile and background layers go on top with a name no layer has yet. The edit
 * methods apply ChangeLayerName, LockLayer or EditLayerProperties edits through redo and record
 * them on the canvas, while renameLayer and setLayerLocked set a value directly and refresh.
 */
package callera.sw.editors.scene.layers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import com.jidesoft.grid.CellStyle;

import callera.core.lib.Game;
import callera.core.lib.scene.BackgroundLayer;
import callera.core.lib.scene.LayerBase;
import callera.core.lib.scene.SceneModel;
import callera.sw.data.EditableBackground;
import callera.sw.editors.scene.Designer;
import callera.sw.editors.scene.Layer;
import callera.sw.editors.scene.undo.layer.ChangeLayerName;
import callera.sw.editors.scene.undo.layer.EditLayerProperties;
import callera.sw.editors.scene.undo.layer.LockLayer;
import callera.sw.loc.LanguagePack;
import callera.sw.util.gfx.BlendMode;

/**
 * The scene's layers in a table, topmost first: name, handle colour, visibility and lock are edited
 * in place, the last column opens the layer's properties. The selected row is the canvas's working
 * layer. Renames, locks and property changes are recorded with the canvas's undo manager.
 */
@SuppressWarnings("serial")
public class LayerPane extends JPanel
{
	private static final LanguagePack lang = LanguagePack.get();

	private final Designer designer;
	/**
	 * Rebuilt by refresh; the table model reads this same list, so every rebuild must be followed
	 * by fireTableDataChanged.
	 */
	private final ArrayList<LayerRow> rows = new ArrayList<LayerRow>();
	private final LayerModel<LayerRow> tableModel = new LayerModel<LayerRow>(rows);
	private final JTable table;

	public LayerPane(Designer designer)
	{
		super(new BorderLayout());
		this.designer = designer;

		table = new JTable(tableModel)
		{
			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
			{
				Component c = super.prepareRenderer(renderer, row, column);
				// When styles are on, the model's per-cell style sets only the background over the
				// default rendering.
				CellStyle style = tableModel.isCellStyleOn() ? tableModel.getCellStyleAt(row, column) : null;

				if(style != null && style.getBackground() != null)
					c.setBackground(style.getBackground());

				return c;
			}
		};
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setDefaultRenderer(Color.class, new ColorRenderer());
		table.setDefaultEditor(Color.class, new ColorEditor());
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				// Events with no selected row are ignored, so the working layer survives the
				// selection being cleared during refresh.
				LayerBase l = getSelectedLayer();
				if(l != null)
					designer.setWorkingLayer(l.getID());
			}
		});
		table.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				int row = table.rowAtPoint(e.getPoint());

				// Column 6 holds the properties cell; a click there opens the layer's properties
				// at the click point.
				if(row >= 0 && table.columnAtPoint(e.getPoint()) == 6)
					showProperties(rows.get(row).getLayer(), e.getPoint());
			}
		});
		// Column 0 is at most 10 pixels wide and drawn with a plain renderer.
		table.getColumnModel().getColumn(0).setMaxWidth(10);
		table.getColumnModel().getColumn(0).setCellRenderer(new DefaultTableCellRenderer());
		table.getColumnModel().getColumn(6).setCellRenderer(new DefaultTableCellRenderer()
		{
			@Override
			protected void setValue(Object value)
			{
				// Shows "..." whatever the cell holds.
				setText("...");
			}
		});

		JPanel buttons = new JPanel();
		buttons.add(new JButton(new AbstractAction(lang.get("scene.layer.add.tile"))
		{
			public void actionPerformed(ActionEvent e)
			{
				addTileLayer();
			}
		}));
		buttons.add(new JButton(new AbstractAction(lang.get("scene.layer.add.bg"))
		{
			public void actionPerformed(ActionEvent e)
			{
				addBackgroundLayer();
			}
		}));

		add(buttons, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);

		designer.getModel().setLayerListener(new Runnable()
		{
			@Override
			public void run()
			{
				refresh();
			}
		});
		// Fills the table once at construction; later rebuilds come through the layer listener and
		// the edit methods.
		refresh();
	}

	public LayerBase getSelectedLayer()
	{
		int row = table.getSelectedRow();
		// Table rows map straight to list indices, since the table has no sorter.
		return row < 0 ? null : rows.get(row).getLayer();
	}

	/**
	 * Rebuilds the rows from the scene's layers and keeps the working layer selected.
	 */
	public void refresh()
	{
		rows.clear();

		for(LayerBase l : designer.getModel().getLayers())
			rows.add(new LayerRow(this, l));

		// The order comes from LayerRow's compareTo.
		Collections.sort(rows);
		tableModel.fireTableDataChanged();

		// Selecting the row fires the selection listener, which sets the same working layer again.
		for(int i = 0; i < rows.size(); i++)
		{
			if(rows.get(i).getLayer().getID() == designer.getWorkingLayer())
				table.setRowSelectionInterval(i, i);
		}

		designer.repaint();
	}

	public void showProperties(LayerBase layer, Point p)
	{
		Point screen = new Point(p);
		// The click point is in table coordinates, while LayerProperties.show receives screen
		// coordinates.
		SwingUtilities.convertPointToScreen(screen, table);
		LayerProperties.show(layer, this, screen);
	}

	public void addTileLayer()
	{
		SceneModel s = designer.getModel().getModel();
		// A new tile layer covers the scene's size in tiles, at full opacity, visible, unlocked,
		// with grey handles and scroll factors of 1.
		Layer l = new Layer(s.nextLayerID(), freeName(lang.get("scene.layer.tile.name")), topOrder(), 100, BlendMode.NORMAL,
				1, 1, true, false, Color.GRAY, s.getWidthInTiles(), s.getHeightInTiles());
		add(l);
	}

	/**
	 * Asks which of the game's backgrounds the layer shows.
	 */
	public void addBackgroundLayer()
	{
		ArrayList<EditableBackground> bgs = Game.getGame().getResourcesOfType(EditableBackground.class);

		// With no backgrounds there is nothing to choose, so a message is shown and no layer is
		// added.
		if(bgs.isEmpty())
		{
			JOptionPane.showMessageDialog(this, lang.get("scene.layer.bg.none"));
			return;
		}

		Object[] names = new Object[bgs.size()];
		for(int i = 0; i < names.length; i++)
			names[i] = bgs.get(i).getName();

		JComboBox<Object> box = new JComboBox<Object>(names);

		// Any answer but OK, closing the dialog included, adds nothing.
		if(JOptionPane.showConfirmDialog(this, box, lang.get("scene.layer.add.bg"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return;

		// The combo box lists the names in the order of bgs, so its index picks the matching
		// background.
		EditableBackground bg = bgs.get(box.getSelectedIndex());
		add(new BackgroundLayer(designer.getModel().getModel().nextLayerID(), freeName(bg.getName()), topOrder(), 100,
				BlendMode.NORMAL, 1, 1, true, false, bg, false));
	}

	private void add(LayerBase l)
	{
		// Prepared for the canvas before it joins the model, as the canvas constructor does for
		// existing layers.
		l.prepareForEditing(designer);
		designer.getModel().getModel().addLayer(l);
		// Set before refresh so that the new layer's row is selected.
		designer.setWorkingLayer(l.getID());
		refresh();
		// refreshCanvas repaints and runs the change listener, which marks the document dirty.
		designer.refreshCanvas();
	}

	private int topOrder()
	{
		// Starting at -1 gives the first layer of an empty scene order 0, and otherwise one above
		// the current top.
		int max = -1;

		for(LayerBase l : designer.getModel().getLayers())
			max = Math.max(max, l.getZOrder());

		return max + 1;
	}

	/**
	 * The name itself if no layer has it, else the name with the lowest number after it that none
	 * has.
	 */
	private String freeName(String name)
	{
		String result = name;

		// E.g. with "Tiles" and "Tiles 2" taken, the loop tries "Tiles 2" and returns "Tiles 3".
		for(int i = 2; designer.getModel().hasLayerWithName(result); i++)
			result = name + " " + i;

		return result;
	}

	public void renameLayer(LayerBase layer, String name)
	{
		// Sets the name directly; refresh shows it in the table.
		layer.setName(name);
		refresh();
	}

	public void setLayerLocked(LayerBase layer, boolean locked)
	{
		layer.setLocked(locked);
		refresh();
	}

	/**
	 * A name that is empty or another layer's is refused.
	 */
	public void editLayerName(LayerBase layer, String name)
	{
		// Trimmed first, so "  Ground " is handled as "Ground", and an unchanged name returns
		// without an edit.
		name = name.trim();

		if(name.equals(layer.getName()))
			return;

		// The check is case-sensitive; this layer's own name cannot match here, since an unchanged
		// name already returned.
		if(name.isEmpty() || designer.getModel().hasLayerWithName(name))
		{
			JOptionPane.showMessageDialog(this, lang.get("scene.layer.name.taken"));
			return;
		}

		// Keeps the old name so that undo can restore it.
		ChangeLayerName edit = new ChangeLayerName(this, layer, layer.getName(), name);
		edit.redo();
		designer.addEdit(edit);
	}

	public void editLayerLocked(LayerBase layer, boolean locked)
	{
		// Keeps the current lock state as the value that undo restores.
		LockLayer edit = new LockLayer(this, layer, layer.isLocked(), locked);
		edit.redo();
		designer.addEdit(edit);
	}

	/**
	 * Applies the edits and records them, unless there are none.
	 */
	public void commitEdits(EditLayerProperties edits)
	{
		if(edits.getSize() == 0)
			return;

		edits.redo();
		designer.addEdit(edits);
		refresh();
	}

	private static final class ColorRenderer extends DefaultTableCellRenderer
	{
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			JLabel l = (JLabel) super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);

			// The cell shows empty text on the colour as background; a value that is not a Color
			// shows the table's background.
			l.setBackground(value instanceof Color ? (Color) value : table.getBackground());

			return l;
		}
	}

	/**
	 * Picks the colour in a chooser as soon as editing starts.
	 */
	private final class ColorEditor extends AbstractCellEditor implements TableCellEditor
	{
		/**
		 * The result of the last chooser, returned when editing stops.
		 */
		private Color color;

		@Override
		public Object getCellEditorValue()
		{
			return color;
		}

		@Override
		public Component getTableCellEditorComponent(JTable t, Object value, boolean isSelected, int row, int column)
		{
			// The chooser opens while the table asks for the editor and starts from the cell's
			// colour; cancelling keeps that colour.
			Color chosen = JColorChooser.showDialog(LayerPane.this, lang.get("scene.layer.header.color"), (Color) value);
			color = chosen == null ? (Color) value : chosen;
			// Stopping is deferred until the table has installed the returned component, after
			// which stopCellEditing commits color to the model.
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					stopCellEditing();
				}
			});
			// An empty label serves as the editor component, since the choice is already made.
			return new JLabel();
		}
	}
}
