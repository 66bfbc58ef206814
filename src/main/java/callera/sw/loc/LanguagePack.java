/*
 * Loads the UI phrase tables for the session's language and looks phrases up by key. The first
 * get() builds an English pack and, for any other session language, a second pack, and both stay
 * cached in static fields. A pack reads every module file in modules into one map. A key missing
 * from a non-English pack is looked up in the English pack. The second get overload fills
 * single-digit placeholders such as <0>, and getAbbreviated shortens the arguments before doing
 * so.
 */
package callera.sw.loc;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

import callera.sw.Session;
import callera.sw.util.Loader;
import callera.sw.util.Locations;

public final class LanguagePack
{
	private static final Logger log = Logger.getLogger(LanguagePack.class);
	
	private static final String[] modules = new String[] {
		"global-phrases", "global-errors", "global-menu", "global-welcome",
		"global-dashboard", "global-publish", "global-updater", "global-chat",
		"global-misc", "global-forge", "global-prefs", "global-creategame",
		
		"behavior-main", "behavior-blocks", "behavior-blockhelp",
		"behavior-events", "behavior-code", "behavior-attributes",
		"behavior-create", "behavior-byob",
		
		"editor-actor-main", "editor-actor-physics", "editor-background",
		"editor-behaviorchooser", "editor-desktop", "editor-font",
		"editor-sound", "editor-tileset", "editor-preloader",
		"editor-mobile", "editor-groups", "editor-attributes",
		"editor-input", "editor-animation", 
		
		"editor-scene-main", "editor-scene-create", "editor-scene-tools"
	};
	
	/**
	 * Both are set on the first get() call, and the English pack is built before any other pack,
	 * so the fallback in get(String) always finds it.
	 */
	private static LanguagePack englishLanguagePack;
	private static LanguagePack currentLanguagePack;
	private final Locale locale;
	private final HashMap<String, String> phrases;

	/**
	 * Only the first call reads the session locale, and later calls return the cached pack. A
	 * locale whose language is English, such as en_US, shares the English pack instead of building
	 * its own.
	 */
	public static synchronized LanguagePack get()
	{
		if (englishLanguagePack == null)
		{
			englishLanguagePack = new LanguagePack(Locale.ENGLISH);
			Locale locale = Session.instance().getLocale();
			if (locale.getLanguage().equals(Locale.ENGLISH.getLanguage()))
			{
				currentLanguagePack = englishLanguagePack;
			}
			else
			{
				currentLanguagePack = new LanguagePack(locale);
			}
		}
		return currentLanguagePack;
	}

	private LanguagePack(Locale locale)
	{
		this.locale = locale;
		phrases = new HashMap<String, String>();
		for (String module : modules)
		{
			File languageFile = new File(Locations.getLanguageRoot() + locale.getLanguage() + File.separator + module + ".lang");
			
			// English always reads from LANG_FOLDER. Other languages try the language root first
			// and fall back to LANG_FOLDER for each module whose file is absent there.
			if (locale.equals(Locale.ENGLISH) || !languageFile.exists())
			{
				languageFile = new File(Locations.LANG_FOLDER + locale.getLanguage() + File.separator + module + ".lang");
			}
			
			readLanguageFile(languageFile);
		}
	}

	private void readLanguageFile(File languageFile)
	{
		log.debug("Reading... " + languageFile);
		// A missing or unreadable file is only logged, so the remaining modules still load.
		try
		{
			List<String> lines = FileUtils.readLines(languageFile, Charsets.UTF_8);
			Loader.putLinesInMap(lines, phrases);
		}
		catch (FileNotFoundException e)
		{
			log.error("Missing language file: " + languageFile);
		}
		catch (IOException e)
		{
			log.error("Error reading language file: " + languageFile, e);
		}
	}

	public String getLanguageCode()
	{
		return locale.getLanguage();
	}

	public String getLanguageName()
	{
		return locale.getDisplayLanguage();
	}

	public boolean usingEnglish()
	{
		return locale.equals(Locale.ENGLISH);
	}

