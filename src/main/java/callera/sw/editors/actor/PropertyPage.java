/*
 * Builds the actor property editor: a rename row whose OK button calls the tab's rename, a
 * word-wrapped description area, and a group dropdown with a button that opens the game's group
 * settings. Edits to the description and group only mark the tab's document dirty. save copies the
 * selected group ID and description into the actor model, while the name changes only through the
 * OK button. As the name field's verifier, verifyText checks the typed name and sets both the
 * message label and whether OK is enabled. refresh rebuilds the group list from the game, so
 * createContentPanel must create the dropdown before calling it.
 */
package callera.sw.editors.actor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import callera.core.engine.actor.ActorGroup;
import callera.core.engine.actor.IActorType;
import callera.core.engine.snippet.ISnippet;
import callera.core.lib.Game;
import callera.core.lib.Resource;
import callera.core.lib.scene.SceneModel;
import callera.sw.SW;
import callera.sw.actions.Actions;
import callera.sw.app.doc.CalleraDoc;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.HTML;
import callera.sw.util.UI;
import callera.sw.util.Util;
import callera.sw.util.VerificationHelper;
import callera.sw.util.comp.GroupButton;
import callera.sw.util.comp.text.AutoVerifyField;
import callera.sw.util.comp.text.FieldVerifier;
import callera.sw.util.dg.DialogPanel;

public final class PropertyPage extends JPanel implements FieldVerifier
{
	private static final LanguagePack lang = LanguagePack.get();
	/**
	 * Set only while refresh repopulates the dropdown, so the selection events it fires do not
	 * reach setDirty through groupListener.
	 */
	private boolean refreshing = false;
	
	private IActorType model;
	private ActorTab tab;
	
	private AutoVerifyField nameField;
	private JLabel errorRow;
	
	private JComboBox<ActorGroup> groupChooser;
	
	private JTextArea descriptionField;
	
	private GroupButton okButton;
	
