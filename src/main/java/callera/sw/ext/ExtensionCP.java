/*
 * Lists every installed extension as a check box whose tick comes from the extension manager.
 * Ticking or unticking calls setEnabled at once, with no separate apply step. With nothing
 * installed, a single label says so instead, and OK only disposes the dialog.
 */
package callera.sw.ext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import callera.sw.SW;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.UI;
import callera.sw.util.comp.ButtonBarFactory;
import callera.sw.util.comp.GroupButton;
import callera.sw.util.dg.CalleraDialog;

/**
 * The extension control panel: the installed toolset extensions, each ticked while enabled.
 */
@SuppressWarnings("serial")
public class ExtensionCP extends CalleraDialog
{
	private static final LanguagePack lang = LanguagePack.get();

	public ExtensionCP()
	{
		super(SW.get(), lang.get("extensions.cp.title"), 400, 300, true);
		setLocationRelativeTo(SW.get());
		setVisible(true);
	}

	@Override
	public JComponent createContentPanel()
	{
		SW.ExtensionManager manager = SW.get().getExtensionManager();
		JPanel list = new JPanel();
		list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
		list.setBackground(Theme.LIGHT_BG_COLOR);
		list.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		for(String name : manager.getInstalledExtensions())
		{
			JCheckBox box = new JCheckBox(name, manager.isEnabled(name));
			box.setOpaque(false);
			box.setForeground(Theme.TEXT_COLOR);
			box.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// name and box are this pass's own values, so each box switches only its own
					// extension.
					manager.setEnabled(name, box.isSelected());
				}
			});
			list.add(box);
		}

		// No component after the loop means the manager returned no names.
		if(list.getComponentCount() == 0)
		{
			list.add(new JLabel(lang.get("extensions.cp.none")));
		}

		return UI.createScrollPane(list);
	}

	@Override
	public JPanel createButtonPanel()
	{
		JButton okButton = new GroupButton(0);
		okButton.setAction(new AbstractAction(lang.get("globals.ok"))
		{
			public void actionPerformed(ActionEvent e)
			{
				// Choices are already applied, so OK just closes.
				cancel();
			}
		});

		return ButtonBarFactory.createButtonBar(this, new AbstractButton[] { okButton }, 0);
	}

	@Override
	public void cancel()
	{
		// Closing by any route only disposes; it never undoes a change made with a box.
		dispose();
	}
}
