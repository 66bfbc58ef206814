/*
 * Represents a font resource whose settings come from a properties text. The constructor stores
 * that text and runs parseText(), which fills the charset, size, family/face, style, colours,
 * gradient, stroke, shadow and smoothing fields. toHiero() turns those settings into a properties
 * text for a given scale, with padding, glyph page size and a list of effect blocks. A prerendered
 * image and per-scale images and configs are held alongside. Per-scale memory figures are cached
 * for the atlas until memoryUsageUpdated() clears them, and two dirty flags track pending writes.
 */
package callera.sw.data;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

import pulpcore.assettools.CoreProperties;

import callera.core.api.Reference;
import callera.core.lib.AbstractResource;
import callera.core.lib.Atlas;
import callera.core.lib.AtlasResource;
import callera.core.lib.Game;
import callera.core.lib.Resource;
import callera.core.lib.io.IOHelper;
import callera.sw.SW;
import callera.sw.util.Locations;
import callera.sw.util.gfx.ImageUtil;

public final class EditableFont extends Resource implements AtlasResource
{
    private static final Logger log = Logger.getLogger(EditableFont.class);
    
    private int atlasID;
    private long[] atlasMemory;
    
    /**
     * The properties text the settings are parsed from; setText stores a new one without parsing
     * it again.
     */
    private String text;

    /**
     * These are the "chars" values parseText maps to a Charset; an empty value counts as ALL and
     * any other value as CUSTOM.
     */
    public static final String PATTERN_NUMBERS = "0-9";
    public static final String PATTERN_LETTERS = "A-z";
    public static final String PATTERN_ALL = "all";
    public static final String PATTERN_SIMPLE = "simple";
    public static final String PATTERN_CUSTOM = "custom";

    public enum Charset
    {
        ALL, CHARS, DIGITS, SIMPLE, CUSTOM
    }

    public enum Style
    {
        NORMAL, BOLD, ITALIC, BOTH
    }

    public enum Face
    {
        SERIF, SANS, MONO, CUSTOM
    }

    public enum SpaceType
    {
        NORMAL, MONO, MONODIGITS
    }
    
    private Charset set;
    private Style style;
    private Face face;
    private Font font;
    private File file;
    private int size;
    private Color color;
    private Color gradientColor;
    private int gradientOffset;
    private boolean smoothing;
    private Color strokeColor;
    private int strokeSize;
    private Color shadowColor;
    private int shadowBlur;
    private int shadowX;
    private int shadowY;

    private boolean mustWriteToCache;
    private boolean mustWriteToDisk;

    private Image thumbnail;

    /**
     * Set from outside through setters; of these fields, parseText fills only customAlphabet.
     */
    private String alphabet;
    private String offsets;
    private int height;
    private int rowHeight;
    private String customAlphabet;
    private boolean isPrerendered;
    private BufferedImage image;
    
    /**
     * Per-scale images and config strings, stored and returned as given.
     */
    private EnumMap<Game.Scale, BufferedImage> images;
    private EnumMap<Game.Scale, String> configs;

    private String xml;

