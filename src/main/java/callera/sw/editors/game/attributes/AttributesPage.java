/*
 * Edits the game attributes in a three-column table of name, type and value, backed by a private
 * working list. Edits replace rows in that list with new attribute objects, so the game's map
 * keeps its old objects until save clears it and refills it from the list. Names must be non-empty
 * and unique; a type change parses the value again for the new type, and list and map values
 * cannot be edited here.
 */
package callera.sw.editors.game.attributes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import callera.core.engine.snippet.GameAttribute;
import callera.core.lib.Game;
import callera.core.lib.io.GameSettingsIO;
import callera.sw.editors.snippet.designer.AttributeType;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.UI;

/**
 * The game attributes, shared by every behaviour: a table of name, type and starting value, with
 * create and remove. Lists and maps keep the value they were read with.
 */
@SuppressWarnings("serial")
public class AttributesPage extends JPanel
{
    private static final LanguagePack lang = LanguagePack.get();
    /**
     * The choices offered by the type column's combo box.
     */
    private static final AttributeType[] TYPES = { AttributeType.NUMBER, AttributeType.TEXT, AttributeType.BOOLEAN, AttributeType.LIST, AttributeType.MAP };

    /**
     * Starts out sharing the game's attribute objects, but every edit swaps in a new object, so
     * the game's map is untouched until save.
     */
    private final ArrayList<GameAttribute> rows = new ArrayList<GameAttribute>();
    private final Model model = new Model();
    private final JTable table = new JTable(model);

    public AttributesPage()
    {
        super(new BorderLayout());
        setBackground(Theme.BG_COLOR);

        rows.addAll(Game.getGame().getAttributes().values());
        table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox<AttributeType>(TYPES)));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.setBackground(Theme.BG_COLOR);

        buttons.add(new JButton(new AbstractAction(lang.get("attributes.create"))
        {
            public void actionPerformed(ActionEvent e)
            {
                addAddon("");
            }
        }));

        buttons.add(new JButton(new AbstractAction(lang.get("globals.remove"))
        {
            public void actionPerformed(ActionEvent e)
            {
                if(table.getSelectedRow() >= 0)
                {
                    // Maps the selected view row to its row in the list before removing it.
                    rows.remove(table.convertRowIndexToModel(table.getSelectedRow()));
                    model.fireTableDataChanged();
                }
            }
        }));

        add(buttons, BorderLayout.NORTH);
        add(UI.createScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * Adds a number attribute under the given name, or under the next free default name, and
     * starts editing its name.
     */
    public void addAddon(String name)
    {
        // The new ID is one above the highest in the list: IDs 0 and 3 give 4, and an empty list
        // gives 0.
        int id = 0;

        for(GameAttribute a : rows)
        {
            id = Math.max(id, a.getID() + 1);
        }

        // A non-empty, unused name is kept; otherwise default names are tried from the new ID
        // upwards, so with ID 4 and the name for 4 taken, the name for 5 is used.
        for(int i = id; name.isEmpty() || contains(name); i++)
        {
            name = lang.get("attributes.newname", String.valueOf(i));
        }

        // Category 0, number type, starting value 0.0.
        rows.add(new GameAttribute(id, name, 0, AttributeType.NUMBER, 0.0));
        model.fireTableDataChanged();
        // Uses the last list index as the view row and opens its name cell for editing.
        table.changeSelection(rows.size() - 1, 0, false, false);

        if(table.editCellAt(rows.size() - 1, 0))
        {
            table.getEditorComponent().requestFocusInWindow();
        }
    }

    private boolean contains(String name)
    {
        for(GameAttribute a : rows)
        {
            if(a.getName().equals(name))
            {
                return true;
            }
        }

        return false;
    }

    public void save()
    {
        // Commits an open cell edit first, so a value still in the editor is not lost.
        if(table.isEditing())
        {
            table.getCellEditor().stopCellEditing();
        }

        // Clear, then refill: rows removed on the page disappear from the game, keyed by their
        // IDs.
        Game.getGame().getAttributes().clear();

        for(GameAttribute a : rows)
        {
            Game.getGame().getAttributes().put(a.getID(), a);
        }
    }

    private final class Model extends AbstractTableModel
    {
        public int getRowCount()
        {
            return rows.size();
        }

        public int getColumnCount()
        {
            return 3;
        }

        @Override
        public String getColumnName(int column)
        {
            return lang.get(new String[] { "attributes.name", "attributes.type", "attributes.value" }[column]);
        }

        public Object getValueAt(int row, int column)
        {
            GameAttribute a = rows.get(row);
            return column == 0 ? a.getName() : column == 1 ? a.getType() : a.getValue();
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            AttributeType type = rows.get(row).getType();
            // Name and type are always editable; the value only for types other than list and map.
            return column < 2 || (type != AttributeType.LIST && type != AttributeType.MAP);
        }

        /**
         * A name taken by another attribute is refused.
         */
        @Override
        public void setValueAt(Object value, int row, int column)
        {
            GameAttribute a = rows.get(row);
            String name = a.getName();
            AttributeType type = a.getType();
            Object v = a.getValue();

            if(column == 0)
            {
                name = value.toString().trim();

                // An empty name, or one taken by another attribute, leaves the row as it was;
                // keeping the row's own name is allowed.
                if(name.isEmpty() || (!name.equals(a.getName()) && contains(name)))
                {
                    return;
                }
            }
            else if(column == 1)
            {
                type = (AttributeType) value;
                // Choosing the same type parses the current value's text again; another type
                // parses an empty string for the new type.
                v = GameSettingsIO.readValue(type, type == a.getType() ? String.valueOf(v) : "");
            }
            else
            {
                v = GameSettingsIO.readValue(type, value.toString());
            }

            // Keeps the ID and category, so save puts the new object under the same key.
            rows.set(row, new GameAttribute(a.getID(), name, a.getCategoryID(), type, v));
            fireTableRowsUpdated(row, row);
        }
    }
}
