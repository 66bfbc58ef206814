/*
 * Collects a game's name and screen size, either to create a new game or kit, or through
 * getEditGameDialog as a page for the open game's settings. For a new game, showNewDialog hides
 * the Save As button, lays out the page and reads result once setVisible(true) returns. The Create
 * button runs create, which checks the name, writes the game folder and, for kits, the kit file,
 * then sets result to 0, hides the dialog and asks the application to open the game. For editing,
 * resetGameName loads the open game's values into the fields and saveChanges writes the size back,
 * while the name field stays read-only.
 */
package callera.sw.editors.game.settings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collections;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import callera.core.lib.Game;
import callera.sw.Launcher;
import callera.sw.SW;
import callera.sw.io.write.KitFileWriter;
import callera.sw.io.write.MasterWriter;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.Locations;
import callera.sw.util.VerificationHelper;
import callera.sw.util.comp.ButtonBarFactory;
import callera.sw.util.comp.GroupButton;
import callera.sw.util.dg.CalleraDialog;
import callera.sw.util.dg.DialogPanel;

/**
 * The game's name and screen size. As a dialog it creates a new game or kit: it writes the new
 * game folder and opens it. Its page is also the first page of the game settings, where the name
 * changes only through Save As.
 */
@SuppressWarnings("serial")
public class GamePropertiesDialog extends CalleraDialog
{
	private static final LanguagePack lang = LanguagePack.get();

	/** What the new-game dialogs return when nothing was created. */
	public static final int CANCELLED = 2;

	/**
	 * Set by showNewDialog before the dialog is shown; create uses it to mark the game as a kit
	 * and to also write the kit file.
	 */
	private boolean kit;
	/**
	 * Stays CANCELLED unless create succeeds and sets it to 0; cancel leaves it as it is, so
	 * showNewDialog then returns CANCELLED.
	 */
	private int result = CANCELLED;

	private final JTextField nameField = new JTextField();
	/**
	 * Starts at 640 and accepts 1 to 8192 in steps of 1, so getValue yields an Integer in that
	 * range for the casts in create and saveChanges.
	 */
	private final JSpinner widthField = new JSpinner(new SpinnerNumberModel(640, 1, 8192, 1));
	private final JSpinner heightField = new JSpinner(new SpinnerNumberModel(480, 1, 8192, 1));
	private final JLabel errorLabel = new JLabel(" ");
	/**
	 * Has no action of its own here; getSaveAsButton exposes it to the owner of the settings page.
	 */
	private final JButton saveAsButton = new GroupButton(0);
	/**
	 * Built by the first getMainPage call and reused afterwards, so every caller gets the same
	 * panel.
	 */
	private JPanel mainPage;

	private GamePropertiesDialog(SW owner, String title)
	{
		super(owner, title, 360, 230, false);
	}

	public static GamePropertiesDialog getEditGameDialog(SW owner)
	{
		GamePropertiesDialog d = new GamePropertiesDialog(owner, "");
		// The edit variant shows the current name read-only; resetGameName fills it in.
		d.nameField.setEditable(false);
		return d;
	}

	public static int showNewGameDialog(SW owner)
	{
		return showNewDialog(owner, lang.get("dg.game.new.title"), false);
	}

	public static int showNewKitDialog(SW owner)
	{
		return showNewDialog(owner, lang.get("dg.kit.new.title"), true);
	}

	private static int showNewDialog(SW owner, String title, boolean kit)
	{
		GamePropertiesDialog d = new GamePropertiesDialog(owner, title);
		d.kit = kit;
		// A new game has nothing to save as, so the button is hidden, though it remains on the
		// page.
		d.saveAsButton.setVisible(false);
		// getMainPage returns the cached panel, so this is the same instance that
		// createContentPanel returns.
		d.add(d.getMainPage(), BorderLayout.CENTER);
		d.setVisible(true);
		// Read as soon as setVisible returns: 0 if create succeeded, otherwise CANCELLED.
		return d.result;
	}

