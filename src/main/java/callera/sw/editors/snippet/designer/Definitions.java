package callera.sw.editors.snippet.designer;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.function.Predicate;

import org.apache.log4j.Logger;

import callera.sw.editors.snippet.designer.dropdown.DropdownData;
import callera.sw.loc.LanguagePack;
import callera.sw.util.FileHelper;
import callera.sw.util.Loader;

/**
 * Every block definition by tag: the core blocks read from res/snippet/blocks.xml, then the
 * blocks of engine extensions, custom blocks and attribute getters and setters of the open game.
 */
@SuppressWarnings("serial")
public class Definitions extends HashMap<String, Definition>
{
	private static final Logger log = Logger.getLogger(Definitions.class);

	/** The dropdown of fields that are not dropdowns. */
	public static DropdownData blank = new DropdownData(new String[0], new String[0]);

	private static Definitions instance;
	private static HashSet<String> coreTags = new HashSet<String>();

	public static synchronized Definitions get()
	{
		if(instance == null)
		{
			// Set before reading, as attached blocks look up the blocks read before them.
			instance = new Definitions();
			try
			{
				DefinitionParser.readCoreDefinitions(FileHelper.readXMLFromStream(Loader.getResourceAsStream("res/snippet/blocks.xml")).getDocumentElement(), instance);
			}
			catch(IOException e)
			{
				log.error(e.getMessage(), e);
			}
			coreTags.addAll(instance.keySet());
		}

		return instance;
	}

	public static Definition fetch(String tag)
	{
		return get().get(tag);
	}

	/** The comment written above the code of an event or custom block. */
	public static String eventComment(String key)
	{
		return "/* ======================== " + LanguagePack.get().get(key) + " ========================= */\n";
	}

	/** Drops the definitions of the closed game; extension blocks are dropped by their manager. */
	public static void closedGame()
	{
		get().keySet().removeIf(new Predicate<String>()
		{
			@Override
			public boolean test(String tag)
			{
				return !coreTags.contains(tag) && get().get(tag).owner == null;
			}
		});
	}

	/** The blocks of one engine extension, kept in step with the core definitions while re-read. */
	public static class DefinitionMap extends HashMap<String, Definition>
	{
		private HashSet<String> previous = new HashSet<String>();

		public void beginChanging()
		{
			previous = new HashSet<String>(keySet());
			clear();
		}

		/** Blocks the extension no longer defines leave the core definitions. */
		public void finishChanging()
		{
			previous.removeAll(keySet());
			Definitions.get().keySet().removeAll(previous);
			previous.clear();
		}
	}
}
