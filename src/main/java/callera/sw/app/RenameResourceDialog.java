/*
 * Renames a resource through a single text field that the dialog verifies as the user types, via
 * its FieldVerifier callback. verifyText enables the save button only when the text is letters,
 * digits, underscores and spaces. The trimmed name must also not belong to another resource, scene
 * or snippet. Saving stores the trimmed name and, if the resource is open, marks its document
 * dirty and retitles its tab.
 */
package callera.sw.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import callera.core.engine.snippet.ISnippet;
import callera.core.lib.AbstractResource;
import callera.core.lib.Game;
import callera.core.lib.Resource;
import callera.core.lib.scene.SceneModel;
import callera.sw.SW;
import callera.sw.app.doc.CalleraDoc;
import callera.sw.app.doc.Workspace;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.VerificationHelper;
import callera.sw.util.comp.ButtonBarFactory;
import callera.sw.util.comp.GroupButton;
import callera.sw.util.comp.text.AutoVerifyField;
import callera.sw.util.comp.text.FieldVerifier;
import callera.sw.util.dg.DialogPanel;
import callera.sw.util.dg.CalleraDialog;

public class RenameResourceDialog extends CalleraDialog implements FieldVerifier
{	
	private static final LanguagePack lang = LanguagePack.get();
	
	private static final int WIDTH = 250;
	private static final int HEIGHT = 125;
	
	/**
	 * Created in createButtonPanel; verifyText sets its enabled state on every check.
	 */
	private AbstractButton okButton;
	
	private AbstractResource model;
	private AutoVerifyField nameField;
	
	public RenameResourceDialog(JFrame owner, AbstractResource model)
	{
		super(owner, lang.get("globals.rename"), WIDTH, HEIGHT, false);
		this.model = model;
				
		add(createContentPanel(), BorderLayout.CENTER);
		setVisible(true);
	}
	
	public JComponent createContentPanel()
	{
		DialogPanel panel = new DialogPanel(Theme.EDITOR_BG_COLOR);
		
		nameField = new AutoVerifyField(this, "");
		nameField.setText(model.getName());
		
		panel.addTextField(lang.get("globals.name"), nameField);
		
		panel.finishBlock();
			
		panel.addVerticalGlue();
		
		return panel;
	}
	
	public JPanel createButtonPanel()
	{
		okButton = new GroupButton(0);
		JButton cancelButton = new GroupButton(0);
		
		okButton.setAction(new AbstractAction(lang.get("globals.savechanges"))
		{
			public void actionPerformed(ActionEvent e)
			{
				// Checks again on click, so invalid text is never applied even if the action
				// fires.
				if (verify())
				{
					setVisible(false);
					
					// Captured before setName, because the tab refresh is passed the old name.
					String oldName = model.getName();
					// Trimmed to match the trimmed comparison in verifyText, so "  Hero " is
					// stored as "Hero".
					model.setName(nameField.getText().trim());
					
					Workspace ws = SW.get().getWorkspace();
						
					// Only an open resource has a document to mark dirty and a tab to retitle.
					if(ws.isResourceOpen(model))
					{
						CalleraDoc doc = ws.getDocumentForResource(model);
						doc.markAsDirty();
						ws.refreshTabAfterRename(doc.getResourceEditor().getEditorComponent(), oldName);
					}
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
	
	public void cancel()
	{
		model = null;
		setVisible(false);
	}
	
	private boolean verify()
	{
		return nameField.verify();
	}
	
	@Override
	public boolean verifyText(JTextField field, String text)
	{
		// The character check runs on the raw text; the duplicate checks then use the trimmed
		// text.
		boolean result = VerificationHelper.isAlphanumericUnderscoreSpace(text);
		
		if (result)
		{
			text = text.trim();
						
			ArrayList<Resource> list = Game.getGame().getResourcesOfType(Resource.class);
			
			for(Resource r : list)
			{
				// Text equal to the resource's current name passes, so saving "Hero" unchanged
				// stays valid.
				if(r.getName().equals(text) && !r.getName().equals(model.getName()))
				{
					result = false;
					break;
				}
			}
			
			for(SceneModel m : Game.getGame().getScenes())
			{
				if(m.getName().equals(text) && !m.getName().equals(model.getName()))
				{
					result = false;
					break;
				}
			}
			
			for(ISnippet s : Game.getGame().getSnippets())
			{
				if(s.getName().equals(text) && !s.getName().equals(model.getName()))
				{
					result = false;
					break;
				}
			}
		}
		
		// Keeps the save button in step with each verification result.
		okButton.setEnabled(result);
		
		return result;
	}
}
