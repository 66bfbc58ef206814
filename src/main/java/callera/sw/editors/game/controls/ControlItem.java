/*
 * Edits one control: a name field checked against the page for uniqueness, a label listing the
 * bound key names, and a toggle that binds or unbinds keys while it is down. The item works on its
 * own copy of the keys and keeps the last valid name, and toControl builds the control from these
 * two. Each name edit reports its validity to the page through setEnabledButton, and the delete
 * button asks the page to remove this item.
 */
package callera.sw.editors.game.controls;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import callera.core.engine.input.IControl;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;

/**
 * One control on the controls page: its name, which must stay unique, and the keys bound to it.
 */
@SuppressWarnings("serial")
public class ControlItem extends JPanel
{
    private static final LanguagePack lang = LanguagePack.get();

    private final ControlsPage page;
    /**
     * A copy, so binding keys here leaves the caller's list unchanged.
     */
    private final ArrayList<Integer> keys;
    private final int id;
    /** The last name typed that was not empty and not taken by another control. */
    private String name;

    private final JTextField nameField;
    /**
     * The field's normal colour, put back once the name is valid again.
     */
    private final Color nameBackground;
    private final JLabel keysLabel = new JLabel();
    private final JToggleButton listenButton = new JToggleButton(lang.get("input.addkey"));

    public ControlItem(ControlsPage page, String name, ArrayList<Integer> keys, int id)
    {
        super(new BorderLayout(5, 5));

        this.page = page;
        this.name = name;
        this.keys = new ArrayList<Integer>(keys);
        this.id = id;

        setBackground(Theme.LIGHT_BG_COLOR);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Theme.BORDER_COLOR), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        setPreferredSize(new Dimension(200, 120));

        nameField = new JTextField(name);
        nameBackground = nameField.getBackground();
        nameField.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e) { nameChanged(); }
            public void removeUpdate(DocumentEvent e) { nameChanged(); }
            public void changedUpdate(DocumentEvent e) { nameChanged(); }
        });

        JButton deleteButton = new JButton("x");
        deleteButton.setToolTipText(lang.get("globals.remove"));
        deleteButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ControlItem.this.page.delete(ControlItem.this);
            }
        });

        JPanel top = new JPanel(new BorderLayout());
        top.setOpaque(false);
        top.add(nameField, BorderLayout.CENTER);
        top.add(deleteButton, BorderLayout.EAST);

        keysLabel.setForeground(Theme.TEXT_COLOR);
        keysLabel.setVerticalAlignment(JLabel.TOP);

        // While the toggle is down, each key pressed is bound; pressing a bound key unbinds it.
        listenButton.setFocusable(true);
        // Keys reach this listener only while the toggle has focus; consuming them keeps them from
        // other handlers.
        listenButton.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                if(listenButton.isSelected())
                {
                    toggleKey(e.getKeyCode());
                    e.consume();
                }
            }
        });

        add(top, BorderLayout.NORTH);
        add(keysLabel, BorderLayout.CENTER);
        add(listenButton, BorderLayout.SOUTH);

        refreshKeys();
    }

    private void nameChanged()
    {
        String text = nameField.getText().trim();
        // Valid when not blank and either the last accepted name or one the page does not hold;
        // with the name Jump, typing Run while another control uses Run turns the field red and
        // leaves the name as Jump.
        boolean valid = !text.isEmpty() && (text.equals(name) || !page.containsKey(text));

        if(valid)
        {
            // Only valid text is kept, so getKeyName and toControl never return a blank or taken
            // name.
            name = text;
        }

        nameField.setBackground(valid ? nameBackground : new Color(0xDD8888));
        nameField.setToolTipText(valid ? null : lang.get("input.nametaken"));
        // The page is told about each check, valid or not.
        page.setEnabledButton(valid);
    }

    public void toggleKey(int keyCode)
    {
        // Removing by Integer value rather than by index; when the key was not bound, remove
        // returns false and it is added, so pressing a key twice unbinds it.
        if(!keys.remove(Integer.valueOf(keyCode)))
        {
            keys.add(keyCode);
        }

        refreshKeys();
    }

    private void refreshKeys()
    {
        // HTML with a line break after each key lists one key name per line in the label.
        StringBuilder s = new StringBuilder("<html>");

        for(int key : keys)
        {
            s.append(KeyEvent.getKeyText(key)).append("<br>");
        }

        keysLabel.setText(s.toString());
    }

    /**
     * Stops listening for keys once the pointer has left the item.
     */
    public void clear()
    {
        listenButton.setSelected(false);
    }

    public String getKeyName()
    {
        return name;
    }

    public int getID()
    {
        return id;
    }

    public IControl toControl()
    {
        // Passes a fresh copy of the keys, so later toggles do not change a control already built.
        return new IControl(name, new ArrayList<Integer>(keys), id);
    }
}
