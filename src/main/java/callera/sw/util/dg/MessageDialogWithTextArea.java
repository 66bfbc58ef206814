package callera.sw.util.dg;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import callera.sw.SW;

/**
 * A modal error message with a read-only text area, for text the user may want to copy.
 */
public class MessageDialogWithTextArea
{
    public MessageDialogWithTextArea(String title, String msg, String textAboveArea, String areaText)
    {
        JTextArea area = new JTextArea(areaText, 6, 40);
        area.setEditable(false);
        area.setLineWrap(true);

        JPanel panel = new JPanel(new BorderLayout(0, 6));
        panel.add(new JLabel("<html>" + msg + "<br>" + textAboveArea + "</html>"), BorderLayout.NORTH);
        panel.add(new JScrollPane(area), BorderLayout.CENTER);

        JOptionPane.showMessageDialog(SW.get(), panel, title, JOptionPane.ERROR_MESSAGE);
    }
}
