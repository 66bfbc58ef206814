/*
 * Parses a saved snippet XML file into a tree of XMLElement nodes, choosing each node's class by
 * its tag name. read(File) loads the document and recurses from the root element. Tags missing
 * from the map become XMLBlocks, whose definition comes from Definitions, a custom block resource,
 * a snippet receiver, or a getter built from the open receiver. A block's children go into slots
 * indexed by their id attribute, except that id -1 becomes the block's group. The receiver field
 * passes the open receiver block down the recursion so nested get-byobval tags can look up its
 * field names and types.
 */
package callera.sw.editors.snippet.designer.codebuilder.xml;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import callera.core.engine.snippet.ISnippet;
import callera.core.lib.Game;
import callera.core.lib.Resource;
import callera.core.lib.io.AbstractReader;
import callera.sw.data.CustomBlock;
import callera.sw.editors.snippet.byob.BYOBPanel;
import callera.sw.editors.snippet.designer.AttributeType;
import callera.sw.editors.snippet.designer.Definitions;
import callera.sw.editors.snippet.designer.EditArea;
import callera.sw.editors.snippet.designer.SnippetDesigner;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLBlock;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLColor;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLContainer;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLGroup;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLInt;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLObjectChooser;
import callera.sw.util.FileHelper;

public class XMLParser
{
	private static final Logger log = Logger.getLogger(XMLParser.class);
	
	/**
	 * Static and shared by all instances, but refilled by every constructor call; a tag with no
	 * entry is read as a block.
	 */
	private static final HashMap<String, Class<? extends XMLElement>> classMap = new HashMap<String, Class<? extends XMLElement>>();	
	private final ISnippet snippet;
	
	public XMLParser(ISnippet snippet)
	{
		classMap.put("groups", XMLContainer.class);
		classMap.put("group", XMLGroup.class);
		classMap.put("color", XMLColor.class);
		classMap.put("int", XMLInt.class);
		
		ArrayList<String> attributeTypeList = new ArrayList<String>();
		
		for(AttributeType type : AttributeType.values())
		{
			attributeTypeList.add(type.name());
		}
		
		for(AttributeType type : AttributeType.values())
		{
			attributeTypeList.add(type.getTag());
		}
		
		// Each extra name is mapped in both lower and upper case.
		String[] extraTypes = new String[]{ "anything", "attached-block", "bool", "string", "float", "group" };
		
		for(String type : extraTypes)
		{
			attributeTypeList.add(type);
			attributeTypeList.add(type.toUpperCase());
		}
		
		// Removing these keeps the loop below from overwriting the color, int and group mappings
		// set above, and lets one 'actor' entry fall through to the block path; List.remove drops
		// only the first equal entry.
		attributeTypeList.remove("actor");
		attributeTypeList.remove("color");
		attributeTypeList.remove("int");
		attributeTypeList.remove("group");
		
		for(String type : attributeTypeList)
		{
			classMap.put(type, XMLObjectChooser.class);
		}
		
		this.snippet = snippet;
	}
	
	/**
	 * @return the root block
	 */
	public XMLContainer read(File file)
	{
		Document doc;
		try
		{
			doc = FileHelper.readXMLFromFile(file);
			// A null returned by the recursive read, such as an unresolved root block, passes
			// through the cast unchanged.
			return (XMLContainer) read(doc.getDocumentElement());
		}
		catch(IOException ex)
		{
			// An I/O failure is logged and the method returns null.
			log.error(ex.getMessage(), ex);
		}
		return null;
	}
	
	private XMLBlock receiver;
	
