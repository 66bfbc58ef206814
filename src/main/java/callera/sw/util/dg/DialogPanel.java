/*
 * Lays out a form on a GridBagLayout with two columns, labels on the left and fields on the right.
 * Every public add method styles or wraps its component and then calls addRow, which places it on
 * the next row of the row counter, so rows appear in call order. finishBlock closes a group with
 * spacing and an optional line. addVerticalGlue or addFinalRow lets a row take the spare height.
 */
package callera.sw.util.dg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.DocumentListener;

import callera.sw.lnf.Theme;
import callera.sw.util.comp.GroupButton;
import callera.sw.util.comp.text.AutoVerifyField;

/**
 * A form: rows of a label and its field, in blocks under headers, one row below the other.
 */
public class DialogPanel extends JPanel
{
	/**
	 * Grows by one with each addRow and never goes back.
	 */
	private int row;

	protected DialogPanel()
	{
		this(Theme.LIGHT_BG_COLOR);
	}

	public DialogPanel(Color bg)
	{
		super(new GridBagLayout());
		setBackground(bg);
		setBorder(BorderFactory.createEmptyBorder(10, 16, 10, 16));
	}

	private void addRow(Component label, Component c, double weighty)
	{
		GridBagConstraints g = new GridBagConstraints();
		g.gridy = row++;
		// The 8-pixel right inset keeps the label apart from its field.
		g.insets = new Insets(3, 0, 3, 8);
		g.weighty = weighty;

		if(label != null)
		{
			g.anchor = GridBagConstraints.LINE_END;
			// GridBagLayout copies the constraints on add, so the changes to g below leave the
			// label's placement as it is.
			add(label, g);
		}

		g.gridx = label == null ? 0 : 1;
		// Without a label, the component starts at column 0 and spans both columns.
		g.gridwidth = label == null ? 2 : 1;
		// Only the field column takes extra width. The label column stays as wide as its widest
		// label.
		g.weightx = 1;
		// A weighted row also fills vertically, so it grows with the spare height.
		g.fill = weighty > 0 ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
		g.insets = new Insets(3, 0, 3, 0);
		add(c, g);
	}

	private static JLabel label(String text)
	{
		JLabel l = new JLabel(text);
		l.setForeground(Theme.TEXT_COLOR);
		return l;
	}

	private JPanel pair(JComponent center, JComponent east)
	{
		JPanel p = new JPanel(new BorderLayout(6, 0));
		p.setOpaque(false);
		// The centre part stretches, and the east part keeps its preferred width, with 6 pixels
		// between them.
		p.add(center, BorderLayout.CENTER);
		p.add(east, BorderLayout.EAST);
		return p;
	}

	public void addHeader(String text)
	{
		JLabel header = label(text);
		header.setFont(header.getFont().deriveFont(Font.BOLD));
		addRow(null, header, 0);
	}

	public void addGenericRow(JComponent c)
	{
		addRow(null, c, 0);
	}

	public void addGenericRow(String label, JComponent c)
	{
		addRow(label(label), c, 0);
	}

	public void addTextField(String label, JComponent field)
	{
		addGenericRow(label, field);
	}

	public void addSlider(String label, JSlider slider, JTextField field)
	{
		slider.setOpaque(false);
		// Four columns keep the value field narrow beside the slider.
		field.setColumns(4);
		addGenericRow(label, pair(slider, field));
	}

	public void addCheckbox(String label, JCheckBox box)
	{
		box.setOpaque(false);
		addGenericRow(label, box);
	}

	public void addLabelRow(String label, JLabel l)
	{
		l.setForeground(Theme.TEXT_COLOR);
		addGenericRow(label, l);
	}

	public void addTextFieldButtonCombo(String label, AutoVerifyField field, GroupButton button)
	{
		addGenericRow(label, pair(field, button));
	}

	/**
	 * The error row stands under the field, in the field's column.
	 */
	public void addTextFieldButtonCombo(String label, AutoVerifyField field, GroupButton button, JLabel errorRow)
	{
		addTextFieldButtonCombo(label, field, button);
		// The empty label fills the label column, so the error row lands in column 1, under the
		// field.
		addRow(new JLabel(), errorRow, 0);
	}

	public void addExpandableTextFieldButtonCombo(String label, AutoVerifyField field, GroupButton button)
	{
		// Lays the row out exactly as addTextFieldButtonCombo does.
		addTextFieldButtonCombo(label, field, button);
	}

	public void addDropdownButtonCombo(String label, JComboBox<?> box, GroupButton button)
	{
		addGenericRow(label, pair(box, button));
	}

	/**
	 * Ends a block with a dividing line.
	 */
	public void finishBlock()
	{
		finishBlock(6, 6, true);
	}

	/**
	 * Ends a block: space above, an optional line, space below.
	 */
	public void finishBlock(int above, int below, boolean line)
	{
		// Without a line, a zero-height strut carries the spacing border on its own.
		JComponent end = line ? new JSeparator() : (JComponent) Box.createVerticalStrut(0);
		end.setForeground(Theme.BORDER_COLOR);
		// The empty border adds the space above and below. The foreground colours the separator
		// line.
		end.setBorder(BorderFactory.createEmptyBorder(above, 0, below, 0));
		addRow(null, end, 0);
	}

	public void addVerticalGlue()
	{
		// Weight 1 takes the spare height, which keeps the rows above at the top.
		addRow(null, Box.createVerticalGlue(), 1);
	}

	/**
	 * The last row takes the space left.
	 */
	public void addFinalRow(JComponent c)
	{
		addRow(null, c, 1);
	}

	public static JSpinner createSpinner(int min, int max, int value, int step, DocumentListener onTextChange)
	{
		// SpinnerNumberModel throws IllegalArgumentException unless min <= value <= max.
		JSpinner spinner = new JSpinner(new SpinnerNumberModel(value, min, max, step));

		if(onTextChange != null)
			((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().getDocument().addDocumentListener(onTextChange);

		return spinner;
	}

	public static JComponent wrapSpinner(JSpinner spinner, String unit)
	{
		JPanel p = new JPanel(new BorderLayout(4, 0));
		p.setOpaque(false);
		p.add(spinner, BorderLayout.CENTER);
		// The unit text sits 4 pixels to the right of the spinner.
		p.add(label(unit), BorderLayout.EAST);
		return p;
	}
}
