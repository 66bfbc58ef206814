/*
 * Builds the form for a new custom block and, once the user confirms it with a name, passes the
 * collected name, blank names and types, return type and global flag to the designer's
 * addCustomBlock. The panel only holds the widgets, and showDialog reads them directly after the
 * modal dialog closes. refreshCodeTemplate is separate: it points an existing block's spec at a
 * code map built from that block.
 */
package callera.sw.editors.snippet.byob;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import callera.sw.data.CustomBlock;
import callera.sw.editors.snippet.designer.AttributeType;
import callera.sw.editors.snippet.designer.SnippetDesigner;
import callera.sw.editors.snippet.designer.codemap.CustomBlockCodeMap;
import callera.sw.loc.LanguagePack;

/**
 * Makes a custom block: its name, up to three blanks (inputs) with their types, what it returns and
 * whether it is global.
 */
@SuppressWarnings("serial")
public class BYOBPanel extends JPanel
{
	private static final LanguagePack lang = LanguagePack.get();
	/**
	 * Blank types leave out VOID, while the return list puts VOID first, so a new return combo box
	 * starts with VOID selected.
	 */
	private static final AttributeType[] TYPES = {AttributeType.NUMBER, AttributeType.TEXT, AttributeType.BOOLEAN, AttributeType.ACTOR, AttributeType.OBJECT};
	private static final AttributeType[] RETURNS = {AttributeType.VOID, AttributeType.NUMBER, AttributeType.TEXT, AttributeType.BOOLEAN, AttributeType.OBJECT};

	private final JTextField name = new JTextField(16);
	private final JTextField[] blankNames = new JTextField[3];
	private final JComboBox<AttributeType>[] blankTypes;
	private final JComboBox<AttributeType> returns = new JComboBox<AttributeType>(RETURNS);
	private final JCheckBox global = new JCheckBox(lang.get("byob.global"));

	@SuppressWarnings("unchecked")
	public BYOBPanel()
	{
		// Zero rows lets the grid grow to as many two-column rows as needed; the empty label below
		// keeps the blanks heading on its own row, so each blank name sits beside its type.
		super(new GridLayout(0, 2, 5, 5));
		// A generic array can't be created directly, hence the raw array and the unchecked
		// warning; its length follows blankNames.
		blankTypes = new JComboBox[blankNames.length];
		add(new JLabel(lang.get("byob.name")));
		add(name);
		add(new JLabel(lang.get("byob.blanks")));
		add(new JLabel());
		for(int i = 0; i < blankNames.length; i++)
		{
			add(blankNames[i] = new JTextField(10));
			add(blankTypes[i] = new JComboBox<AttributeType>(TYPES));
		}
		add(new JLabel(lang.get("byob.returns")));
		add(returns);
		add(global);
	}

	public static void showDialog(SnippetDesigner designer)
	{
		BYOBPanel panel = new BYOBPanel();
		if(JOptionPane.showConfirmDialog(designer, panel, lang.get("designer.customblock"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION
			|| panel.name.getText().trim().isEmpty())
			return;

		// Blanks are taken from the first only up to the first empty one: with "a", "" and "c", n
		// becomes 1 and "c" is dropped.
		int n = 0;
		while(n < panel.blankNames.length && !panel.blankNames[n].getText().trim().isEmpty())
			n++;
		String[] names = new String[n];
		AttributeType[] types = new AttributeType[n];
		for(int i = 0; i < n; i++)
		{
			names[i] = panel.blankNames[i].getText().trim();
			types[i] = (AttributeType) panel.blankTypes[i].getSelectedItem();
		}
		designer.addCustomBlock(panel.name.getText().trim(), names, types, (AttributeType) panel.returns.getSelectedItem(), panel.global.isSelected());
	}

	/** Calls to the block send its message (or call its function, if global) with its fields. */
	public static void refreshCodeTemplate(CustomBlock block)
	{
		block.getSpec().codeGenerator = new CustomBlockCodeMap(block);
	}
}
