/*
 * Holds the open game and what is read from its folder: settings and shapes from game.xml,
 * resources and game center folders from the resource list, then snippets and scenes through their
 * own readers. create builds a game from game.xml alone; load registers the IO handlers with
 * IOHelper before reading the resource list. setCurrentGame makes a game the one getGame returns
 * to classes such as Atlas, SnippetInstance and IActorType. Resources, scenes and snippets sit in
 * three maps sharing one ID space, so getNextID, orphanedEventCheck and getResourcesOfType look
 * through all three.
 */
package callera.core.lib;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import misc.Version;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import callera.core.api.Reference;
import callera.core.engine.actor.ActorGroup;
import callera.core.engine.actor.IActorType;
import callera.core.engine.input.IControl;
import callera.core.engine.shapes.ShapeEntry;
import callera.core.engine.snippet.GameAttribute;
import callera.core.engine.snippet.ISnippet;
import callera.core.lib.io.GameSettingsIO;
import callera.core.lib.io.IOHelper;
import callera.core.lib.io.read.SceneReader;
import callera.core.lib.io.read.ActorTypeReader;
import callera.core.lib.io.read.SoundReader;
import callera.core.lib.scene.SceneModel;
import callera.sw.editors.game.advanced.ExtensionInstance;
import callera.sw.io.read.SpriteReader;
import callera.sw.io.read.TilesetReader;
import callera.sw.io.read.BackgroundReader;
import callera.sw.io.read.FontReader;
import callera.sw.io.write.resource.ActorTypeWriter;
import callera.sw.io.write.resource.BackgroundWriter;
import callera.sw.io.write.resource.CustomBlockWriter;
import callera.sw.io.write.resource.FontWriter;
import callera.sw.io.write.resource.SceneWriter;
import callera.sw.io.write.resource.SoundWriter;
import callera.sw.io.write.resource.SpriteWriter;
import callera.sw.io.write.resource.TilesetWriter;
import callera.sw.util.FileHelper;
import callera.sw.util.Locations;
import callera.sw.util.Util;
import callera.sw.io.read.CustomBlockReader;
import callera.sw.io.read.SnippetsReader;

/**
 * A game: a folder under the workspace's games folder holding game.xml (its settings), the
 * resource list (one element per resource, plus the game center folders) and the files its
 * resources write. One game is open at a time.
 */
public class Game
{
	private static final Logger log = Logger.getLogger(Game.class);

	/**
	 * Static, so every class reaches the open game through getGame; it is null until
	 * setCurrentGame is called.
	 */
	private static Game currentGame;

	/**
	 * These public settings, apart from projectScales, are filled by create from game.xml
	 * attributes of the same names.
	 */
	public int appType;
	public String appName = "";
	public Version iosTargetSDK = new Version(0, 0, 0);
	public ProjectScales projectScales = new ProjectScales();
	public String cwsName = "";
	public String cwsDesc = "";
	public String cwsVersion = "";
	public String cwsIcon16 = "";
	public String cwsIcon128 = "";

	private final String location;
	private String name;
	private boolean kit;
	/**
	 * Stays -1 until create reads the id attribute of game.xml.
	 */
	private int gameID = -1;
	private Version formatVersion;
	private int screenWidth;
	private int screenHeight;

	private final Folders folders = new Folders();
	/**
	 * Keyed by resource ID; adding one under an ID already present replaces the old entry, which
	 * is how reread puts a saved copy in place.
	 */
	private final HashMap<Integer, Resource> resources = new HashMap<Integer, Resource>();
	private final HashMap<Integer, SceneModel> scenes = new HashMap<Integer, SceneModel>();
	private final HashMap<Integer, ISnippet> snippets = new HashMap<Integer, ISnippet>();
	private final HashMap<String, ExtensionInstance> extensions = new HashMap<String, ExtensionInstance>();
	private final HashMap<Integer, Atlas> atlases = new HashMap<Integer, Atlas>();
	private final HashMap<Integer, ShapeEntry> shapes = new HashMap<Integer, ShapeEntry>();
	private final HashMap<Integer, GameAttribute> attributes = new HashMap<Integer, GameAttribute>();
	private final HashMap<Integer, ActorGroup> actorGroups = new HashMap<Integer, ActorGroup>();
	private final HashMap<Integer, IControl> controls = new HashMap<Integer, IControl>();
	private final HashMap<String, Library> libraries = new HashMap<String, Library>();

