package callera.sw.util;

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

/** Placeholder until [shell] lands. */
public class FileHelper
{
    protected FileHelper() { }
    public static boolean delete(File f) { throw new UnsupportedOperationException("[shell]"); }
    public static void copyDirectory(File src, File dest) { throw new UnsupportedOperationException("[shell]"); }
    public static void copyDirectory(File src, File dest, boolean override) { throw new UnsupportedOperationException("[shell]"); }
    public static void revealInExplorer(String path) { throw new UnsupportedOperationException("[shell]"); }
    public static void revealInExplorer(File file) { throw new UnsupportedOperationException("[shell]"); }
    public static Collection<File> listFiles(File dir, String extension) { throw new UnsupportedOperationException("[shell]"); }
    public static Collection<File> listDirs(File dir) { throw new UnsupportedOperationException("[shell]"); }
    public static void writeStringToFile(String path, String text) throws IOException { throw new UnsupportedOperationException("[shell]"); }
    public static void writeStringToFile(File file, String text) throws IOException { throw new UnsupportedOperationException("[shell]"); }
    public static File ensureFileEndsWith(File f, String suffix) { throw new UnsupportedOperationException("[shell]"); }
    public static boolean archiveCopyAllTo(String srcDir, String zipPath) throws IOException { throw new UnsupportedOperationException("[shell]"); }
    public static Document readXMLFromFile(File f) throws IOException
    {
        try
        {
            return javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
        }
        catch(javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e)
        {
            throw new IOException(f + ": " + e.getMessage(), e);
        }
    }
    public static Document readXMLFromFile(String path) throws IOException { throw new UnsupportedOperationException("[shell]"); }
    public static Document readXMLFromStream(InputStream in) throws IOException { throw new UnsupportedOperationException("[shell]"); }
    public static Document readXMLFromFileWithBackup(String path) throws IOException { throw new UnsupportedOperationException("[shell]"); }
    public static void writeXMLToFile(Document doc, File f)
    {
        try
        {
            javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(javax.xml.transform.OutputKeys.INDENT, "yes");
            t.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(f));
        }
        catch(javax.xml.transform.TransformerException e)
        {
            throw new IllegalStateException(f + ": " + e.getMessage(), e);
        }
    }
    public static void writeToPNG(String path, BufferedImage img) throws IOException { throw new UnsupportedOperationException("[shell]"); }
    public static void createZIPFile(String srcDir, String zipPath, String[] files, boolean arg3) { throw new UnsupportedOperationException("[shell]"); }
}
