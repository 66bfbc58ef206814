package callera.sw.util.comp.text;

import javax.swing.JTextField;

/**
 * Checks the text of an AutoVerifyField each time it changes.
 */
public interface FieldVerifier
{
    boolean verifyText(JTextField field, String text);
}