	/**
	 * A new game in memory; nothing is on disk until it is saved.
	 */
	public Game(String url, String name, int screenWidth, int screenHeight, Version formatVersion)
	{
		// Ends with a separator so paths can be built by plain concatenation, as in location +
		// Locations.RESOURCE_LIST; with a slash separator, "games/a" and "games/a/" both become
		// "games/a/".
		this.location = url.endsWith(File.separator) ? url : url + File.separator;
		this.name = name;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.formatVersion = formatVersion;
		actorGroups.put(ActorGroup.ACTOR_GROUP.getID(), ActorGroup.ACTOR_GROUP);
	}

	public static Game getGame()
	{
		return currentGame;
	}

	public static boolean noGameOpened()
	{
		return currentGame == null;
	}

	public static void setCurrentGame(Game g)
	{
		currentGame = g;
	}

	/**
	 * Reads the game.xml of the game folder at url. The resources are read by load().
	 */
	public static Game create(String url) throws IOException
	{
		Element e = FileHelper.readXMLFromFile(new File(url, "game.xml")).getDocumentElement();

		// getAttribute gives an empty string for a missing attribute, so a game.xml without
		// numeric width, height, id or appType makes Integer.parseInt throw NumberFormatException.
		Game g = new Game(url, e.getAttribute("name"), Integer.parseInt(e.getAttribute("width")),
			Integer.parseInt(e.getAttribute("height")), new Version(e.getAttribute("version")));
		g.kit = Boolean.parseBoolean(e.getAttribute("kit"));
		g.gameID = Integer.parseInt(e.getAttribute("id"));
		g.appType = Integer.parseInt(e.getAttribute("appType"));
		g.appName = e.getAttribute("appName");
		// An empty iosTargetSDK attribute sets the field to null, replacing the 0.0.0 it starts
		// with.
		g.iosTargetSDK = e.getAttribute("iosTargetSDK").isEmpty() ? null : new Version(e.getAttribute("iosTargetSDK"));
		g.cwsName = e.getAttribute("cwsName");
		g.cwsDesc = e.getAttribute("cwsDesc");
		g.cwsVersion = e.getAttribute("cwsVersion");
		g.cwsIcon16 = e.getAttribute("cwsIcon16");
		g.cwsIcon128 = e.getAttribute("cwsIcon128");
		// The defaults hold every scale, so they are cleared and only the listed names are
		// enabled: "1x,2x" gives X1 and X2. An empty attribute splits into one empty name, which
		// fromName rejects with IllegalArgumentException.
		g.projectScales.enabled.clear();

		for(String s : e.getAttribute("scales").split(","))
		{
			g.projectScales.enabled.add(Scale.fromName(s));
		}

		// Fills the shape map from game.xml before load reads any resource.
		TilesetReader.readShapes(e, g.shapes);

		// The remaining settings are read last, from the same root element.
		GameSettingsIO.read(e, g);
		return g;
	}

