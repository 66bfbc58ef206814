/*
 * Places a text field beside a hidden red "!" and listens to the field's document. Each insertion
 * or removal runs the FieldVerifier, and the mark shows while the text is refused. Callers read
 * and set text through this panel, and call dispose to stop the checking.
 */
package callera.sw.util.comp.text;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text field that asks its verifier about every change and shows an error mark while the text
 * is refused. The text given to the constructor is not checked.
 */
public class AutoVerifyField extends JPanel implements DocumentListener
{
    private final FieldVerifier verifier;
    private final JTextField field;
    private final JLabel errorIcon = new JLabel("!");
    /**
     * When false, setState never shows the mark, but verify still returns the verifier's result.
     */
    private boolean showErrorIcon = true;

    public AutoVerifyField(FieldVerifier verifier, String text)
    {
        super(new BorderLayout(3, 0));
        this.verifier = verifier;

        field = new JTextField(text);
        field.getDocument().addDocumentListener(this);

        errorIcon.setForeground(Color.RED);
        errorIcon.setFont(errorIcon.getFont().deriveFont(java.awt.Font.BOLD));
        errorIcon.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        errorIcon.setVisible(false);

        setOpaque(false);
        add(field, BorderLayout.CENTER);
        add(errorIcon, BorderLayout.EAST);
    }

    public void disableErrorIcon()
    {
        showErrorIcon = false;
        errorIcon.setVisible(false);
    }

    public void dispose()
    {
        // After this, edits no longer reach verify, and the mark keeps its last state.
        field.getDocument().removeDocumentListener(this);
    }

    public String getText()
    {
        return field.getText();
    }

    public void setText(String text)
    {
        // Replacing text fires a removal and then an insertion, so the verifier can run twice, the
        // first time on an emptied field.
        field.setText(text);
    }

    public JTextField getTextField()
    {
        return field;
    }

    public void setState(boolean valid)
    {
        errorIcon.setVisible(showErrorIcon && !valid);
    }

    public boolean verify()
    {
        boolean valid = verifier.verifyText(field, field.getText());
        setState(valid);
        return valid;
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        verify();
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        verify();
    }

    /**
     * Attribute changes leave the text as it is, so nothing is checked.
     */
    @Override
    public void changedUpdate(DocumentEvent e)
    {
    }
}