	public JButton getSaveAsButton()
	{
		return saveAsButton;
	}

	public JPanel getMainPage()
	{
		// Only the first call lays out the fields; later calls return the stored panel.
		if(mainPage == null)
		{
			DialogPanel panel = new DialogPanel(Theme.EDITOR_BG_COLOR);
			panel.addTextField(lang.get("globals.name"), nameField);
			panel.addGenericRow(lang.get("dg.game.width"), widthField);
			panel.addGenericRow(lang.get("dg.game.height"), heightField);
			panel.addGenericRow(errorLabel);
			panel.addGenericRow(saveAsButton);
			panel.finishBlock();
			panel.addVerticalGlue();
			mainPage = panel;
		}

		return mainPage;
	}

	public void resetGameName()
	{
		// Call before showing the page so that the fields start from the game's saved values.
		Game game = Game.getGame();
		nameField.setText(game.getName());
		widthField.setValue(game.getScreenWidth());
		heightField.setValue(game.getScreenHeight());
	}

	public void saveChanges()
	{
		// Only the size is written back, because the name field cannot be edited in this variant.
		Game.getGame().setScreenSize((Integer) widthField.getValue(), (Integer) heightField.getValue());
	}

	/**
	 * Refuses a name that is empty, has other characters than letters, digits, spaces and
	 * underscores, or is taken by a game folder; otherwise writes the new game and opens it.
	 */
	private void create()
	{
		// Trimmed, so "  My Game " is checked and saved as "My Game".
		String name = nameField.getText().trim();

		// The checks run left to right, so the folder lookup only happens for a non-empty name
		// made of allowed characters.
		if(VerificationHelper.isNullOrEmpty(name) || !VerificationHelper.isAlphanumericUnderscoreSpace(name) || new File(Locations.getGameLocation(name)).exists())
		{
			VerificationHelper.refreshErrorLabel(errorLabel, lang.get("dg.game.new.error.name"), VerificationHelper.LabelType.ERROR);
			return;
		}

		// The folder path comes from the same Locations call as the existence check, so the game
		// is written where the check looked.
		Game game = new Game(Locations.getGameLocation(name), name, (Integer) widthField.getValue(), (Integer) heightField.getValue(), Launcher.GAME_FORMAT);
		game.setKit(kit);

		// On failure the dialog stays open with result still CANCELLED, so the user can change the
		// input and try again.
		if(!MasterWriter.saveGame(Collections.emptySet(), false, game, null))
		{
			VerificationHelper.refreshErrorLabel(errorLabel, lang.get("dg.game.new.error"), VerificationHelper.LabelType.ERROR);
			return;
		}

		if(kit)
		{
			// Kits get their kit file in addition, written only after the game folder was saved.
			KitFileWriter.write(game);
		}

		// Set before hiding so that the caller of showNewDialog sees 0.
		result = 0;
		setVisible(false);

		// The welcome screen is refreshed first so the new game is listed there, then the game is
		// opened by name.
		SW.get().getApp().refreshWelcomeCenter();
		SW.get().getApp().tryOpenGame(name);
	}

	@Override
	public JComponent createContentPanel()
	{
		return getMainPage();
	}

	@Override
	public JPanel createButtonPanel()
	{
		JButton okButton = new GroupButton(0);
		JButton cancelButton = new GroupButton(0);

		okButton.setAction(new AbstractAction(lang.get("globals.create"))
		{
			public void actionPerformed(ActionEvent e)
			{
				create();
			}
		});

		cancelButton.setAction(new AbstractAction(lang.get("globals.cancel"))
		{
			public void actionPerformed(ActionEvent e)
			{
				cancel();
			}
		});

		return ButtonBarFactory.createButtonBar(this, new AbstractButton[] { okButton, cancelButton }, 0);
	}

	@Override
	public void cancel()
	{
		// Only hides the dialog; result keeps whatever create last set, CANCELLED if it never
		// succeeded.
		setVisible(false);
	}
}