	/**
	 * Registers every reader and writer with IOHelper, then reads each resource and folder of
	 * the resource list. A resource no reader accepts is left out (IOHelper logs it).
	 */
	public void load()
	{
		// Must come before IOHelper.read below, which depends on the registered readers.
		registerReadersAndWriters();

		Document doc;

		try
		{
			// If this throws IOException, the error is logged and load returns before any
			// resource, folder, snippet or scene is read.
			doc = FileHelper.readXMLFromFileWithBackup(location + Locations.RESOURCE_LIST);
		}
		catch(IOException e)
		{
			log.error(e.getMessage(), e);
			return;
		}

		for(Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
		{
			if(!(n instanceof Element))
			{
				continue;
			}

			Element e = (Element) n;

			if(e.getTagName().equals("folder"))
			{
				// valueOf throws IllegalArgumentException for a type attribute naming no
				// ResourceTypes constant, and nothing here catches it, so the rest of load is
				// skipped.
				Folder f = new Folder(e.getAttribute("name"), ResourceTypes.valueOf(e.getAttribute("type")));

				for(Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
				{
					if(c instanceof Element)
					{
						f.getChildren().add(Integer.valueOf(((Element) c).getAttribute("id")));
					}
				}

				folders.folders.add(f);
				continue;
			}

			Resource r = IOHelper.read(new Reference(Integer.parseInt(e.getAttribute("id"))), e.getTagName(), e.getAttribute("name"), e);

			if(r != null)
			{
				addResource(r);
			}
		}

		// Snippets and scenes are read only after every resource and folder of the resource list
		// is in place.
		SnippetsReader.read(this);
		SceneReader.readScenes(this);
	}

	/**
	 * Reads r again from the game folder, through the reader load() uses for its kind, and puts
	 * what was last saved in its place. Returns the saved resource, or r when none was saved.
	 */
	public AbstractResource reread(AbstractResource r) throws IOException
	{
		// A scene is read again from its own scene file rather than the resource list, and the
		// result replaces the entry under its ID.
		if(r instanceof SceneModel)
		{
			SceneModel s = SceneReader.read(FileHelper.readXMLFromFile(SceneWriter.getSceneFile(this, ((SceneModel) r).getID())).getDocumentElement(), this);
			addScene(s);
			return s;
		}

		if(r instanceof ISnippet)
		{
			// A scratch game at the same location receives all saved snippets, so this game's
			// other snippets stay as they are; only the one with r's ID is copied across.
			Game saved = new Game(location, name, screenWidth, screenHeight, formatVersion);
			SnippetsReader.read(saved);
			// When no saved snippet has r's ID, r itself is put back and returned.
			ISnippet s = saved.snippets.getOrDefault(((ISnippet) r).getID(), (ISnippet) r);
			snippets.put(s.getID(), s);
			return s;
		}

		// Any other kind must be a Resource; anything else fails this cast with
		// ClassCastException.
		int id = ((Resource) r).getID();

		// Matches the element whose id attribute equals the ID as text, so "7" matches ID 7 but
		// "07" does not.
		for(Element e : FileHelper.children(FileHelper.readXMLFromFileWithBackup(location + Locations.RESOURCE_LIST).getDocumentElement()))
		{
			if(e.getAttribute("id").equals(String.valueOf(id)))
			{
				Resource s = IOHelper.read(new Reference(id), e.getTagName(), e.getAttribute("name"), e);
				addResource(s);
				return s;
			}
		}

		return r;
	}

	/**
	 * The one place where readers and writers join IOHelper. Registration order decides which
	 * handler wins.
	 */
	public static void registerReadersAndWriters()
	{
		// Emptied first so that each call starts from no handlers before adding the ones below.
		IOHelper.unregisterAllReaders();
		IOHelper.unregisterAllWriters();

		IOHelper.registerReader(new SoundReader());
		IOHelper.registerReader(new CustomBlockReader());
		IOHelper.registerReader(new SpriteReader());
		IOHelper.registerReader(new ActorTypeReader());
		IOHelper.registerReader(new TilesetReader());
		IOHelper.registerReader(new BackgroundReader());
		IOHelper.registerReader(new FontReader());

		IOHelper.registerWriter(new BackgroundWriter());
		IOHelper.registerWriter(new SpriteWriter());
		IOHelper.registerWriter(new ActorTypeWriter());
		IOHelper.registerWriter(new TilesetWriter());
		IOHelper.registerWriter(new CustomBlockWriter());
		IOHelper.registerWriter(new FontWriter());
		IOHelper.registerWriter(new SoundWriter());
	}

	public void unload()
	{
		// Each resource runs its own unload before the maps are cleared; a sound clip, for
		// example, drops its cached audio bytes.
		for(Resource r : resources.values())
		{
			r.unload();
		}

		// Only these three maps are emptied; folders, atlases, shapes, attributes, actor groups,
		// controls, extensions and libraries stay.
		resources.clear();
		scenes.clear();
		snippets.clear();
	}

	/**
	 * Warns about each actor type whose event snippet is not in the game.
	 */
	public void eventCheck()
	{
		for(IActorType t : getResourcesOfType(IActorType.class))
		{
			// A negative event snippet ID means the type has none and is not reported; an actor
			// type naming snippet 12 when the game has no snippet 12 logs one warning.
			if(t.getEventSnippetID() >= 0 && !snippets.containsKey(t.getEventSnippetID()))
			{
				log.warn("Actor type " + t.getName() + " lost its events (snippet " + t.getEventSnippetID() + ").");
			}
		}
	}

	/**
	 * Drops folder entries whose resource is gone, so they are not written back.
	 */
	public void orphanedEventCheck()
	{
		// An ID counts as orphaned only when none of the resource, scene and snippet maps has it,
		// since folders may list any of the three.
		for(Folder f : folders.getAllFolders())
		{
			f.getChildren().removeIf(new Predicate<Integer>()
			{
				@Override
				public boolean test(Integer id)
				{
					return !resources.containsKey(id) && !scenes.containsKey(id) && !snippets.containsKey(id);
				}
			});
		}
	}

	/**
	 * One ID space holds resources, scenes and snippets; a new one takes the next free ID.
	 */
	public int getNextID()
	{
		return Math.max(Util.nextID(resources), Math.max(Util.nextID(scenes), Util.nextID(snippets)));
	}

	public void addResource(Resource r)
	{
		resources.put(r.getID(), r);
	}

	public void addScene(SceneModel s)
	{
		scenes.put(s.getID(), s);
	}

	/**
	 * The game folder, ending with a separator.
	 */
	public String getLocation()
	{
		return location;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public boolean isKit()
	{
		return kit;
	}

	public void setKit(boolean kit)
	{
		this.kit = kit;
	}

	public int getGameID()
	{
		return gameID;
	}

	public void setGameID(int gameID)
	{
		this.gameID = gameID;
	}

	public Version getFormatVersion()
	{
		return formatVersion;
	}

	public void setFormatVersion(Version v)
	{
		formatVersion = v;
	}

	public int getScreenWidth()
	{
		return screenWidth;
	}

	public int getScreenHeight()
	{
		return screenHeight;
	}

	public void setScreenSize(int width, int height)
	{
		screenWidth = width;
		screenHeight = height;
	}

	public Resource getResource(int id)
	{
		return resources.get(id);
	}

	public AbstractResource getScene(int id)
	{
		return scenes.get(id);
	}

	/**
	 * Scans resources, then scenes, then snippets, keeping each object that is an instance of c,
	 * so an interface such as AtlasResource collects every implementing class across all three
	 * maps; order within a map follows HashMap iteration, which has no set order.
	 */
	public <T> ArrayList<T> getResourcesOfType(Class<T> c)
	{
		ArrayList<T> list = new ArrayList<T>();

		for(Map<Integer, ?> m : java.util.List.of(resources, scenes, snippets))
		{
			for(Object o : m.values())
			{
				if(c.isInstance(o))
				{
					list.add(c.cast(o));
				}
			}
		}

		return list;
	}

	public Collection<Resource> getResources()
	{
		return resources.values();
	}

	public Collection<SceneModel> getScenes()
	{
		return scenes.values();
	}

	public Collection<ISnippet> getSnippets()
	{
		return snippets.values();
	}

	public Map<Integer, ISnippet> getSnippetList()
	{
		return snippets;
	}

	public Folders getFolders()
	{
		return folders;
	}

	public Map<String, ExtensionInstance> getExtensions()
	{
		return extensions;
	}

	public Atlas getAtlas(int atlasID)
	{
		return atlases.get(atlasID);
	}

	public Map<Integer, Atlas> getAtlases()
	{
		return atlases;
	}

	public Map<Integer, ShapeEntry> getShapeMap()
	{
		return shapes;
	}

	public Map<Integer, GameAttribute> getAttributes()
	{
		return attributes;
	}

	public Map<Integer, ActorGroup> getActorGroups()
	{
		return actorGroups;
	}

	public Map<Integer, IControl> getNewController()
	{
		return controls;
	}

	public Map<String, Library> getLibraries()
	{
		return libraries;
	}

	public static class Folders
	{
		/**
		 * load appends to this list directly from the outer class, and getAllFolders hands out the
		 * same list.
		 */
		private final ArrayList<Folder> folders = new ArrayList<Folder>();

		public Collection<Folder> getAllFolders()
		{
			return folders;
		}
	}

	/**
	 * The scales the game's images are written at.
	 */
	public static class ProjectScales
	{
		/**
		 * Starts with every scale enabled; create clears it and enables only the scales listed in
		 * game.xml.
		 */
		private final EnumSet<Scale> enabled = EnumSet.allOf(Scale.class);

		public EnumSet<Scale> getEnabledScales()
		{
			return enabled;
		}
	}

	public static enum Scale
	{
		/**
		 * Declaration order is the index order of the per-scale memory arrays in Atlas, which are
		 * sized and walked through values(); inserting a scale shifts the later indices.
		 */
		X1("1x", 1), X1_5("1.5x", 1.5), X2("2x", 2), X3("3x", 3), X4("4x", 4);

		public final String name;
		public final double value;

		private Scale(String name, double value)
		{
			this.name = name;
			this.value = value;
		}

		/**
		 * Throws IllegalArgumentException for a name no scale has.
		 */
		public static Scale fromName(String name)
		{
			for(Scale s : values())
			{
				// An exact, case-sensitive match on the display name: "1.5x" gives X1_5, while
				// "2X" throws.
				if(s.name.equals(name))
				{
					return s;
				}
			}

			throw new IllegalArgumentException("No scale named " + name);
		}

		/**
		 * Ends the file names of the images written at this scale: "" for 1x, "@2x" for 2x.
		 */
		public String getSuffix()
		{
			// X1_5 gives "@1.5x", so its image files end in "@1.5x.png" in Atlas.loadMemory.
			return this == X1 ? "" : "@" + name;
		}

		@Override
		public String toString()
		{
			return name;
		}
	}
}
