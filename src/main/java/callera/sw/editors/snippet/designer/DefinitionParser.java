/*
 * Turns block-definition XML into Definition objects and registers them. Each element child of the
 * root becomes one Definition. readFieldData and readContextData each read only the first child
 * element named fields or context, and return defaults when there is none; readFields calls
 * readDropdown for each dropdown slot. Spec and help texts are added to the shared language pack
 * under keys built from the tag. The finished definition goes into the caller's map and, for
 * engine extensions, also into Definitions.get(), where attached-block fields look up their tag
 * while parsing.
 */
package callera.sw.editors.snippet.designer;

import static callera.sw.editors.snippet.designer.Definition.noContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map.Entry;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import callera.sw.editors.game.advanced.EngineExtension;
import callera.sw.editors.snippet.designer.Definition.Category;
import callera.sw.editors.snippet.designer.Definitions.DefinitionMap;
import callera.sw.editors.snippet.designer.block.Block.BlockType;
import callera.sw.editors.snippet.designer.block.BlockTheme;
import callera.sw.editors.snippet.designer.codemap.BasicCodeMap;
import callera.sw.editors.snippet.designer.dropdown.DropdownData;
import callera.sw.loc.LanguagePack;

/**
 * Reads block definition XML to actual definitions.
 */
public final class DefinitionParser
{
	private static final Logger log = Logger.getLogger(DefinitionParser.class);
	/**
	 * Fetched once when the class loads; each parsed block adds its spec and help phrases to this
	 * pack.
	 */
	private static final LanguagePack lang = LanguagePack.get();
	
	/** Reads blocks from XML, and places them in the given map. */
	public static void readCoreDefinitions(Element e, Definitions definitions)
	{
		NodeList itemList = e.getChildNodes();
		for (int i = 0; i < itemList.getLength(); i++)
		{
			if (itemList.item(i) instanceof Element)
			{
				Element child = (Element) itemList.item(i);
				
				// The attribute is upper-cased with a fixed locale before the enum lookup. A
				// missing attribute reads as an empty string in DOM, so valueOf throws
				// IllegalArgumentException and no later element of the list is read.
				Category category = Category.valueOf(child.getAttribute("category").toUpperCase(Locale.ENGLISH));
				String helpURL = child.getAttribute("helpURL");
				String tag = child.getAttribute("tag");
				
				String spec = child.getAttribute("spec");
				String help = child.getAttribute("help");
				String code = child.getAttribute("code");
				String type = child.getAttribute("type").toUpperCase(Locale.ENGLISH);
				String returns = child.getAttribute("returns").toUpperCase(Locale.ENGLISH);
				// parseBoolean is true only for "true" in any letter case, so a missing attribute
				// leaves the block not hidden.
				boolean hidden = Boolean.parseBoolean(child.getAttribute("hidden"));
				
				FieldData fieldData = readFieldData(child);
				
				ContextData contextData = readContextData(child);
				
				AttributeType[] types = fieldData.types;
				BlockType blockType = BlockType.valueOf(type);
				AttributeType returnType = AttributeType.fromTag(returns);
							
				// The help link is a fixed prefix with the helpURL attribute appended; an empty
				// attribute gives the bare prefix.
				Definition def = new Definition(category, tag, types, new BasicCodeMap(code), null, null,
						blockType, returnType, "http://www.docs-site.example/blocks/viewCategory/" + helpURL);
				
				// The "xml-block-" prefix keeps these phrase keys apart from the "custom-block-"
				// keys that extension blocks with the same tag get.
				String guiKey = "xml-block-" + tag;
				guiKey.intern();
				String guiHelpKey = guiKey + ".help";
				guiHelpKey.intern();
				
				lang.addPhrase(guiKey, spec);
				lang.addPhrase(guiHelpKey, help);
				
				def.guiKey = guiKey;
				def.guiTemplate = spec;
				def.guiHelpKey = guiHelpKey;
				
				def.hidden = hidden;
				
				def.innerContext = contextData.innerContext;
				def.requiredContext = contextData.requiredContext;
				def.immediateContext = contextData.immediateContext;
				def.requiredImmediateContext = contextData.requiredImmediateContext;
				
				// Both arrays are null when the block has no fields element, or when that element
				// has no element children, and then neither call is made.
				if (fieldData.attachedBlocks != null)
					def.attachDefinitions(fieldData.attachedBlocks);
				
				if (fieldData.dropdowns != null)
					def.initDropdowns(fieldData.dropdowns);

				// Add to core definitions:
				definitions.put(tag, def);
			}
		}
	}
	