	/**
	 * Splits at the first underscore only: pt_BR gives language pt and country BR, and a_b_c gives
	 * country b_c.
	 */
	public static Locale getLocaleByLanguageAndCountryCode(String languageCountryCode)
	{
		if (languageCountryCode.contains("_"))
		{
			String[] split = languageCountryCode.split("_", 2);
			return new Locale(split[0], split[1]);
		}
		else
		{
			return new Locale(languageCountryCode);
		}
	}

	/**
	 * Display names use the default display locale and the first available match wins, so only the
	 * language part of the result is dependable.
	 */
	public static Locale getLocaleByName(String languageName)
	{
		for (Locale locale : LocaleUtils.availableLocaleList())
		{
			if (locale.getDisplayLanguage().equals(languageName))
			{
				return locale;
			}
		}
		log.warn("Unknown locale: " + languageName + ". Defaulting to English.");
		return Locale.ENGLISH;
	}

	public static String getLanguageCodeFromName(String languageName)
	{
		return getLocaleByName(languageName).getLanguage();
	}

	public void addPhrase(String key, String phrase)
	{
		phrases.put(key, phrase);
	}

	public boolean contains(String key)
	{
		return phrases.containsKey(key);
	}
	
	public String get(String key)
	{
		String phrase = phrases.get(key);
		
		// A non-English miss defers to the English pack, which returns [MISSING] if it lacks the
		// key too. In debug mode, phrase Save for key menu.save comes back as Save [menu.save].
		if (phrase == null)
		{
			if (locale.equals(Locale.ENGLISH))
			{
				log.warn("Missing: " + key);
				return "[MISSING]";
			}
			else
			{
				log.debug("Missing: " + key + " (falling back to English)");
				return englishLanguagePack.get(key);
			}
		}
		else
		{
			if (Session.instance().isLanguageDebugMode())
			{
				return phrase + " [" + key + "]";
			}
			else
			{
				return phrase.intern();
			}
		}
	}
	
	public String get(String key, String... toReplace)
	{
		String phrase = get(key);

		int size = 0;

		while (true)
		{
			// Each pass takes the first '<'. A one-digit tag is replaced everywhere. Any other tag
			// has both brackets masked as '~' so the next pass moves past it, and without that the
			// loop would never end. Example: Hello <b><0></b> with {Bob} masks <b>, fills <0>,
			// masks </b>, and the loop below restores the tildes in pairs, giving Hello
			// <b>Bob</b>.
			int index = phrase.indexOf('<');
			int closeIndex = phrase.indexOf('>', index);
			
			//when no more tags remain, just exit the loop
			if (index == -1)
				break;
			
			if ((closeIndex - index) == 2 && Character.isDigit(phrase.charAt(index + 1)))
			{
				// A digit not below toReplace.length throws ArrayIndexOutOfBoundsException.
				int num = Integer.parseInt(String.valueOf(phrase.charAt(index + 1)));
				phrase = phrase.replaceAll("<" + num + ">", Matcher.quoteReplacement(toReplace[num]));
			}
			else
			{            
				size++;
				phrase = phrase.replaceFirst("<", "~");
				phrase = phrase.substring(0, index) + phrase.substring(index).replaceFirst(">", "~");
			}
		}

		//at the very end, replace all weird sequences with what they should have been
		for (int i = 0; i < size; i++)
		{
			phrase = phrase.replaceFirst("~", "<");
			phrase = phrase.replaceFirst("~", ">");
		}

		return phrase.intern();
	}
	
	public String getAbbreviated(String key, String... toReplace)
	{
		return getAbbreviated(key, 40, toReplace);
	}

	/**
	 * Arguments are abbreviated in place, so an array passed explicitly by the caller is changed.
	 * A value longer than maxWidth becomes maxWidth - 3 characters plus '...'.
	 */
	public String getAbbreviated(String key, int maxWidth, String... toReplace)
	{
		for (int i = 0; i < toReplace.length; i++)
		{
			toReplace[i] = StringUtils.abbreviate(toReplace[i], maxWidth);
		}

		return get(key, toReplace);
	}
}
