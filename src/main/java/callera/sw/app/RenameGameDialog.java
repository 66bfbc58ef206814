/*
 * Collects and checks a new game name in a dialog and hands it back from the static show method.
 * show builds the dialog, makes it visible and returns result once setVisible returns. result
 * starts as the current name and is replaced only when the save button accepts a valid name.
 */
package callera.sw.app;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import callera.sw.SW;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.VerificationHelper;
import callera.sw.util.comp.ButtonBarFactory;
import callera.sw.util.comp.GroupButton;
import callera.sw.util.dg.CalleraDialog;
import callera.sw.util.dg.DialogPanel;

/**
 * Asks for the name to save the game under. Cancel keeps the current name.
 */
@SuppressWarnings("serial")
public class RenameGameDialog extends CalleraDialog
{
	private static final LanguagePack lang = LanguagePack.get();

	/**
	 * nameField and errorLabel are assigned only in createContentPanel but are used in the
	 * constructor body, so that panel must be built before the body runs. They have no
	 * initializer, so values set before then are kept.
	 */
	private JTextField nameField;
	private JLabel errorLabel;
	private String result;

	private RenameGameDialog(SW owner, String currentName)
	{
		super(owner, lang.get("menu.file.saveas"), 300, 150, true);
		result = currentName;
		nameField.setText(currentName);
	}

	public static String show(SW owner, String currentName)
	{
		RenameGameDialog d = new RenameGameDialog(owner, currentName);
		d.setVisible(true);
		return d.result;
	}

	@Override
	public JComponent createContentPanel()
	{
		DialogPanel panel = new DialogPanel(Theme.EDITOR_BG_COLOR);
		nameField = new JTextField();
		errorLabel = new JLabel(" ");
		panel.addTextField(lang.get("globals.name"), nameField);
		panel.addGenericRow(errorLabel);
		panel.finishBlock();
		panel.addVerticalGlue();
		return panel;
	}

	@Override
	public JPanel createButtonPanel()
	{
		JButton okButton = new GroupButton(0);
		JButton cancelButton = new GroupButton(0);

		okButton.setAction(new AbstractAction(lang.get("globals.savechanges"))
		{
			public void actionPerformed(ActionEvent e)
			{
				// Outer spaces are dropped: "  My Game " is taken as "My Game".
				String name = nameField.getText().trim();

				// An empty name, or one the helper's character check rejects, shows the error and
				// keeps the dialog open with result unchanged.
				if(VerificationHelper.isNullOrEmpty(name) || !VerificationHelper.isAlphanumericUnderscoreSpace(name))
				{
					VerificationHelper.refreshErrorLabel(errorLabel, lang.get("dg.game.new.error.name"), VerificationHelper.LabelType.ERROR);
					return;
				}

				// Set before hiding, so show returns the new name.
				result = name;
				setVisible(false);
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
		setVisible(false);
	}
}
