/*
 * Builds the tileset properties page: a name field with a rename button and status label, plus a
 * description area. The name field uses this page as its verifier. verifyText checks the typed
 * name against other tilesets, scenes and snippets, and enables renaming only for a valid new
 * name. Renaming is delegated to the tab. Description edits mark the tab's document dirty, and
 * save copies the text into the model.
 */
package callera.sw.editors.tileset;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import callera.core.engine.snippet.ISnippet;
import callera.core.lib.Game;
import callera.core.lib.Resource;
import callera.core.lib.scene.SceneModel;
import callera.sw.app.doc.CalleraDoc;
import callera.sw.data.EditableTileset;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.UI;
import callera.sw.util.VerificationHelper;
import callera.sw.util.comp.GroupButton;
import callera.sw.util.comp.text.AutoVerifyField;
import callera.sw.util.comp.text.FieldVerifier;
import callera.sw.util.dg.DialogPanel;

/**
 * The properties page for a tileset.
 */
public final class PropertyPage extends JPanel implements FieldVerifier
{	
	private static final LanguagePack lang = LanguagePack.get();

	/**
	 * Tileset whose current name verifyText compares against and whose description save writes.
	 */
	private final EditableTileset model;
	/**
	 * Owns the document marked dirty and performs the rename.
	 */
	private final TilesetTab tab;

	private AutoVerifyField nameField;
	private JTextArea descriptionField;
	
	/**
	 * Status line beside the name field; verifyText sets its message and kind (OK, error or
	 * required).
	 */
	private JLabel errorRow;
	/**
	 * Rename button, enabled only while the typed name is valid and differs from the tileset's
	 * current name.
	 */
	private GroupButton okButton;

	/**
	 * Constructor. Sets up the panel and its components.
	 */
	public PropertyPage(TilesetTab tab, EditableTileset model)
	{
		this.tab = tab;
		this.model = model;

		setLayout(new BorderLayout());
		setBackground(Theme.LIGHT_BG_COLOR);

		add(createContentPanel(), BorderLayout.CENTER);
		add(UI.createBlankBottomBar(), BorderLayout.SOUTH);
	}

	public void setDirty()
	{
		tab.getDocument().markAsDirty();
	}

	public CalleraDoc getDocument()
	{
		return tab.getDocument();
	}

	/**
	 * Creates the content panel for this tab.
	 */
	public JComponent createContentPanel()
	{
		//Set up main content panel
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.setBackground(Theme.EDITOR_BG_COLOR);

		DialogPanel mainPanel = new DialogPanel(Theme.EDITOR_BG_COLOR);
		panel.add(mainPanel, BorderLayout.WEST);
		mainPanel.setPreferredSize(new Dimension(550, 1));

		mainPanel.addHeader(lang.get("actor.props"));

		errorRow = new JLabel();
		errorRow.setForeground(Theme.TEXT_COLOR.darker());
		errorRow.setIconTextGap(8);
		
		okButton = new GroupButton(0);
		okButton.setIcon(null);
		okButton.setText(lang.get("bg.rename"));
		okButton.disableEtching();
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The rename goes through the tab, not straight into the model.
				tab.rename(nameField.getText().trim());
			}
		});
		
		// Name edits run verifyText; the field's own error icon is off because errorRow shows the
		// status.
		nameField = new AutoVerifyField(this, "");
		nameField.disableErrorIcon();
		nameField.setText(model.getName());
		mainPanel.addTextFieldButtonCombo(lang.get("actor.name"), nameField, okButton, errorRow);

		descriptionField = new JTextArea(10, 5);
		descriptionField.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		descriptionField.setText(model.getDescription());
		descriptionField.setLineWrap(true);
		descriptionField.setWrapStyleWord(true);

		// Insertions and removals mark the document dirty. changedUpdate reports attribute changes
		// only, so it is left empty.
		descriptionField.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				tab.getDocument().markAsDirty();
			}

			public void removeUpdate(DocumentEvent e)
			{
				tab.getDocument().markAsDirty();
			}

			public void changedUpdate(DocumentEvent e)
			{
			}
		});

		JScrollPane scroll = UI.createScrollPane(descriptionField);
		scroll.setMinimumSize(new Dimension(100, 100));
		mainPanel.addGenericRow(lang.get("actor.description"), scroll);

		mainPanel.finishBlock();
		mainPanel.finishBlock();

		mainPanel.addFinalRow(new JLabel());

		// Runs the name check once so the button and errorRow start in the right state.
		verify();

		return panel;
	}

	public void save()
	{
		// Description edits reach the model only here and live only in the text area until then.
		model.setDescription(descriptionField.getText());
	}

	/**
	 * Verifies the tab and updates its state (valid or not).
	 */
	private boolean verify()
	{
		if (!nameField.verify())
			return false;

		return true;
	}

	public boolean verifyText(JTextField field, String text)
	{
		// Checked as the rename button stores it.
		text = text.trim();
		// Empty text counts as valid characters, so "" gets the blank message below while "a-b"
		// gets the invalid one; "my tiles" passes both checks.
		boolean result = !VerificationHelper.isNullOrEmpty(text);
		boolean valid = VerificationHelper.isNullOrEmpty(text) || VerificationHelper.isAlphanumericUnderscoreSpace(text);

		result = result && valid;

		ArrayList<EditableTileset> list = Game.getGame().getResourcesOfType(EditableTileset.class);

		if (result)
		{
			// If the text equals this tileset's current name, the button is disabled and OK is
			// shown at once, skipping the scene and snippet checks. A match with another tileset
			// fails the check.
			for (Resource r : list)
			{
				if (r.getName().equals(text) && r.getName().equals(model.getName()))
				{
					okButton.setEnabled(false);
					VerificationHelper.refreshErrorLabel(errorRow, lang.get("globals.ok"), VerificationHelper.LabelType.OK);
					return true;
				}
				else if (r.getName().equals(text) && !r.getName().equals(model.getName()))
				{
					result = false;
					VerificationHelper.refreshErrorLabel(errorRow, lang.get("actor.warning.name"), VerificationHelper.LabelType.ERROR);
					break;
				}
			}
			
			// Scene and snippet names are taken as well; a match in either loop sets the same
			// warning.
			for (SceneModel m : Game.getGame().getScenes())
			{
				if (m.getName().equals(text))
				{
					result = false;
					VerificationHelper.refreshErrorLabel(errorRow, lang.get("actor.warning.name"), VerificationHelper.LabelType.ERROR);
					break;
				}
			}

			for (ISnippet s : Game.getGame().getSnippets())
			{
				if(s.getName().equals(text))
				{
					result = false;
					VerificationHelper.refreshErrorLabel(errorRow, lang.get("actor.warning.name"), VerificationHelper.LabelType.ERROR);
					break;
				}
			}
			
			// OK is shown only if no loop failed, and the button follows the final result.
			if (result)
				VerificationHelper.refreshErrorLabel(errorRow, lang.get("globals.ok"), VerificationHelper.LabelType.OK);

			okButton.setEnabled(result);
			return result;
		}
		else
		{
			// Blank or invalid names disable the button and report through errorRow; this branch
			// returns true.
			okButton.setEnabled(false);

			if (!valid)
				VerificationHelper.refreshErrorLabel(errorRow, lang.get("actor.warning.name.invalid"), VerificationHelper.LabelType.ERROR);
			else
				VerificationHelper.refreshErrorLabel(errorRow, lang.get("actor.warning.blank"), VerificationHelper.LabelType.REQUIRED);

			return true;
		}
	}
}
