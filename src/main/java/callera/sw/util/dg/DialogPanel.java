package callera.sw.util.dg;

import java.util.*;
import java.io.*;
import java.awt.*;
import java.awt.event.*;
import java.awt.image.*;
import javax.swing.*;
import javax.swing.event.*;
import javax.swing.border.*;
import javax.swing.table.*;
import org.w3c.dom.*;
import java.lang.reflect.*;
import java.net.*;
import callera.sw.util.comp.GroupButton;
import callera.sw.util.comp.text.AutoVerifyField;

/** Placeholder until [shell] lands. */
public class DialogPanel extends JPanel
{
    protected DialogPanel() { }
    public DialogPanel(Color bg) { throw new UnsupportedOperationException("[shell]"); }
    public void addHeader(String text) { throw new UnsupportedOperationException("[shell]"); }
    public void addGenericRow(JComponent c) { throw new UnsupportedOperationException("[shell]"); }
    public void addGenericRow(String label, JComponent c) { throw new UnsupportedOperationException("[shell]"); }
    public void addTextField(String label, JComponent field) { throw new UnsupportedOperationException("[shell]"); }
    public void addSlider(String label, JSlider slider, JTextField field) { throw new UnsupportedOperationException("[shell]"); }
    public void addCheckbox(String label, JCheckBox box) { throw new UnsupportedOperationException("[shell]"); }
    public void addLabelRow(String label, JLabel l) { throw new UnsupportedOperationException("[shell]"); }
    public void addTextFieldButtonCombo(String label, AutoVerifyField field, GroupButton button) { throw new UnsupportedOperationException("[shell]"); }
    public void addTextFieldButtonCombo(String label, AutoVerifyField field, GroupButton button, JLabel errorRow) { throw new UnsupportedOperationException("[shell]"); }
    public void addExpandableTextFieldButtonCombo(String label, AutoVerifyField field, GroupButton button) { throw new UnsupportedOperationException("[shell]"); }
    public void addDropdownButtonCombo(String label, JComboBox<?> box, GroupButton button) { throw new UnsupportedOperationException("[shell]"); }
    public void finishBlock() { throw new UnsupportedOperationException("[shell]"); }
    public void finishBlock(int arg0, int arg1, boolean arg2) { throw new UnsupportedOperationException("[shell]"); }
    public void addVerticalGlue() { throw new UnsupportedOperationException("[shell]"); }
    public void addFinalRow(JComponent c) { throw new UnsupportedOperationException("[shell]"); }
    public static JSpinner createSpinner(int min, int max, int value, int step, DocumentListener onTextChange) { throw new UnsupportedOperationException("[shell]"); }
    public static JComponent wrapSpinner(JSpinner spinner, String unit) { throw new UnsupportedOperationException("[shell]"); }
}
