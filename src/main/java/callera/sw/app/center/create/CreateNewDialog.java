/*
 * Builds a dialog that asks which game-center page a new resource belongs to, what to name it and,
 * for pages that take one, which image file it comes from. The form re-checks itself on every
 * change: choosing another type, or editing either field, runs the same verifyText. That check
 * enables the file field and the OK button. OK checks the form once more and stores the name and
 * file in result and the page in selectedType. Cancel leaves result null. The static name helpers
 * check a name against every resource, scene and behaviour in the game, or build a free one from a
 * base.
 */
package callera.sw.app.center.create;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import callera.core.engine.snippet.ISnippet;
import callera.core.lib.Game;
import callera.core.lib.Resource;
import callera.core.lib.scene.SceneModel;
import callera.sw.SW;
import callera.sw.app.center.AbstractPage;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.UI;
import callera.sw.util.VerificationHelper;
import callera.sw.util.comp.ButtonBarFactory;
import callera.sw.util.comp.GroupButton;
import callera.sw.util.comp.text.AutoVerifyField;
import callera.sw.util.comp.text.FieldVerifier;
import callera.sw.util.dg.CalleraDialog;
import callera.sw.util.dg.DialogPanel;

/**
 * Asks for the type and name of a new resource, and its file for a type made from one. The
 * result is {name, file}; it is null when the dialog was dismissed.
 */
public class CreateNewDialog extends CalleraDialog
{
    private static final LanguagePack lang = LanguagePack.get();

    private AbstractButton okButton;
    private JList<AbstractPage<?>> types;
    private NewResourcePanel panel;

    /**
     * Null until OK is accepted, then an Object[] of the trimmed name and the File, or null for
     * the file.
     */
    private Object result;
    /**
     * Set only when OK is accepted.
     */
    private Object selectedType;