    public EditableFont(String text, String name, String desc, boolean shared, int onlineID, int atlasID, Reference r)
    {
        super(name, desc, r);
        this.text = text;
        this.set = Charset.ALL;
        parseText();
        this.shared = shared;
        this.onlineID = onlineID;
        this.atlasID = atlasID;
        // Starts as a blank 120x90 ARGB image, so getImage() and prerendered memory sizing have an
        // image before setImage() is called.
        image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_ARGB);
    }

    public String getAlphabet()
    {
        return alphabet;
    }

    public void setAlphabet(String alphabet)
    {
        this.alphabet = alphabet;
    }

    public String getCustomAlphabet()
    {
        return customAlphabet;
    }
    
    /**
     * Sort the characters in the given alphabet.
     * Remove duplicates.
     * Remove characters not renderable by this font.
     */
    public String sortPurgeDuplicatesAndNonDisplayables(String alphabet)
    {
        // The TreeSet of char values both sorts ascending and drops repeats; for example "cab a"
        // becomes " abc" before the display check. font must be set, or canDisplay throws
        // NullPointerException.
        Set<Integer> characters = new TreeSet<>();
        for(int i = 0; i < alphabet.length(); i++)
        {
            char ch = alphabet.charAt(i);
            characters.add((int)ch);
        }
        StringBuilder legalChars = new StringBuilder();
        for(int i : characters)
        {
            if(font.canDisplay(i))
            {
                legalChars.append(Character.toChars(i)[0]);
            }
        }
        return legalChars.toString();
    }

    public void setCustomAlphabet(String alphabet)
    {
        // The stored alphabet has already been sorted, deduplicated and filtered against the
        // current font.
        this.customAlphabet = sortPurgeDuplicatesAndNonDisplayables(alphabet);
    }

    public String getOffsets()
    {
        return offsets;
    }

    public void setOffsets(String offsets)
    {
        this.offsets = offsets;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public int getRowHeight()
    {
        return rowHeight;
    }

    public void setRowHeight(int height)
    {
        this.rowHeight = height;
    }

    private void parseText()
    {
        // Parse the properties from the text
        CoreProperties props = new CoreProperties();
        try
        {
            // getBytes() uses the platform default charset. On IOException the error is logged and
            // every field except set (ALL from the constructor) stays at its default.
            props.load(new ByteArrayInputStream(text.getBytes()));
        }
        catch(IOException e)
        {
            log.error(e.getMessage(), e);
            return;
        }
        
        // This is null when the text has no "alphabet" key.
        customAlphabet = props.getProperty("alphabet");
        
        // Charset
        String sets = props.getProperty("chars", "");

        // For example, "0-9" gives DIGITS, "A-z" gives CHARS, "" or "all" gives ALL, and "abc"
        // gives CUSTOM.
        if(sets.equals(PATTERN_NUMBERS))
        {
            set = Charset.DIGITS;
        }
        else if(sets.equals(PATTERN_LETTERS))
        {
            set = Charset.CHARS;
        }
        else if(sets.equals(PATTERN_ALL) || sets.isEmpty())
        {
            set = Charset.ALL;
        }
        else if(sets.equals(PATTERN_SIMPLE))
        {
            set = Charset.SIMPLE;
        }
        else
        {
            set = Charset.CUSTOM;
        }

        // Size
        size = (int) props.getFloatProperty("size", 16.0f);

        // Family
        String f = props.getListProperty("family", "dialog")[0];

        // Only the first family in the list is used, defaulting to "dialog", and matching ignores
        // case. Dialog maps to SANS and the same font as SansSerif.
        if(f.equalsIgnoreCase("Serif"))
        {
            face = Face.SERIF;
            font = SW.get().getFonts().getNeutonFont();
        }

        else if(f.equalsIgnoreCase("SansSerif"))
        {
            face = Face.SANS;
            font = SW.get().getFonts().getVeraFont();
        }

        else if(f.equalsIgnoreCase("Monospaced"))
        {
            face = Face.MONO;
            font = SW.get().getFonts().getVeraMonoFont();
        }

        else if(f.equalsIgnoreCase("Dialog"))
        {
            face = Face.SANS;
            font = SW.get().getFonts().getVeraFont();
        }
        
        else
        {
            // Any other family is treated as a font file name: file is resolved through Locations,
            // and the TrueType data is read from "resources/" plus the name and derived at size.
            // If reading fails, the error is logged and font keeps its previous value.
            face = Face.CUSTOM;
            String url = "resources/" + f;
            
            file = new File(Locations.getResourceLocation(Game.getGame(), f, "", false, false));
            
            try(
                    InputStream is = IOHelper.getResourceAsStream(url);
            )
            {
                font = Font.createFont(Font.TRUETYPE_FONT, is)
                        .deriveFont((float) size);
            }
            catch(IOException | FontFormatException e)
            {
                log.error("Could not load font: " + f, e);
            }
        }

        // Style
        style = Style.NORMAL;
        // Lowercased with Locale.ENGLISH so the user's locale cannot change the match; contains()
        // means "bold italic" or "bolditalic" both give BOTH.
        String styleString = props.getProperty("style", "plain").toLowerCase(Locale.ENGLISH);
        if(styleString.contains("bold") && styleString.contains("italic"))
        {
            style = Style.BOTH;
        }
        else if(styleString.contains("bold"))
        {
            style = Style.BOLD;
        }
        else if(styleString.contains("italic"))
        {
            style = Style.ITALIC;
        }
        
        // color defaults to black, while the stroke, gradient and shadow colours default to null;
        // toHiero treats a null gradient colour as "use a plain colour effect".
        strokeColor = props.getColorProperty("stroke.color", null);
        color = props.getColorProperty("color", Color.BLACK);
        gradientColor = props.getColorProperty("gradient.color", null);
        gradientOffset = (int) props.getFloatProperty("gradient.offset", 0);
        strokeSize = (int) props.getFloatProperty("stroke.size", 0);
        shadowX = (int) props.getFloatProperty("shadow.x", 0);
        shadowY = (int) props.getFloatProperty("shadow.y", 0);
        shadowColor = props.getColorProperty("shadow.color", null);
        shadowBlur = props.getIntProperty("shadow.blur", 0);
        // Only the exact string "true" turns smoothing on; "TRUE" turns it off.
        smoothing = props.getProperty("antialias", "true").equals("true");
    }

    @Override
    public EditableFont copy()
    {
        // The copy re-parses text through the constructor, so parsed fields follow text, not later
        // setter changes. Then alphabet, offsets, the prerender flag, XML and a copy of the image
        // are carried over.
        EditableFont f = new EditableFont(text, getName(), getDescription(), shared, onlineID, atlasID, getReferenceCopy());
        f.setReference(getReferenceCopy());
        f.setName(getName());
        f.setAlphabet(getAlphabet());
        f.setOffsets(getOffsets());
        f.setPrerendered(isPrerendered());
        f.setXML(getXML());
        f.setImage(ImageUtil.copyBufferedImage(getImage()));
        return f;
    }

    @Override
    public void setTo(AbstractResource r)
    {
        // Takes only the reference, name and shared flag from r; a resource that is not an
        // EditableFont throws ClassCastException.
        EditableFont f = (EditableFont) r;

        setReference(f.getReferenceCopy());
        setName(f.getName());

        this.shared = f.shared;
    }

    public void setThumbnail(Image img)
    {
        this.thumbnail = img;
    }

    public Image getThumbnail()
    {
        return thumbnail;
    }

    public Charset getSet()
    {
        return set;
    }

    public void setSet(Charset set)
    {
        this.set = set;
    }

    public Style getStyle()
    {
        return style;
    }

    public void setStyle(Style style)
    {
        this.style = style;
    }

    public Face getFace()
    {
        return face;
    }

    public void setFace(Face face)
    {
        this.face = face;
    }

    public Font getFont()
    {
        return font;
    }

    public void setFont(Font font)
    {
        this.font = font;
    }

    public void setFontFile(File file)
    {
        this.file = file;
    }

    public File getFile()
    {
        return file;
    }

    public int getSize()
    {
        return size;
    }

    public void setSize(int size)
    {
        this.size = size;
    }

    public Color getColor()
    {
        return color;
    }

    public void setColor(Color color)
    {
        this.color = color;
    }

    public Color getGradientColor()
    {
        return gradientColor;
    }

    public void setGradientColor(Color gradientColor)
    {
        this.gradientColor = gradientColor;
    }

    public int getGradientOffset()
    {
        return gradientOffset;
    }

    public void setGradientOffset(int gradientOffset)
    {
        this.gradientOffset = gradientOffset;
    }

    public boolean isSmoothing()
    {
        return smoothing;
    }

    public void setSmoothing(boolean smoothing)
    {
        this.smoothing = smoothing;
    }

    public Color getStrokeColor()
    {
        return strokeColor;
    }

    public void setStrokeColor(Color strokeColor)
    {
        this.strokeColor = strokeColor;
    }

    public int getStrokeSize()
    {
        return strokeSize;
    }

    public void setStrokeSize(int strokeSize)
    {
        this.strokeSize = strokeSize;
    }

    public Color getShadowColor()
    {
        return shadowColor;
    }

    public void setShadowColor(Color shadowColor)
    {
        this.shadowColor = shadowColor;
    }

    public int getShadowBlur()
    {
        return shadowBlur;
    }

    public void setShadowBlur(int shadowBlur)
    {
        this.shadowBlur = shadowBlur;
    }

    public int getShadowX()
    {
        return shadowX;
    }

    public void setShadowX(int shadowX)
    {
        this.shadowX = shadowX;
    }

    public int getShadowY()
    {
        return shadowY;
    }

    public void setShadowY(int shadowY)
    {
        this.shadowY = shadowY;
    }

    public String toHiero(float scale)
    {
        String out = "";
        
        // For example, size 16 at scale 2 writes font.size=32.
        out += "font.size=" + (int) (scale * getSize()) + "\n";
        out += "font.bold="+ (getStyle() == EditableFont.Style.BOLD || getStyle() == EditableFont.Style.BOTH) + "\n";
        out += "font.italic=" + (getStyle() == EditableFont.Style.ITALIC || getStyle() == EditableFont.Style.BOTH) + "\n";
        
        // Each pad is half the scaled stroke plus shadow offset, using integer arithmetic: top and
        // bottom use shadowY, left and right use shadowX. For example, stroke 2, shadowY 3 and
        // scale 1.5 give (int)7.5 = 7, then 7/2 = 3.
        out += "pad.top=" + ((int) (scale * (getStrokeSize() + getShadowY())) / 2) + "\n";
        out += "pad.right=" + ((int) (scale * (getStrokeSize() + getShadowX())) / 2) + "\n";
        out += "pad.bottom=" + ((int) (scale * (getStrokeSize() + getShadowY())) / 2) + "\n";
        out += "pad.left=" + ((int) (scale * (getStrokeSize() + getShadowX())) / 2) + "\n";
        
        out += "pad.advance.x=1\n";

        int pageSize = 1024;
        int scaledPageSize = (int) (pageSize * scale);
        
        // The glyph page grows with scales above 1 only: scale 2 gives 2048, while 0.5 and 1 keep
        // 1024.
        if(scale > 1.0f)
        {
            out += "glyph.page.width=" + scaledPageSize + "\n";
            out += "glyph.page.height=" + scaledPageSize + "\n";
        }
        
        else
        {
            out += "glyph.page.width=" + pageSize + "\n";
            out += "glyph.page.height=" + pageSize + "\n";
        }

        // The shadow block is written only when blur is positive, so shadow offsets with blur 0
        // affect the padding alone.
        if(getShadowBlur() > 0)
        {
            out += "effect.class=org.newdawn.slick.font.effects.ShadowEffect\n";
            out += "effect.Color=" + toHex(getShadowColor()) + "\n";
            out += "effect.Opacity=1.0\n";

            out += "effect.X distance=" + (int) (scale * (getShadowX())) + "\n";
            out += "effect.Y distance=" + (int) (scale * (getShadowY())) + "\n";

            out += "effect.Blur kernel size=" + (int) (scale * getShadowBlur()) + "\n";
            // The pass count is written unscaled, unlike the kernel size above it.
            out += "effect.Blur passes=" + getShadowBlur() + "\n";
        }

        // Exactly one fill effect is always written: a solid colour, or a gradient from color to
        // gradientColor.
        if(getGradientColor() == null)
        {
            out += "effect.class=org.newdawn.slick.font.effects.ColorEffect\n";
            out += "effect.Color=" + toHex(getColor()) + "\n";
        }
        
        else
        {
            out += "effect.class=org.newdawn.slick.font.effects.GradientEffect\n";
            out += "effect.Top color=" + toHex(getColor()) + "\n";
            out += "effect.Bottom color=" + toHex(getGradientColor()) + "\n";
            out += "effect.Offset=" + (int) (scale * getGradientOffset()) + "\n";
            out += "effect.Scale=1.0\n";
            out += "effect.Cyclic=false\n";
        }

        // The outline needs both a positive stroke size and a stroke colour.
        if(strokeSize > 0 && getStrokeColor() != null)
        {
            out += "effect.class=org.newdawn.slick.font.effects.OutlineEffect\n";
            out += "effect.Color=" + toHex(getStrokeColor()) + "\n";
            out += "effect.Width=" + (int) (scale * getStrokeSize()) + "\n";
            out += "effect.Join=2\n";
        }

        return out;
    }
    
    /**
     * Produces six lowercase hex digits of the RGB value with alpha masked off, left-padded with
     * zeros; null gives "000000". For example, Color(0,0,255) gives "ff", padded to "0000ff".
     */
    private static String toHex(Color c)
    {
        if(c == null)
        {
            return "000000";
        }

        String s = Integer.toHexString(c.getRGB() & 0xFFFFFF);
        while(s.length() < 6)
        {
            s = "0" + s;
        }

        if(s.equals("0"))
        {
            s = "000000";
        }

        return s;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    @Override
    public int getAtlasID()
    {
        return atlasID;
    }

    @Override
    public void setAtlasID(int ID)
    {
        atlasID = ID;
    }

    @Override
    public long[] getMemoryUsage(boolean onDisk)
    {
        if(onDisk == false)
        {
            // In-memory requests reuse the cached array when it exists.
            if(atlasMemory != null)
            {
                return atlasMemory;
            }
        }
        
        if(onDisk == true)
        {
            // Disk figures come from Atlas for the single index -1, passing true when the font is
            // not prerendered; they are never cached.
            return Atlas.loadMemory(getID(), new int[]{-1}, onDisk, !isPrerendered);
        }
        
        if(isPrerendered)
        {
            // A prerendered font counts 4 bytes per pixel of its image, scaled per Scale. The
            // default 120x90 image gives 43200 bytes, or 86400 at a value of 2.0.
            long l = image.getWidth() * image.getHeight() * 4;
            atlasMemory = new long[Game.Scale.values().length];

            int i = 0;
            for(Game.Scale scale : Game.Scale.values())
            {
                atlasMemory[i++] = (long) (l * scale.value);
            }

            return atlasMemory;
        }
        
        // Without a prerendered image, the in-memory figures also come from Atlas, and they are
        // cached.
        atlasMemory = Atlas.loadMemory(getID(), new int[]{-1}, onDisk, !isPrerendered);
        return atlasMemory;
    }

    @Override
    public void memoryUsageUpdated()
    {
        // Clears the cache so the next in-memory request recomputes it, then tells the atlas for
        // this atlasID.
        atlasMemory = null;
        Game.getGame().getAtlas(getAtlasID()).memoryUsageUpdated();
    }

    public boolean isPrerendered()
    {
        return isPrerendered;
    }

    public void setPrerendered(boolean isPrerendered)
    {
        this.isPrerendered = isPrerendered;
    }

    public BufferedImage getImage()
    {
        return image;
    }

    public void setImage(BufferedImage img)
    {
        image = img;
    }
    
    public void setScaledConfigs(EnumMap<Game.Scale, String> configs)
    {
        this.configs = configs;
    }
    
    public EnumMap<Game.Scale, String> getScaledConfigs()
    {
        return configs;
    }
    
    public void setScaledImages(EnumMap<Game.Scale, BufferedImage> images)
    {
        this.images = images;
    }
    
    public EnumMap<Game.Scale, BufferedImage> getScaledImages()
    {
        return images;
    }

    public String getXML()
    {
        return xml;
    }

    public void setXML(String s)
    {
        xml = s;
    }

    /*
    Lifecycle
    */

    public void markAsMustWrite()
    {
        // In this class only this method raises the flags; they start false.
        mustWriteToDisk = true;
        mustWriteToCache = true;
    }

    public void markDiskAsClean()
    {
        mustWriteToDisk = false;
    }

    public boolean mustWriteToDisk()
    {
        return mustWriteToDisk;
    }
    
    public void markCacheAsClean()
    {
        mustWriteToCache = false;
    }
    
    public boolean mustWriteToCache()
    {
        return mustWriteToCache;
    }
}
