/*
 * Builds the scene editor: a palette on the left with every tile from the game's tilesets and
 * every actor type, the Designer canvas in a scroll pane, and the LayerPane to its right. Choosing
 * in one palette list clears the other and passes the choice to the canvas; the Select button
 * clears both, so clicks then select. The canvas's change listener refreshes the Undo and Redo
 * items and marks the document dirty. A hierarchy listener puts those items into the application's
 * Edit menu when the tab becomes shown and restores the default items when it is hidden.
 */
package callera.sw.editors.scene;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import callera.core.engine.actor.IActorType;
import callera.core.lib.Game;
import callera.core.lib.scene.SceneModel;
import callera.sw.SW;
import callera.sw.app.doc.AbstractEditorComponent;
import callera.sw.app.doc.CalleraDoc;
import callera.sw.data.EditableSprite;
import callera.sw.data.EditableTile;
import callera.sw.data.EditableTileset;
import callera.sw.editors.scene.layers.LayerPane;
import callera.sw.loc.LanguagePack;

/**
 * The scene tab: the game's tiles and actors to choose from, the canvas, and the layer pane. Its
 * Undo and Redo items join the application's Edit menu while the tab is shown.
 */
@SuppressWarnings("serial")
public class SceneTab extends JPanel implements AbstractEditorComponent
{
	private static final LanguagePack lang = LanguagePack.get();

	private final Designer designer;
	private final LayerPane layerPane;
	private final JList<EditableTile> tiles;
	private final JList<IActorType> actors;
	private final JMenuItem undoItem;
	private final JMenuItem redoItem;

	public SceneTab(CalleraDoc doc, SceneModel scene)
	{
		super(new BorderLayout());

		designer = new Designer(new EditorSceneModel(scene));
		// Built after the canvas because it registers itself on the canvas's model and reads its
		// working layer.
		layerPane = new LayerPane(designer);

		ArrayList<EditableTile> allTiles = new ArrayList<EditableTile>();

		for(EditableTileset ts : Game.getGame().getResourcesOfType(EditableTileset.class))
		{
			for(EditableTile t : ts.getTiles())
			{
				// Tilesets may hold null slots, and those are left out of the palette.
				if(t != null)
					allTiles.add(t);
			}
		}

		tiles = new JList<EditableTile>(allTiles.toArray(new EditableTile[0]));
		tiles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tiles.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		// Horizontal wrap with a row count of -1 lets the list put as many items in a row as its
		// width allows.
		tiles.setVisibleRowCount(-1);
		tiles.setCellRenderer(new Renderer());
		tiles.addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				// Ignores the event that clearSelection fires with no value, so clearing this list
				// from the other one does not undo the tool that the other just set.
				if(tiles.getSelectedValue() != null)
				{
					getActorList().clearSelection();
					designer.setTile(tiles.getSelectedValue());
				}
			}
		});

		actors = new JList<IActorType>(Game.getGame().getResourcesOfType(IActorType.class).toArray(new IActorType[0]));
		actors.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		actors.setCellRenderer(new Renderer());
		actors.addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				if(actors.getSelectedValue() != null)
				{
					// Clearing the tile list fires its listener with no value, which the null
					// check there ignores.
					tiles.clearSelection();
					designer.setActorType(actors.getSelectedValue());
				}
			}
		});

		JTabbedPane palette = new JTabbedPane();
		palette.addTab(lang.get("scene.palette.tiles"), new JScrollPane(tiles));
		palette.addTab(lang.get("scene.palette.actors"), new JScrollPane(actors));

		JPanel left = new JPanel(new BorderLayout());
		left.add(palette, BorderLayout.CENTER);
		left.add(new JButton(new AbstractAction(lang.get("scene.palette.select"))
		{
			public void actionPerformed(ActionEvent e)
			{
				tiles.clearSelection();
				getActorList().clearSelection();
				// setTile(null) also clears the actor type, so both tools are off and clicks
				// select.
				designer.setTile(null);
			}
		}), BorderLayout.SOUTH);
		// Only the width of 160 matters, because BorderLayout stretches a WEST component to the
		// full height.
		left.setPreferredSize(new Dimension(160, 1));

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(designer), layerPane);
		// Weight 1 gives all extra width to the canvas, so the layer pane keeps its size.
		split.setResizeWeight(1);
		add(left, BorderLayout.WEST);
		add(split, BorderLayout.CENTER);

		undoItem = new JMenuItem(new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				designer.undo();
			}
		});
		// Z and Y with the platform's menu shortcut modifier, Ctrl or Command.
		undoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, getToolkit().getMenuShortcutKeyMaskEx()));
		redoItem = new JMenuItem(new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				designer.redo();
			}
		});
		redoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, getToolkit().getMenuShortcutKeyMaskEx()));
		// Gives the items their text and a disabled state before the first edit, because the
		// manager starts empty.
		refreshUndoItems();

		designer.setChangeListener(new Runnable()
		{
			@Override
			public void run()
			{
				refreshUndoItems();
				doc.markAsDirty();
			}
		});

		// The leading space keeps the scene name off the panel's edge.
		add(new JLabel(" " + scene.getName()), BorderLayout.NORTH);

		// The Edit menu holds this tab's items while the tab is shown, and the default ones else.
		addHierarchyListener(new HierarchyListener()
		{
			@Override
			public void hierarchyChanged(HierarchyEvent e)
			{
				// Only changes in showing matter; other hierarchy events are ignored.
				if((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0)
					return;

				JMenu menu = SW.get().getApp().getEditMenu();

				if(isShowing())
				{
					// unmountEditMenu runs before this tab's items are added, so the menu is reset
					// first.
					SW.get().getApp().unmountEditMenu();
					mountMenu(menu);
				}

				else if(menu.isMenuComponent(undoItem))
				{
					SW.get().getApp().unmountEditMenu();
					SW.get().getApp().populateEditMenu(menu);
				}
			}
		});
	}

	private void refreshUndoItems()
	{
		// Text and enabled state come from the manager, so they follow every undo, redo and new
		// edit.
		undoItem.setText(designer.getUndoManager().getUndoPresentationName());
		undoItem.setEnabled(designer.getUndoManager().canUndo());
		redoItem.setText(designer.getUndoManager().getRedoPresentationName());
		redoItem.setEnabled(designer.getUndoManager().canRedo());
	}

	public JList<IActorType> getActorList()
	{
		return actors;
	}

	public void mountMenu(JMenu editMenu)
	{
		editMenu.add(undoItem);
		editMenu.add(redoItem);
	}

	@Override
	public void close()
	{
	}

	/**
	 * The tab exports an empty state and ignores imports, so reopening it restores nothing.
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
	 * A tile or actor by its first image, with the actor's name.
	 */
	private static final class Renderer extends DefaultListCellRenderer
	{
		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			Image img = null;
			String text = "";

			if(value instanceof EditableTile)
			{
				img = ((EditableTile) value).getDefaultAnimation().getImage(0, Game.Scale.X1);
			}

			else if(value instanceof IActorType)
			{
				EditableSprite s = ((IActorType) value).getSprite();
				text = ((IActorType) value).getName();

				if(s != null && s.getAnimation(s.getDefaultAnimation()) != null)
					img = s.getAnimation(s.getDefaultAnimation()).getImage(0);
			}

			// Passes text instead of value so the label does not show the object's toString; tiles
			// get an empty label.
			JLabel l = (JLabel) super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			// Each icon is scaled to 32 by 32; an entry without an image gets no icon.
			l.setIcon(img == null ? null : new ImageIcon(img.getScaledInstance(32, 32, Image.SCALE_FAST)));
			return l;
		}
	}
}