	/** Reads blocks from some engine extension XML, and places them in both the given map as well as the core definitions. */
	public static void readEngineExtensionDefinitions(EngineExtension ext, Element e, DefinitionMap definationMap)
	{
		// Every put into the extension's map in this method happens between beginChanging and
		// finishChanging.
		definationMap.beginChanging();
		
		NodeList itemList = e.getChildNodes();
		for (int i = 0; i < itemList.getLength(); i++)
		{
			if (itemList.item(i) instanceof Element)
			{
				Element child = (Element) itemList.item(i);
				
				String tag = child.getAttribute("tag");
				String spec = child.getAttribute("spec");
				String help = child.getAttribute("help");
				String code = child.getAttribute("code");
				String type = child.getAttribute("type").toUpperCase(Locale.ENGLISH);
				String color = child.getAttribute("color");
				String returns = child.getAttribute("returns").toUpperCase(Locale.ENGLISH);
				boolean hidden = Boolean.parseBoolean(child.getAttribute("hidden"));
				
				FieldData fieldData = readFieldData(child);
				
				ContextData contextData = readContextData(child);
				
				AttributeType[] types = fieldData.types;
				BlockType blockType = BlockType.valueOf(type);
				AttributeType returnType = AttributeType.fromTag(returns);
				
				// Category is always CUSTOM here, whatever the XML says. No help URL is passed; it
				// is set from the extension's website below.
				Definition def = new Definition(Category.CUSTOM, tag, types, new BasicCodeMap(code), null, null, blockType, returnType);
				
				String guiKey = "custom-block-" + tag;
				guiKey.intern();
				String guiHelpKey = guiKey + ".help";
				guiHelpKey.intern();
				
				lang.addPhrase(guiKey, spec);
				lang.addPhrase(guiHelpKey, help);
				
				def.guiKey = guiKey;
				def.guiTemplate = spec;
				def.guiHelpKey = guiHelpKey;
				
				def.hidden = hidden;
				def.helpURL = ext.getWebsite();
				def.owner = ext;
				
				def.innerContext = contextData.innerContext;
				def.requiredContext = contextData.requiredContext;
				def.immediateContext = contextData.immediateContext;
				def.requiredImmediateContext = contextData.requiredImmediateContext;
				
				// A theme is set only when the color names a key in THEMES; an empty or unknown
				// color leaves customBlockTheme untouched.
				if (BlockTheme.THEMES.containsKey(color))
					def.customBlockTheme = BlockTheme.THEMES.get(color);
				
				if(fieldData.attachedBlocks != null)
					def.attachDefinitions(fieldData.attachedBlocks);

				if(fieldData.dropdowns != null)
					def.initDropdowns(fieldData.dropdowns);
				
				// Register in the core definitions as well as the extension's map
				Definitions.get().put(tag, def);
				
				// The same Definition instance is stored both here and in the core definitions.
				definationMap.put(tag, def);
			}
		}
		
		definationMap.finishChanging();
	}
	
	private static FieldData readFieldData(Element child)
	{
		// Only the first fields child counts; any later ones are ignored.
		NodeList itemList2 = child.getChildNodes();
		for(int i2 = 0; i2 < itemList2.getLength(); i2++)
		{
			if(itemList2.item(i2) instanceof Element)
			{
				Element child2 = (Element) itemList2.item(i2);
				
				if(child2.getTagName().equals("fields"))
					return readFields(child2);
			}
		}
		
		// The defaults are an empty types array with null dropdowns and attached blocks.
		return new FieldData();
	}
	
	private static FieldData readFields(Element e)
	{
		// Three parallel lists, each indexed by a field's order attribute.
		ArrayList<AttributeType> types = new ArrayList<AttributeType>();
		ArrayList<DropdownData> dropdowns = new ArrayList<DropdownData>();
		ArrayList<Definition> attachedBlocks = new ArrayList<Definition>();
		
		NodeList itemList = e.getChildNodes();
		// The first pass fills all three lists with placeholders, one per element child, so
		// set(order) in the second pass can write in any order.
		for (int i = 0; i < itemList.getLength(); i++)
		{			
			if (itemList.item(i) instanceof Element)
			{
				types.add(null);
				dropdowns.add(Definitions.blank);
				attachedBlocks.add(null);
			}
		}

		for (int i = 0; i < itemList.getLength(); i++)
		{			
			if (itemList.item(i) instanceof Element)
			{
				Element child = (Element) itemList.item(i);
				
				String type = child.getTagName().toUpperCase(Locale.ENGLISH);
				// order must be an integer from 0 to count minus one. A missing or non-numeric
				// value throws NumberFormatException, and an out-of-range value throws
				// IndexOutOfBoundsException. If two fields share an order, the later one wins and
				// another slot keeps its null type and blank dropdown.
				int order = Integer.parseInt(child.getAttribute("order"));
				
				// Example: a dropdown at order 0 and an attached-block at order 1 give types
				// [DROPDOWN, OBJECT], dropdowns [parsed, blank] and attachedBlocks [null, found
				// definition].
				types.set(order, AttributeType.fromTag(type));
				
				if(type.equalsIgnoreCase("dropdown"))
				{
					types.set(order, AttributeType.DROPDOWN);
					dropdowns.set(order, readDropdown(child));
				}
				else if (type.equalsIgnoreCase("attached-block"))
				{
					types.set(order, AttributeType.OBJECT);
					String attachBlockTag = child.getAttribute("tag");
					Definition attachedBlockDef = Definitions.get().get(attachBlockTag);
					attachedBlocks.set(order, attachedBlockDef);
				}
			}
		}
		
		FieldData toReturn = new FieldData();
		
		toReturn.types = types.toArray(new AttributeType[types.size()]);
		// The lists are empty only when the fields element has no element children, and then null
		// is stored instead of an empty array.
		toReturn.dropdowns = dropdowns.isEmpty() ? null : dropdowns.toArray(new DropdownData[dropdowns.size()]);
		toReturn.attachedBlocks = attachedBlocks.isEmpty() ? null : attachedBlocks.toArray(new Definition[attachedBlocks.size()]);
		
		return toReturn;
	}
	