	/**
	 * Builds one node and, for containers, its whole subtree; it returns null when a block's
	 * definition can't be resolved, leaving a null in the parent's list or slot.
	 */
	private XMLElement read(Element e)
	{
		String tag = e.getTagName();
		
		Class<? extends XMLElement> xmlType = classMap.get(tag);
		
		if(xmlType == null)
		{
			xmlType = XMLBlock.class;
		}
		
		XMLElement toReturn = null;
		
		if(xmlType == XMLContainer.class)
		{
			XMLContainer c = new XMLContainer();
			toReturn = c;
		}
		else if(xmlType == XMLGroup.class)
		{
			XMLGroup g = new XMLGroup();
			g.eventID = AbstractReader.readInt(e, "eventID");
			g.id = AbstractReader.readInt(e, "id");
			toReturn = g;
		}
		else if(xmlType == XMLBlock.class)
		{
			XMLBlock b = new XMLBlock();
			b.comment = AbstractReader.readBool(e, "comment");
			// Built-in blocks are found by tag name; the prefixed forms below are tried only when
			// that lookup fails.
			b.def = Definitions.fetch(tag);
			
			if(b.def == null)
			{
				if(tag.startsWith("custom"))
				{
					// Tag form 'custom-<id>', e.g. 'custom-12' looks up resource 12; a resource
					// that isn't a CustomBlock leaves def null.
					int ID = Integer.parseInt(tag.split("-")[1]);
					Resource r = Game.getGame().getResource(ID);
					if(r instanceof CustomBlock)
					{
						b.def = ((CustomBlock) r).getSpec();
						
						BYOBPanel.refreshCodeTemplate((CustomBlock) r);
					}
				} 
				else if(tag.startsWith("receiver"))
				{
					// For 'receiver-<id>' the snippet's stored receiver is rebuilt through
					// EditArea.loadBYOB with the custom block it names, and the block becomes the
					// current receiver for nested getters.
					int ID = Integer.parseInt(tag.split("-")[1]);
					
					b.def = snippet.getCustomReceiver(ID);
							
					b.def = EditArea.loadBYOB(snippet, b.def, (CustomBlock) Game.getGame().getResource(b.def.customBlockID));
							
					receiver = b;
				}
				else if(tag.startsWith("ureceiver"))
				{
					// Unlike 'receiver', this form keeps the definition without loadBYOB and
					// doesn't become the current receiver.
					int ID = Integer.parseInt(tag.split("-")[1]);
					b.def = snippet.getCustomReceiver(ID);
				}
				else if(tag.startsWith("get-byobval"))
				{
					// Outside any receiver the getter stays unresolved and is logged as missing
					// below.
					if(receiver != null)
					{
						// Splitting on '-' makes parts 3 and 4 the block id and the blank
						// position, e.g. a tag whose parts 3 and 4 are 7 and 2 gives block 7,
						// blank 2, which indexes the receiver's fieldNames and fields.
						int customBlockID = Integer.parseInt(tag.split("-")[3]);
						int position = Integer.parseInt(tag.split("-")[4]);
						
						String blankName = receiver.def.fieldNames[position];
						AttributeType blankType = receiver.def.fields[position];
						
						b.def = SnippetDesigner.createBYOBGetter(snippet, blankName, blankType, customBlockID, position);
					}
				}
			}
			
			
			if(b.def == null)
			{
				log.error("Can't load definition: " + tag);
				return null;
			}
			
			toReturn = b;
		}
		else if(xmlType == XMLColor.class)
		{
			XMLColor c = new XMLColor();
			c.vid = AbstractReader.readInt(e, "vid", -1);
			if(c.vid == -1)
			{
				c.r = e.getAttribute("r");
				c.g = e.getAttribute("g");
				c.b = e.getAttribute("b");
			}
			toReturn = c;
		}
		else if(xmlType == XMLInt.class)
		{
			XMLInt i = new XMLInt();
			// The value is kept as text after undoing XML escapes, e.g. '&lt;' becomes '<'.
			i.val = StringEscapeUtils.unescapeXml(e.getAttribute("val"));
			toReturn = i;
		}
		else if(xmlType == XMLObjectChooser.class)
		{
			XMLObjectChooser c = new XMLObjectChooser();
			c.type = AttributeType.fromTag(tag);
			c.eid = e.getAttribute("eid");
			c.vid = AbstractReader.readInt(e, "vid", -1);
			toReturn = c;
		}
		
		if(toReturn instanceof XMLContainer)
		{
			XMLContainer c = (XMLContainer) toReturn;
			boolean isBlock = false;
			
			if(c instanceof XMLBlock)
			{
				isBlock = true;
				// One null slot per definition field lets children be placed by id in any order,
				// e.g. 3 fields give [null, null, null].
				int i, cap = ((XMLBlock) c).def.fields.length;
				
				c.list.ensureCapacity(cap);
				for(i = 0; i < cap; i++)
				{
					c.list.add(null);
				}
			}
			
			NodeList nl = e.getChildNodes();
			Element child;
			for(int i = 0; i < nl.getLength(); i++)
			{
				// Skips text and comment nodes such as whitespace between tags.
				if(!(nl.item(i) instanceof Element)) continue;
				child = (Element) nl.item(i);
				
				if(isBlock)
				{					
					// Any id other than -1 is the slot index; an id at or past the field count
					// makes set throw IndexOutOfBoundsException.
					int id = AbstractReader.readInt(child, "id");
					
					if(id == -1)
					{
						((XMLBlock) c).group = (XMLGroup) read(child);
					}
					else
					{
						c.list.set(id, read(child));
					}
				}
				else
					c.list.add(read(child));
				
			}
			
			// Clearing after the children are read limits get-byobval lookups to tags nested
			// inside this receiver.
			if(c == receiver)
			{
				receiver = null;
			}
		}
		
		return toReturn;
	}
}