    public CreateNewDialog(SW owner, AbstractPage<?> page)
    {
        super(owner, lang.get("gamecenter.new"), 520, 300, false);

        // The list offers every page of the game center, in the center's order.
        types = new JList<>(owner.getApp().getGameCenter().getPages().toArray(new AbstractPage<?>[0]));
        types.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With no page given, the first page starts selected, so verifyText always finds a
        // selected type.
        types.setSelectedValue(page == null ? types.getModel().getElementAt(0) : page, true);

        panel = new NewResourcePanel();
        // A new type can change whether a file is needed, so the whole form is checked again.
        types.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                panel.verify();
            }
        });

        JPanel content = new JPanel(new BorderLayout());
        content.add(new JScrollPane(types), BorderLayout.WEST);
        content.add(panel, BorderLayout.CENTER);
        add(content, BorderLayout.CENTER);

        setVisible(true);
    }

    public Object getResult()
    {
        return result;
    }

    public Object getSelectedType()
    {
        return selectedType;
    }

    @Override
    public JComponent createContentPanel()
    {
        // The content is added by the constructor instead, once the type list it reads exists.
        return null;
    }

    @Override
    public JPanel createButtonPanel()
    {
        // verifyText enables and disables this button. It must therefore exist before
        // NewResourcePanel is made, because that constructor ends in verify().
        okButton = new GroupButton(0);
        JButton cancelButton = new GroupButton(0);

        okButton.setAction(new AbstractAction(lang.get("gamecenter.new.ok"))
        {
            public void actionPerformed(ActionEvent e)
            {
                // Checked again on click, because the chosen file can disappear after the last
                // edit.
                if(panel.verify())
                {
                    result = panel.create();
                    selectedType = types.getSelectedValue();
                    setVisible(false);
                }
            }
        });

        cancelButton.setAction(new AbstractAction(lang.get("globals.cancel"))
        {
            public void actionPerformed(ActionEvent e)
            {
                cancel();
            }
        });

        return ButtonBarFactory.createButtonBar(this, new AbstractButton[] { okButton, cancelButton }, FlowLayout.LEFT);
    }

    @Override
    public void cancel()
    {
        // A null result tells the caller the dialog was dismissed.
        result = null;
        setVisible(false);
    }

    /**
     * A usable name has letters, digits, underscores or spaces, and no resource, scene or
     * behaviour has it already (case-sensitive), as the rename dialog checks.
     */
    public static boolean isNameFree(String name)
    {
        // The character check runs on the untrimmed name. Leading or trailing spaces pass it, and
        // the lookups below compare the trimmed text: " sky " is taken if "sky" exists.
        if(VerificationHelper.isNullOrEmpty(name) || !VerificationHelper.isAlphanumericUnderscoreSpace(name))
        {
            return false;
        }

        String text = name.trim();

        // Asking for Resource.class covers resources of every type.
        for(Resource r : Game.getGame().getResourcesOfType(Resource.class))
        {
            if(r.getName().equals(text))
            {
                return false;
            }
        }

        for(SceneModel m : Game.getGame().getScenes())
        {
            if(m.getName().equals(text))
            {
                return false;
            }
        }

        for(ISnippet s : Game.getGame().getSnippets())
        {
            if(s.getName().equals(text))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * The base made usable: other characters become underscores, and a number is added while the
     * name is taken, e.g. "sky-1" gives "sky_1", then "sky_1 2".
     */
    public static String freeName(String base)
    {
        // A null or empty base becomes "Untitled" before any numbering.
        base = VerificationHelper.isNullOrEmpty(base) ? "Untitled" : base.replaceAll("[^A-Za-z0-9_ ]", "_");
        String name = base;

        // Numbering starts at 2, so the base itself is tried first and "base 2" is the first
        // alternative. The loop stops at the first free name.
        for(int i = 2; !isNameFree(name); i++)
        {
            name = base + " " + i;
        }

        return name;
    }

    /**
     * Both fields use this panel as their verifier, so a change in either runs verifyText over the
     * whole form.
     */
    private final class NewResourcePanel extends DialogPanel implements FieldVerifier, CreateNewPage
    {
        private final AutoVerifyField nameField;
        private final AutoVerifyField fileField;
        private final GroupButton chooseButton;

        public NewResourcePanel()
        {
            super(Theme.LIGHT_BG_COLOR);

            nameField = new AutoVerifyField(this, "");
            addTextField(lang.get("globals.name"), nameField);

            chooseButton = new GroupButton(0);
            chooseButton.setText(lang.get("globals.choose2"));
            chooseButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    File file = UI.showOpenImageChooser(lang.get("globals.choose2"));

                    if(file != null)
                    {
                        NewResourcePanel.this.fileField.setText(file.getAbsolutePath());
                    }
                }
            });

            fileField = new AutoVerifyField(this, "");
            // Only the name field shows a valid or invalid state; a missing file shows only
            // through the disabled OK button.
            fileField.disableErrorIcon();
            addExpandableTextFieldButtonCombo(lang.get("gamecenter.new.file"), fileField, chooseButton);

            finishBlock();
            addVerticalGlue();
            // Sets the file field, choose button and OK button to match the type selected when the
            // dialog opens.
            verify();
        }

        public boolean verify()
        {
            // verifyText checks the whole form whatever field it is given, so the name field
            // serves as the one to pass.
            return verifyText(nameField.getTextField(), nameField.getText());
        }

        /**
         * Checks the whole form: the name, and an existing file for a type made from one.
         */
        @Override
        public boolean verifyText(JTextField field, String text)
        {
            // Only pages that take a file enable the file field and its choose button.
            boolean takesFile = types.getSelectedValue().takesFile();
            fileField.getTextField().setEnabled(takesFile);
            chooseButton.setEnabled(takesFile);

            boolean nameValid = isNameFree(nameField.getText());
            nameField.setState(nameValid);

            // isFile is false for a folder, a missing path or empty text. So for a type that takes
            // a file, OK stays off until an existing regular file is given.
            boolean result = nameValid && (!takesFile || new File(fileField.getText()).isFile());
            okButton.setEnabled(result);
            return result;
        }

        @Override
        public Object create()
        {
            // For a type without a file, any text left in the file field is ignored and the file
            // is null.
            File file = types.getSelectedValue().takesFile() ? new File(fileField.getText()) : null;
            return new Object[] { nameField.getText().trim(), file };
        }
    }
}