	private static final class FieldData
	{			
		AttributeType[] types = new AttributeType[0];
		DropdownData[] dropdowns;
		Definition[] attachedBlocks;
	}
	
	private static ContextData readContextData(Element child)
	{
		// As with fields, only the first context child is read.
		NodeList itemList2 = child.getChildNodes();
		for(int i2 = 0; i2 < itemList2.getLength(); i2++)
		{
			if(itemList2.item(i2) instanceof Element)
			{
				Element child2 = (Element) itemList2.item(i2);
				
				if(child2.getTagName().equals("context"))
					return readContext(child2);
			}
		}
		
		return new ContextData();
	}
	
	private static ContextData readContext(Element e)
	{
		ContextData cd = new ContextData();
		HashMap<String, ArrayList<Context>> map = new HashMap<String, ArrayList<Context>>();
		
		NodeList itemList = e.getChildNodes();
		for (int i = 0; i < itemList.getLength(); i++)
		{			
			if (itemList.item(i) instanceof Element)
			{
				Element child = (Element) itemList.item(i);
				
				// Entries missing either attribute are skipped before a group is created for their
				// tag name.
				if(!child.hasAttribute("type") || !child.hasAttribute("value"))
					continue;
				
				String ctype = child.getTagName();
				String type = child.getAttribute("type");
				String value = child.getAttribute("value");
				
				// The group is created before the type is checked. A group whose entries all have
				// unknown types therefore ends up as an empty array instead of noContext.
				if(!map.containsKey(ctype))
					map.put(ctype, new ArrayList<Context>());
				
				Context ctx = null;
				
				switch(type)
				{
				case "class":
					ctx = Context.getClass(value);
					break;
					
				case "keyword":						
					ctx = Context.getKeyword(value);
					break;
					
				case "has":						
					ctx = Context.getHas(value);
					break;
					
				case "using":
					ctx = Context.getUsing(value);
					break;
					
				case "staticimport":
					ctx = Context.getStaticImport(value);
					break;
					
				default:
					log.warn("Can't read context type: " + type);
					break;
				}
				
				if(ctx != null)
					map.get(ctype).add(ctx);
			}
		}
		
		// Each group's tag name picks the target slot. Example: a requiredContext element with
		// type "class" and value "X" sets requiredContext to a one-element array from
		// Context.getClass("X").
		for(Entry<String, ArrayList<Context>> entry : map.entrySet())
		{
			Context[] asArray = entry.getValue().toArray(new Context[entry.getValue().size()]);
			
			switch(entry.getKey())
			{
			case "innerContext":
				cd.innerContext = asArray;
				break;
				
			case "requiredContext":
				cd.requiredContext = asArray;
				break;
				
			case "immediate":
				cd.immediateContext = asArray;
				break;
				
			case "requiredImmediate":
				cd.requiredImmediateContext = asArray;
				break;
				
			default:
				log.warn("Can't read context group: " + entry.getKey());
				break;
			}
		}
		
		return cd;
	}
	
	private static final class ContextData
	{
		/**
		 * Groups that never appear in the XML keep the shared noContext value.
		 */
		Context[] innerContext = noContext;
		Context[] requiredContext = noContext;
		Context[] immediateContext = noContext;
		Context[] requiredImmediateContext = noContext;
	}
	
	private static DropdownData readDropdown(Element e)
	{
		ArrayList<String> phrases = new ArrayList<String>();
		ArrayList<String> codes = new ArrayList<String>();

		NodeList itemList = e.getChildNodes();
		for (int i = 0; i < itemList.getLength(); i++)
		{			
			if (itemList.item(i) instanceof Element)
			{
				Element child = (Element) itemList.item(i);
				
				// Pairs come from grandchildren of the dropdown element, and the name of the
				// element in between is never checked. phrases[i] goes with codes[i], and a
				// missing text or code attribute becomes an empty string.
				NodeList itemList2 = child.getChildNodes();
				for (int i2 = 0; i2 < itemList2.getLength(); i2++)
				{
					if (itemList2.item(i2) instanceof Element)
					{
						Element child2 = (Element) itemList2.item(i2);
						String tag = child2.getAttribute("text");
						String code = child2.getAttribute("code");
						
						phrases.add(tag);
						codes.add(code);
					}
				}
			}
		}
		
		return new DropdownData(phrases.toArray(new String[phrases.size()]), codes.toArray(new String[codes.size()]));
	}
}
