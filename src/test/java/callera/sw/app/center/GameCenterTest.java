/*
 * Walks one opened game through making resources from File > New, importing an image, renaming,
 * finding by name and saving, checking the game center's pages at each step. The program starts in
 * a fresh home, and its sign-in dialog is hidden. A game written straight to disk in format 3.4.0
 * is then opened. Modal dialogs are opened with invokeLater and found with TestApp.window, so the
 * test thread stays free to fill and click them. At the end, the game is saved with all open
 * documents and loaded again into a new Game, to check that the rename and the imported image's
 * size were written.
 */
package callera.sw.app.center;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import misc.Version;

import org.junit.Test;

import callera.core.lib.Game;
import callera.sw.SW;
import callera.sw.TestApp;
import callera.sw.actions.Actions;
import callera.sw.app.App;
import callera.sw.app.OpenResourceDialog;
import callera.sw.app.RenameResourceDialog;
import callera.sw.app.center.create.CreateNewDialog;
import callera.sw.data.EditableBackground;
import callera.sw.data.EditableFont;
import callera.sw.io.write.MasterWriter;
import callera.sw.util.Locations;

/**
 * J10: in an opened game, resources made from File > New and by import are listed by type,
 * renamed, found by the open-resource dialog, saved and read back.
 */
public class GameCenterTest
{
    @Test
    public void resourcesAreCreatedListedRenamedImportedAndReadBack() throws Exception
    {
        TestApp.freshHome("global.minimized=false");
        TestApp.start();
        Dialog signIn = TestApp.dialog("Sign In");
        // Hidden rather than answered, so the test goes on without signing in.
        SwingUtilities.invokeAndWait(() -> signIn.setVisible(false));

        assertTrue(MasterWriter.saveGame(Collections.emptySet(), false, new Game(Locations.getGameLocation("Demo"), "Demo", 640, 480, new Version("3.4.0")), null));
        App app = SW.get().getApp();
        TestApp.openGame("Demo");
        GameCenter gc = app.getGameCenter();

        // File > New > Font: an empty name is refused, a free one makes the font.
        Dialog create = newDialog("menu.file.new.font");
        JTextField name = TestApp.find(create, JTextField.class, f -> true);
        AbstractButton ok = TestApp.find(create, AbstractButton.class, b -> "Create".equals(b.getText()));
        type(name, "");
        // An empty name alone is enough to disable Create.
        assertFalse(ok.isEnabled());
        type(name, "Title");
        TestApp.click(create, "Create");
        // The font page's list fills after Create, so the test waits for exactly one entry.
        TestApp.waitFor(() -> list(gc.getFontPage()).getModel().getSize() == 1);
        EditableFont font = (EditableFont) list(gc.getFontPage()).getModel().getElementAt(0);
        assertEquals("Title", font.getName());

        // A taken name is refused for any type, and a background needs its image file.
        create = newDialog("menu.file.new.bg");
        name = TestApp.find(create, JTextField.class, f -> true);
        ok = TestApp.find(create, AbstractButton.class, b -> "Create".equals(b.getText()));
        type(name, "Title");
        // "Title" is already the font's name, so Create stays disabled even for another type.
        assertFalse(ok.isEnabled());
        type(name, "Sky");
        assertFalse(ok.isEnabled());
        TestApp.click(create, "Cancel");

        // An imported image becomes a background named after the file.
        File png = new File(TestApp.home, "sky-1.png");
        // A blank 30x20 image; its width is checked again after the game is read back.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_ARGB), "png", png);
        SwingUtilities.invokeAndWait(() -> gc.importResource(png));
        // The file name sky-1 becomes the background name sky_1, and the import switches the game
        // center to the background page.
        assertEquals("sky_1", ((EditableBackground) list(gc.getBackgroundPage()).getModel().getElementAt(0)).getName());
        assertSame(gc.getBackgroundPage(), gc.getCurrentPage());

        // Rename from the page: empty is refused.
        SwingUtilities.invokeLater(() -> ((FontPage) gc.getFontPage()).rename(font));
        RenameResourceDialog rename = TestApp.window(RenameResourceDialog.class, d -> true);
        JTextField newName = TestApp.find(rename, JTextField.class, f -> true);
        type(newName, "");
        assertFalse(TestApp.find(rename, AbstractButton.class, b -> "Save Changes".equals(b.getText())).isEnabled());
        type(newName, "Heading");
        TestApp.click(rename, "Save Changes");
        TestApp.waitFor(() -> font.getName().equals("Heading"));

        // File > Open finds a resource by part of its name.
        SwingUtilities.invokeLater(() -> Actions.getAction("menu.file.open").actionPerformed(null));
        OpenResourceDialog open = TestApp.window(OpenResourceDialog.class, d -> true);
        // "HEAD" finds "Heading", so the match ignores case and works on part of the name.
        type(TestApp.find(open, JTextField.class, f -> true), "HEAD");
        assertEquals(1, list(open).getModel().getSize());
        assertSame(font, list(open).getSelectedValue());
        TestApp.click(open, "Open");

        // Saved and read back with the game.
        assertTrue(MasterWriter.saveGame(SW.get().getWorkspace().getAllOpenedDocuments(), false, Game.getGame(), null));
        // A new Game read from the folder, so the checks see what was written rather than what is
        // in memory.
        Game back = Game.create(Locations.getGameLocation("Demo"));
        back.load();
        assertEquals("Heading", back.getResourcesOfType(EditableFont.class).get(0).getName());
        assertEquals(30, back.getResourcesOfType(EditableBackground.class).get(0).getWidth());
    }

    /**
     * Returns the first JList found in the container.
     */
    private static JList<?> list(Container c)
    {
        return TestApp.find(c, JList.class, l -> true);
    }

    private static Dialog newDialog(String action) throws Exception
    {
        SwingUtilities.invokeLater(() -> Actions.getAction(action).actionPerformed(null));
        return TestApp.window(CreateNewDialog.class, d -> true);
    }

    private static void type(JTextField field, String text) throws Exception
    {
        // Set on the event thread and waited for, so listeners that enable or disable buttons have
        // run before the next assertion.
        SwingUtilities.invokeAndWait(() -> field.setText(text));
    }
}
