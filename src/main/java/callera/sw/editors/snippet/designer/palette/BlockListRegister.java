/*
 * Maps provider names, used by palette sections, to functions that list block tags for a
 * behaviour. The register methods add named providers to one map, unregisterAllProviders empties
 * it, and getTags runs the named function on each call, so the tags reflect the game and behaviour
 * at that moment. The game-attribute provider also creates block definitions and stores them in
 * the shared definitions table.
 */
package callera.sw.editors.snippet.designer.palette;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

import callera.core.engine.snippet.GameAttribute;
import callera.core.engine.snippet.ISnippet;
import callera.core.engine.snippet.IVariable;
import callera.core.lib.Game;
import callera.sw.SW;
import callera.sw.data.CustomBlock;
import callera.sw.editors.snippet.designer.AttributeType;
import callera.sw.editors.snippet.designer.Definition;
import callera.sw.editors.snippet.designer.Definition.Category;
import callera.sw.editors.snippet.designer.Definitions;
import callera.sw.editors.snippet.designer.SnippetDesigner;
import callera.sw.editors.snippet.designer.block.Block.BlockType;
import callera.sw.editors.snippet.designer.codemap.BasicCodeMap;

/**
 * The blocks of the open game that palette sections list through their provider: a behaviour's
 * attributes, the game attributes, the custom blocks and the engine extensions' blocks.
 */
public class BlockListRegister
{
	/**
	 * Keyed by provider name; registering a name again replaces its earlier function.
	 */
	private final HashMap<String, Function<ISnippet, List<String>>> providers = new HashMap<String, Function<ISnippet, List<String>>>();

	public void registerAttributeProviders()
	{
		providers.put("attributes", new Function<ISnippet, List<String>>()
		{
			@Override
			public List<String> apply(ISnippet s)
			{
				List<String> tags = new ArrayList<String>();
				for(IVariable v : s.getVariables().values())
				{
					// Each attribute gives two tags from the behaviour and attribute IDs, for
					// example "getter-4-2" and "setter-4-2" for attribute 2 of behaviour 4.
					tags.add("getter-" + s.getID() + "-" + v.getID());
					tags.add("setter-" + s.getID() + "-" + v.getID());
				}
				return tags;
			}
		});
	}

	public void registerGameAttributeProviders()
	{
		providers.put("game-attributes", new Function<ISnippet, List<String>>()
		{
			@Override
			public List<String> apply(ISnippet s)
			{
				List<String> tags = new ArrayList<String>();
				for(GameAttribute a : Game.getGame().getAttributes().values())
				{
					// Each call builds a fresh field-less reporter definition per game attribute,
					// whose code reads the attribute by name, and stores it under
					// "game-attribute-<id>", replacing any earlier one with that tag.
					Definition def = new Definition(Category.CUSTOM, "game-attribute-" + a.getID(), new AttributeType[0],
							new BasicCodeMap("getGameAttribute(\"" + a.getName() + "\")"), null, null, BlockType.REPORTER, a.getType());
					def.guiTemplate = a.getName();
					Definitions.get().put(def.tag, def);
					tags.add(def.tag);
				}
				return tags;
			}
		});
	}

	public void registerCustomExtensionProviders()
	{
		providers.put("custom-blocks", new Function<ISnippet, List<String>>()
		{
			@Override
			public List<String> apply(ISnippet s)
			{
				List<String> tags = new ArrayList<String>();
				for(CustomBlock b : Game.getGame().getResourcesOfType(CustomBlock.class))
					tags.add(b.getSpec().tag);

				// Inside a behaviour, the blanks of the custom blocks it defines, skipping the actor
				// that a message goes to.
				for(int receiver : s.getReceivers().keySet())
				{
					CustomBlock b = (CustomBlock) Game.getGame().getResource(s.getReceivers().get(receiver));
					Definition spec = b.getSpec();
					// The start index is 1 only in an actor behaviour for a non-global block;
					// otherwise every field gets a getter.
					for(int i = s.isActor() && !b.isGlobal() ? 1 : 0; i < spec.fields.length; i++)
						tags.add(SnippetDesigner.createBYOBGetter(s, spec.fieldNames[i], spec.fields[i], b.getID(), i).tag);
				}
				return tags;
			}
		});
		providers.put("extension-blocks", new Function<ISnippet, List<String>>()
		{
			@Override
			public List<String> apply(ISnippet s)
			{
				return SW.get().getEngineExtensionManager().getBlockTags();
			}
		});
	}

	public void unregisterAllProviders()
	{
		providers.clear();
	}

	/** The tags a provider lists for a behaviour; none if it is not registered. */
	public List<String> getTags(String provider, ISnippet snippet)
	{
		Function<ISnippet, List<String>> f = providers.get(provider);
		// An unknown name yields a new empty list rather than null.
		return f == null ? new ArrayList<String>() : f.apply(snippet);
	}
}
