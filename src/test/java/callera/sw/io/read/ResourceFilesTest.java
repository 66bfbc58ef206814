/*
 * Writes a background and a font with their writers and reads each back with the matching reader,
 * comparing every field that was set. No window is opened: the game is only made current, with its
 * location under a fresh temporary home and only the 1x and 2x scales enabled. One empty DOM
 * document, shared by both write tests, is where the writers create their elements.
 */
package callera.sw.io.read;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import misc.Version;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.api.Reference;
import callera.core.lib.Game;
import callera.core.lib.io.IOHelper;
import callera.sw.data.BackgroundAnimation;
import callera.sw.data.EditableBackground;
import callera.sw.data.EditableFont;
import callera.sw.io.write.resource.BackgroundWriter;
import callera.sw.io.write.resource.FontWriter;
import callera.sw.util.Locations;

/**
 * Backgrounds and fonts written to a game's files and read back.
 */
public class ResourceFilesTest
{
    private static Document doc;

    @BeforeClass
    public static void openGame() throws Exception
    {
        // user.home is set before the game location is taken on the next line, so the game's files
        // land in a new temporary folder.
        System.setProperty("user.home", Files.createTempDirectory("callera-home").toString());
        Game g = new Game(Locations.getGameLocation("Files"), "Files", 640, 480, new Version("3.4.0"));
        // With only X1 and X2 left enabled, these are the scales the background's frames are
        // written for.
        g.projectScales.getEnabledScales().retainAll(EnumSet.of(Game.Scale.X1, Game.Scale.X2));
        Game.setCurrentGame(g);
        doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    @Test
    public void backgroundFieldsAndFramesAreReadBackAsWritten()
    {
        BufferedImage img = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(2, 1, Color.RED.getRGB());
        Map<Game.Scale, BufferedImage[]> images = new EnumMap<>(Game.Scale.class);
        // Frames are given at 1x only; the 2x frame checked at the end is made by the write, so
        // the 3 px width at 1x reads back as 6 px.
        images.put(Game.Scale.X1, new BufferedImage[] { img, img });

        Reference ref = new Reference(7);
        // Two frames of the same 3 by 2 image, lasting 40 and 60.
        EditableBackground bg = new EditableBackground(ref, new BackgroundAnimation(ref, true, false, new int[] { 40, 60 }, images));
        bg.setName("Sky");
        bg.setXVelocity(1.5);
        bg.setYVelocity(-2);
        bg.setXParallaxFactor(0.5);
        bg.setYParallaxFactor(0.25);
        bg.setRepeats(true);
        bg.setResized(true);
        bg.setAtlasID(2);

        Element e = new BackgroundWriter().write(doc, Game.getGame(), bg, ref, IOHelper.WriteType.TO_DISK, 7);
        // The reader gets a new Reference(7), not the object that was written, so the frames come
        // back from what the write put under 7.
        EditableBackground read = (EditableBackground) new BackgroundReader().read(new Reference(7), "background", "Sky", e, new HashMap<>());

        assertEquals("Sky", read.getName());
        assertEquals(1.5, read.getXVelocity(), 0);
        assertEquals(-2, read.getYVelocity(), 0);
        assertEquals(0.5, read.getXParallaxFactor(), 0);
        assertEquals(0.25, read.getYParallaxFactor(), 0);
        assertTrue(read.isRepeats() && read.isResized());
        assertEquals(2, read.getAtlasID());
        assertEquals(3, read.getWidth());
        assertEquals(2, read.getAnimation().getNumFrames());
        assertEquals(60, read.getAnimation().getFrame(1, Game.Scale.X1).getDuration());
        assertEquals(Color.RED.getRGB(), ((BufferedImage) read.getAnimation().getImage(1, Game.Scale.X1)).getRGB(2, 1));
        // The 2x frames were written too, and read back from their own files.
        assertEquals(6, read.getAnimation().getImage(0, Game.Scale.X2).getWidth(null));
    }

    @Test
    public void aMissingFrameReadsAsNoImages()
    {
        // Nothing was written for reference 99, so loading its frame gives null instead of an
        // image.
        assertNull(BackgroundReader.loadImages(new Reference(99), 1, Game.Scale.X1, true));
    }

    @Test
    public void customFontKeepsItsTextAndSize() throws Exception
    {
        File ttf = new File(Locations.getCurrentGameLocation(), "resources/Sans.ttf");
        ttf.getParentFile().mkdirs();
        // Copies a system DejaVu font into the game's resources as Sans.ttf, the family the font
        // text names.
        Files.copy(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").toPath(), ttf.toPath(), StandardCopyOption.REPLACE_EXISTING);

        // The text must come back unchanged; #ff0000 reads as red, and shadow.color 80102030 reads
        // as alpha 0x80 with red 0x10, green 0x20 and blue 0x30.
        String text = "family=Sans.ttf\nsize=30\nstyle=Bold Italic\ncolor=#ff0000\nshadow.color=80102030\n";
        EditableFont font = new EditableFont(text, "Title", "big", false, -1, 1, new Reference(8));

        Element e = new FontWriter().write(doc, Game.getGame(), font, new Reference(8), IOHelper.WriteType.TO_DISK, 8);
        EditableFont read = (EditableFont) new FontReader().read(new Reference(8), "font", "Title", e, new HashMap<>());

        assertEquals(text, read.getText());
        assertEquals("big", read.getDescription());
        assertEquals(1, read.getAtlasID());
        assertEquals(EditableFont.Face.CUSTOM, read.getFace());
        // "Bold Italic" reads as Style.BOTH, while the java.awt.Font built from it is PLAIN at
        // size 30.
        assertEquals(EditableFont.Style.BOTH, read.getStyle());
        assertEquals(30f, read.getFont().getSize2D(), 0);
        assertEquals(Font.PLAIN, read.getFont().getStyle());
        assertEquals(Color.RED, read.getColor());
        assertEquals(new Color(0x10, 0x20, 0x30, 0x80), read.getShadowColor());
    }
}
