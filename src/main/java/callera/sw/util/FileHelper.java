/*
 * Static helpers for files, folders, zips and XML, built on commons-io, the JDK's XML parsers and
 * transformers, and java.util.zip. Failures are reported in two ways. copyDirectory, createZIPFile
 * and writeXMLToFile log the error and return normally, while the readers, writeStringToFile and
 * archiveCopyAllTo throw IOException to the caller. XML parse and configuration errors are wrapped
 * into IOException, and readXMLFromFileWithBackup relies on this to fall back to a ".bak" copy.
 * zip opens one ZipOutputStream, and addToZip recurses into it.
 */
package callera.sw.util;

import java.awt.Desktop;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class FileHelper
{
	private static final Logger log = Logger.getLogger(FileHelper.class);

	private FileHelper()
	{
	}

	/**
	 * Deletes a file or a whole folder; false when nothing was deleted.
	 */
	public static boolean delete(File f)
	{
		// Any failure, including a null file, is swallowed and shows only in the return value.
		return FileUtils.deleteQuietly(f);
	}

	public static void copyDirectory(File src, File dest)
	{
		// By default, files that already exist in dest are replaced.
		copyDirectory(src, dest, true);
	}

	/**
	 * Without override, files that already exist in dest are kept. A folder copied onto itself
	 * stays as it is.
	 */
	public static void copyDirectory(File src, File dest, boolean override)
	{
		try
		{
			// Canonical forms are compared, so two spellings of one folder, such as "a" and
			// "x/../a", are caught here.
			if(src.getCanonicalFile().equals(dest.getCanonicalFile()))
				return;

			// The filter is asked about every file and folder at each depth; folders always pass
			// so that their contents are reached.
			FileUtils.copyDirectory(src, dest, new FileFilter()
			{
				@Override
				public boolean accept(File f)
				{
					// The file's path relative to src is looked up under dest: with src "a" and f
					// "a/img/x.png", "dest/img/x.png" is checked.
					return override || f.isDirectory() || !new File(dest, src.toPath().relativize(f.toPath()).toString()).exists();
				}
			});
		}
		catch(IOException e)
		{
			// Errors are only logged, so a partly copied folder can remain, and the caller is not
			// told.
			log.error(e.getMessage(), e);
		}
	}

	public static void revealInExplorer(String path)
	{
		revealInExplorer(new File(path));
	}

	/**
	 * Opens the folder (for a file, its folder) on the desktop; where there is no desktop, the
	 * path is logged.
	 */
	public static void revealInExplorer(File file)
	{
		// A path that does not exist is not a file, so it is passed to open as it is.
		File folder = file.isFile() ? file.getParentFile() : file;
		log.info("Reveal: " + folder.getAbsolutePath());

		try
		{
			// These checks avoid an UnsupportedOperationException on a headless or limited
			// desktop.
			if(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
				Desktop.getDesktop().open(folder);
			else
				log.warn("No file manager on this desktop: " + folder.getAbsolutePath());
		}
		catch(IOException e)
		{
			log.warn("No file manager could show " + folder.getAbsolutePath() + ": " + e.getMessage());
		}
	}

	public static Collection<File> listFiles(File dir, String extension)
	{
		// The search is not recursive. The extension is given without its dot, such as "xml", and
		// a missing folder gives an empty list.
		return dir.isDirectory() ? FileUtils.listFiles(dir, new String[] {extension}, false) : new ArrayList<File>();
	}

	public static Collection<File> listDirs(File dir)
	{
		ArrayList<File> dirs = new ArrayList<File>();
		// listFiles returns null when dir is not a readable folder, which the check below turns
		// into an empty list.
		File[] files = dir.listFiles(new FileFilter()
		{
			@Override
			public boolean accept(File f)
			{
				return f.isDirectory();
			}
		});

		if(files != null)
			for(File f : files)
				dirs.add(f);

		return dirs;
	}

	public static void writeStringToFile(String path, String text) throws IOException
	{
		writeStringToFile(new File(path), text);
	}

	public static void writeStringToFile(File file, String text) throws IOException
	{
		// UTF-8 is used whatever the platform default is, and commons-io creates missing parent
		// folders.
		FileUtils.writeStringToFile(file, text, StandardCharsets.UTF_8);
	}

	public static File ensureFileEndsWith(File f, String suffix)
	{
		// Only the name is compared, and case counts: "game" with ".zip" becomes "game.zip", but
		// "game.ZIP" becomes "game.ZIP.zip".
		return f.getName().endsWith(suffix) ? f : new File(f.getPath() + suffix);
	}

	/**
	 * Zips everything in srcDir; false when srcDir is missing.
	 */
	public static boolean archiveCopyAllTo(String srcDir, String zipPath) throws IOException
	{
		// list gives null for a missing path or a non-folder; an empty folder still produces an
		// empty zip.
		String[] files = new File(srcDir).list();

		if(files == null)
			return false;

		zip(new File(zipPath), new File(srcDir), files, true);
		return true;
	}

	/**
	 * Zips the named entries of srcDir into zipPath, descending into folders when recursive.
	 */
	public static void createZIPFile(String zipPath, String srcDir, String[] files, boolean recursive)
	{
		try
		{
			// Unlike archiveCopyAllTo, errors are logged here and not thrown.
			zip(new File(zipPath), new File(srcDir), files, recursive);
		}
		catch(IOException e)
		{
			log.error(e.getMessage(), e);
		}
	}

	private static void zip(File zipFile, File srcDir, String[] files, boolean recursive) throws IOException
	{
		// getAbsoluteFile comes first so that a bare name such as "out.zip", whose own parent is
		// null, still has a folder.
		zipFile.getAbsoluteFile().getParentFile().mkdirs();

		// Closing the stream writes the zip's directory, which try-with-resources does even when a
		// copy fails partway.
		try(ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile)))
		{
			for(String name : files)
				addToZip(out, new File(srcDir, name), name, recursive);
		}
	}

	private static void addToZip(ZipOutputStream out, File f, String name, boolean recursive) throws IOException
	{
		// Without recursion, a folder is skipped and gets no entry at all. A path that is neither
		// a file nor a folder is skipped silently.
		if(f.isDirectory())
		{
			if(recursive)
				for(String child : f.list())
					addToZip(out, new File(f, child), name + "/" + child, true);
		}
		else if(f.isFile())
		{
			// Only files become entries, so empty folders leave no trace in the zip.
			out.putNextEntry(new ZipEntry(name));
			FileUtils.copyFile(f, out);
			out.closeEntry();
		}
	}

	public static Document readXMLFromFile(File f) throws IOException
	{
		try
		{
			// Parser setup and parse errors are both wrapped below, so callers handle IOException
			// alone.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
		}
		catch(ParserConfigurationException | SAXException e)
		{
			throw new IOException("Could not read " + f + ": " + e.getMessage(), e);
		}
	}

	public static Document readXMLFromFile(String path) throws IOException
	{
		return readXMLFromFile(new File(path));
	}

	public static Document readXMLFromStream(InputStream in) throws IOException
	{
		if(in == null)
			throw new IOException("No stream to read.");

		// The stream is closed here, so the caller hands it over for good.
		try(InputStream stream = in)
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
		}
		catch(ParserConfigurationException | SAXException e)
		{
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * The child elements of a node, in document order.
	 */
	public static List<Element> children(Element parent)
	{
		List<Element> list = new ArrayList<Element>();
		// Only direct children are listed; text and comment nodes are skipped.
		for(Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if(n instanceof Element)
				list.add((Element) n);
		}
		return list;
	}

	/**
	 * Falls back to path + ".bak" when the file itself can't be read.
	 */
	public static Document readXMLFromFileWithBackup(String path) throws IOException
	{
		try
		{
			return readXMLFromFile(path);
		}
		catch(IOException e)
		{
			// Without a backup, the original error reaches the caller.
			if(!new File(path + ".bak").isFile())
				throw e;

			log.warn("Reading backup of " + path);
			// If the backup cannot be read either, its own IOException replaces the first one.
			return readXMLFromFile(path + ".bak");
		}
	}

	public static void writeXMLToFile(Document doc, File f)
	{
		try
		{
			// An identity transform writes the DOM as it is, and INDENT adds line breaks. A
			// failure is only logged, so the caller cannot tell that the file was not written.
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult(f));
		}
		catch(TransformerException e)
		{
			log.error(e.getMessage(), e);
		}
	}

	public static void writeToPNG(String path, BufferedImage img) throws IOException
	{
		File f = new File(path);
		// Parent folders are created first so that ImageIO can open the file.
		f.getAbsoluteFile().getParentFile().mkdirs();
		ImageIO.write(img, "png", f);
	}
}