	private ActionListener groupListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e) 
		{
			if(refreshing)
			{
				return;
			}
			
			setDirty();
		}			
	};
	
	public PropertyPage(ActorTab tab, IActorType model)
	{
		this.tab = tab;
		this.model = model;
		
		setLayout(new BorderLayout());
		setBackground(Theme.LIGHT_BG_COLOR);
		
		add(createContentPanel(), BorderLayout.CENTER);
		add(UI.createBlankBottomBar(), BorderLayout.SOUTH);
	}	
	
	/**
	 * Detaches the group listener, drops references, then empties and hides the page; refresh,
	 * save and the listeners must not run after this, since the fields they use are now null.
	 */
	public void dispose()
	{
		model = null;
		tab = null;
		nameField.dispose();
		nameField = null;
		errorRow = null;
		groupChooser.removeActionListener(groupListener);
		groupChooser = null;
		okButton = null;
		groupListener = null;
		
		removeAll();
		
		setVisible(false);
	}
	
	/**
	 * Keeps the user's choice across a rebuild: the old selection is read before removeAllItems,
	 * falling back to the model's stored group when the dropdown is empty, as on the first call
	 * from createContentPanel.
	 */
	public void refresh()
	{		
		refreshing = true;
		
		ActorGroup oldGroup = (ActorGroup) groupChooser.getSelectedItem();
		
		if(oldGroup == null)
		{
			oldGroup = Game.getGame().getActorGroups().get(model.getGroupID());
		}
		
		ActorGroup toSelect = null;
		
		groupChooser.removeAllItems();
		int actorGroupIndex = -1;
		int counter = 0;
		
		for(ActorGroup g : Util.sortForward(Game.getGame().getActorGroups().values(), ActorGroup.defaultNameComparator))
		{			
			groupChooser.addItem(g);
			
			if(g.equals(oldGroup))
			{
				toSelect = g;
			}
			
			if(g.equals(ActorGroup.ACTOR_GROUP))
			{
				actorGroupIndex = counter; 
			}
			
			counter++;
		}
		
		// If the old group no longer exists, the ActorGroup.ACTOR_GROUP entry is chosen; if that
		// is absent too, its index stays -1 and the selection is cleared.
		if(toSelect == null)
		{
			groupChooser.setSelectedIndex(actorGroupIndex);
		}
		
		else
		{
			groupChooser.setSelectedItem(toSelect);
		}
		
		// Because groupListener is muted during refresh, a selection forced by the rebuild is
		// marked dirty here instead, e.g. when the old group was deleted in settings and the
		// default took its place.
		if(oldGroup != null && !oldGroup.equals(groupChooser.getSelectedItem()))
		{
			setDirty();
		}
		
		groupChooser.setBackground(Theme.INPUT_COLOR);
		
		refreshing = false;
	}
	
	public void mountMenu(JComponent editMenu)
	{
	}
	
	public void setDirty()
	{
		tab.getDocument().markAsDirty();
	}
	
	public CalleraDoc getDocument()
	{
		return tab.getDocument();
	}
	
	public JComponent createContentPanel()
	{
		JPanel panel = new JPanel();		
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.setBackground(Theme.EDITOR_BG_COLOR);
		
		DialogPanel mainPanel = new DialogPanel(Theme.EDITOR_BG_COLOR);				
		panel.add(mainPanel, BorderLayout.WEST);				
		mainPanel.setPreferredSize(new Dimension(550, 1));
		
		errorRow = new JLabel();
		errorRow.setForeground(Theme.TEXT_COLOR.darker());
		errorRow.setIconTextGap(8);
		
		mainPanel.addHeader(lang.get("actor.rename"));
		
		okButton = new GroupButton(0);
		okButton.setIcon(null);
		okButton.setText(lang.get("actor.rename"));
		okButton.disableEtching();
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{			
				tab.rename(nameField.getText().trim());
			}
		});		
		
		// The page is passed in as the verifier, so checks of this field go through verifyText
		// below.
		nameField = new AutoVerifyField(this, "");
		nameField.disableErrorIcon();
		nameField.setText(model.getName());
		mainPanel.addTextFieldButtonCombo(lang.get("actor.name"), nameField, okButton);		
		mainPanel.addLabelRow("", errorRow);		
		
		mainPanel.finishBlock();

		mainPanel.addHeader(lang.get("actor.props"));
		
		descriptionField = new JTextArea(10, 5);
		descriptionField.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		descriptionField.setText(model.getDescription());
		descriptionField.setLineWrap(true);
		descriptionField.setWrapStyleWord(true);
		// The stored text is set before this listener is attached, so loading it does not mark the
		// document dirty.
		descriptionField.getDocument().addDocumentListener
		(
			new DocumentListener()
			{
				// Attribute changes leave the text unchanged, so only inserts and removals count
				// as edits.
				public void changedUpdate(DocumentEvent e)
				{
				}

				public void insertUpdate(DocumentEvent e)
				{
					tab.getDocument().markAsDirty();
				}

				public void removeUpdate(DocumentEvent e)
				{
					tab.getDocument().markAsDirty();
				}	
			}
		);		
		
		JScrollPane scroll = UI.createScrollPane(descriptionField);
		scroll.setMinimumSize(new Dimension(100, 80));
		mainPanel.addGenericRow(lang.get("actor.description"), scroll);
		
		mainPanel.finishBlock();
		mainPanel.addHeader(lang.get("actor.regroup"));
		
		// Must exist before refresh fills it; groupListener is attached only after the initial
		// selection, so setting up the page does not mark it dirty.
		groupChooser = new JComboBox<ActorGroup>();
		refresh();
		
		// Re-selects the model's group after refresh; if its ID is unknown, the first group in
		// name order is used.
		ActorGroup group = Game.getGame().getActorGroups().get(model.getGroupID());
		
		if(group != null)
		{
			groupChooser.setSelectedItem(group);
		}
		
		else
		{
			groupChooser.setSelectedIndex(0);
		}
		
		groupChooser.addActionListener(groupListener);
		
		GroupButton button = new GroupButton(0);
		button.setAction(Actions.getAction("gamecenter.actorgroups"));
		button.setIcon(null);
		button.setText(lang.get("actor.group.edit"));
		button.disableEtching();
		
		// Replaces the action set above, and the button takes its label from this action's name;
		// refresh runs after the settings call returns so added or removed groups show up in the
		// dropdown.
		button.setAction(new AbstractAction(lang.get("actor.group.edit"))
		{
			public void actionPerformed(ActionEvent e)
			{			
				SW.get().getApp().showGameSettings(lang.get("library.groups"));
				refresh();
			}
		});
		
		mainPanel.addDropdownButtonCombo(lang.get("actor.group"), groupChooser, button);		

		mainPanel.finishBlock();
		
		JLabel desc = new JLabel(HTML.wrap(lang.get("actor.regroup.info")));
		desc.setForeground(Theme.TEXT_COLOR.darker());		
		mainPanel.addGenericRow(desc);
		
		mainPanel.finishBlock();
		
		mainPanel.addFinalRow(new JLabel());
		
		// Runs the name check once so the label and OK button match the initial name.
		verify(); //create checks
		
		return panel;
	}	
	
	/**
	 * Writes only the group and description; renaming goes through the OK button and the tab.
	 */
	public void save()
	{
		ActorGroup g = (ActorGroup) groupChooser.getSelectedItem();
		model.setGroupID(g.getID());
		model.setDescription(descriptionField.getText());
	}

	private boolean verify()
	{
		if(!nameField.verify()) { return false; }
		
		return true;
	}

	/**
	 * Blank text or disallowed characters disable OK and show a required or invalid message.
	 * Otherwise the name must not clash with another actor, a scene or a snippet. Example: typing
	 * "Hero" for an actor already named "Hero" matches itself in the first loop. OK is then
	 * disabled, since there is nothing to rename, and the method returns before scenes and
	 * snippets are checked.
	 */
	@Override
	public boolean verifyText(JTextField field, String text) 
	{
		boolean result = !VerificationHelper.isNullOrEmpty(text);	
		// Blank text counts as valid here, so the blank case below gets the required message
		// instead of the invalid-name one.
		boolean valid = VerificationHelper.isNullOrEmpty(text) || VerificationHelper.isAlphanumericUnderscoreSpace(text);
		
		result = result && valid;
		
		@SuppressWarnings("unchecked")
		ArrayList<IActorType> list = Game.getGame().getResourcesOfType(IActorType.class);
		
		if(result) 
		{
			for (Resource r : list)
			{
				// The text equals the actor's current name, so the name is accepted but there is
				// nothing to rename.
				if (r.getName().equals(text) && r.getName().equals(model.getName()))
				{
					okButton.setEnabled(false);

					VerificationHelper.refreshErrorLabel(errorRow, lang.get("globals.ok"), VerificationHelper.LabelType.OK);
					
					return true;
				}
				
				if (r.getName().equals(text) && !r.getName().equals(model.getName()))
				{
					result = false;

					VerificationHelper.refreshErrorLabel(errorRow, lang.get("actor.warning.name"), VerificationHelper.LabelType.ERROR);
					
					break;
				}
			}
			
			for(SceneModel m : Game.getGame().getScenes())
			{				
				if(m.getName().equals(text))
				{
					result = false;

					VerificationHelper.refreshErrorLabel(errorRow, lang.get("actor.warning.name"), VerificationHelper.LabelType.ERROR);
					
					break;
				}				
			}			
			
			for(ISnippet s : Game.getGame().getSnippets())
			{
				if(s.getName().equals(text))
				{
					result = false;

					VerificationHelper.refreshErrorLabel(errorRow, lang.get("actor.warning.name"), VerificationHelper.LabelType.ERROR);
					
					break;
				}				
			}	
			
			if (result)
			{
				VerificationHelper.refreshErrorLabel(errorRow, lang.get("globals.ok"), VerificationHelper.LabelType.OK);
			}
			
			// Enabled only when none of the three loops found a clash.
			okButton.setEnabled(result);
		}
		else
		{
			okButton.setEnabled(false);
			if(!valid)
			{
				VerificationHelper.refreshErrorLabel(errorRow, lang.get("actor.warning.name.invalid"), VerificationHelper.LabelType.ERROR);
			}
			else
			{
				VerificationHelper.refreshErrorLabel(errorRow, lang.get("actor.warning.blank"), VerificationHelper.LabelType.REQUIRED);
			}
			
			return true;
		}
		
		return result;
	}
}
