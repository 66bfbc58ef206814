/*
 * Turns a snippet's saved XML into source code. writeToString parses the file and orders its
 * groups by event. It sorts the groups into import, source, init and full-init lists, then runs
 * the template, which calls back into this builder. Each block is emitted by pushing it as the
 * current block and running its definition's code generator. That generator pulls fields through
 * fillin or fillinAt, which recurse into child blocks. The lists and stacks exist only while
 * writeToString runs, so every other method must be called from inside that call.
 */
package callera.sw.editors.snippet.designer.codebuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;

import org.apache.log4j.Logger;

import callera.core.engine.input.IControl;
import callera.core.engine.snippet.BehaviorEvent;
import callera.core.engine.snippet.IVariable;
import callera.core.lib.Game;
import callera.sw.editors.snippet.designer.AttributeType;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLBlock;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLColor;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLContainer;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLGroup;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLInt;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLObjectChooser;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLParser;
import callera.sw.editors.snippet.designer.dropdown.DropdownData;
import callera.sw.io.write.resource.SnippetsWriter;
import callera.sw.util.Util;
import callera.sw.util.VerificationHelper;

public class XMLCodeBuilder extends CodeBuilder
{
	private final static Logger log = Logger.getLogger(XMLCodeBuilder.class);

	/**
	 * Groups in event order. This and the four lists below are built at the start of writeToString
	 * and set to null at its end.
	 */
	public ArrayList<XMLGroup> sortedGroups;
	public ArrayList<XMLGroup> importGroups;
	public ArrayList<XMLGroup> sourceGroups;
	public ArrayList<XMLGroup> initGroups;
	public ArrayList<XMLGroup> fullInitGroups;

	/**
	 * MessagesElement reads this to write one dispatch branch per block. It is created empty for
	 * each write.
	 */
	public ArrayList<XMLBlock> messageBlocks;

	/**
	 * These stacks hold the enclosing blocks and their field positions while a nested block is
	 * generated. They stay in step: each push or pop on one is matched on the other.
	 */
	private Stack<XMLBlock> blockStack;
	private Stack<Integer> indexStack;
	private XMLBlock currentBlock;
	private int currentIndex;

	public XMLCodeBuilder()
	{
	}

	/**
	 * Saves the parent block and its field position so popBlock can resume the parent exactly
	 * where it stopped. With no current block, nothing is saved.
	 */
	public void pushBlock(XMLBlock b)
	{
		if(currentBlock != null)
		{
			blockStack.push(currentBlock);
			indexStack.push(currentIndex);
		}

		currentBlock = b;
		currentIndex = 0;
	}

	public void popBlock()
	{
		// When the stack is empty, the outermost block has finished and no block stays active.
		if(!blockStack.isEmpty())
		{
			currentBlock = blockStack.pop();
			currentIndex = indexStack.pop();
		} else {
			currentBlock = null;
			currentIndex = 0;
		}
	}

	public XMLBlock peekBlock()
	{
		return currentBlock;
	}

	/**
	 * Returns the blocks outermost first, because copyInto copies the stack from its bottom. For
	 * example, stack [A, B] with current block C gives [A, B, C].
	 */
	public XMLBlock[] getCurrentBlockStack()
	{
		boolean hasCurrent = (currentBlock != null);
		XMLBlock[] blocks = new XMLBlock[blockStack.size() + (hasCurrent ? 1 : 0)];

		blockStack.copyInto(blocks);

		if(hasCurrent)
		{
			blocks[blocks.length - 1] = currentBlock;
		}

		return blocks;
	}

	@Override
	public int currentFieldIndex()
	{
		return currentIndex;
	}

	public XMLElement getCurrentField()
	{
		// Gives the element at the current position, or null when no block is active.
		if(currentBlock != null)
		{
			return currentBlock.list.get(currentIndex);
		}

		return null;
	}

	@Override
    public void nextField()
	{
		// Skips a field without emitting it, so the next fillin handles the field after it.
		currentIndex++;
	}

	//Required overrides
	@Override
	public CodeBuilder fillin()
	{
		// The post-increment emits the field at the current position and then advances. Successive
		// calls therefore walk the fields in order.
		return fillinAt(currentIndex++);
	}

	@Override
	public CodeBuilder fillinAt(int i)
	{
		XMLBlock block = currentBlock;

		// A code-block field emits the block's whole nested group, one block per line, instead of
		// reading a list child.
		if(i < block.def.fields.length && block.def.fields[i] == AttributeType.CODE_BLOCK)
		{
			toNestedCode(block.group);
		}
		else
		{
			XMLElement child = block.list.get(i);
			String tag = block.def.tag;
			AttributeType field = (block.def.fields[i]);

			// A missing child emits nothing for this field.
			if(child != null)
			{
				if(child instanceof XMLInt)
				{
					XMLInt xi = (XMLInt) child;

					if(field == AttributeType.DROPDOWN)
					{
						// The selection is made on a copy of the definition's dropdown. The
						// snippet is attached only when the dropdown involves a variable, and the
						// stored value is parsed as an integer to choose the element.
						DropdownData data = block.def.dropdowns[i].copy();

						if(data.containsVariable())
						{
							data.setSnippet(snippet);
						}

						data.initList();
						data.selectElement(Integer.parseInt(xi.val));
						data.toCode(this, i, null);
					}
					else if
					(
						!tag.startsWith("receive-message")
						&& !tag.startsWith("event-custom")
						&& !tag.startsWith("event-custom-block")
						&& !tag.equals("say-this")
						&& !tag.equals("custom-code")
						&& !tag.equals("code-long")
						&& !tag.equals("shader-text")
						&& !tag.equals("comment-short")
						&& !tag.equals("comment-long")
						&& !tag.equals("code-short")
						&& !tag.equals("tween-number")
						&&
						(
							field == AttributeType.TEXT
							|| (isSpecialTextBlock(tag) && i == 0)
						)
					)
					{
						// Text fields, and field 0 of special text blocks, become escaped string
						// literals. The excluded tags, such as message, custom-code and comment
						// blocks, fall through to the later branches.
						append("\"", Util.escapeForString(xi.val), "\"");
					}
					else if(tag.equals("add-list") && i == 1
						|| tag.equals("insert-list") && i == 2
						|| tag.equals("eq")
						|| field == AttributeType.OBJECT)
					{
						// The value's type is judged by its content. "3.5" is written bare; so is
						// anything else Float.parseFloat accepts, such as "1e3" or "NaN". " True "
						// becomes true. "abc" becomes a quoted, escaped string.
						String result = Util.escapeForString(xi.val);

						try
						{
							Float.parseFloat(result);
							builder.append(xi.val);
						}
						catch(NumberFormatException e)
						{
							//Non-numeric values: booleans are written bare, anything else is quoted
							String result2 = result.trim().toLowerCase(Locale.ENGLISH);

							if(result2.equals("true") || result2.equals("false"))
							{
								builder.append(result2);
							}
							else
							{
								append("\"", result, "\"");
							}
						}
					}
					else if(field == AttributeType.ANIMATION)
					{
						// Animation names are quoted but not escaped.
						append("\"", xi.val, "\"");
					}
					else if(field == AttributeType.NUMBER)
					{
						builder.append(xi.val.trim());
					}
					else
					{
						builder.append(xi.val);
					}
				}
				else if(child instanceof XMLBlock)
				{
					XMLBlock c = (XMLBlock) child;

					//Cast an OBJECT-returning child block to the field's type
					//when the definition forces a type check for this field.

					if(block.def.forceTypeCheck != null
						&& block.def.forceTypeCheck[i]
						&& c.def.returnType == AttributeType.OBJECT
						&& !c.def.tag.equals("code-short"))
					{
						// Emits the child as (child : T), where T is the field type's getTypeHX
						// result.
						append("(");
						toCode((XMLBlock) child);
						append(" : ", block.def.fields[i].getTypeHX(), ")");
					}
					else
					{
						toCode((XMLBlock) child);
					}
				}
				else if(child instanceof XMLColor)
				{
					XMLColor color = (XMLColor) child;

					// A vid of -1 means a literal color, written as an RGB call. Any other vid
					// names a snippet variable.
					if(color.vid != -1)
					{
						builder.append(snippet.getVariables().get(color.vid).getName());
					}
					else
					{
						append("Utils.getColorRGB(", color.r, ",", color.g, ",", color.b, ")");
					}
				}
				else if(child instanceof XMLObjectChooser)
				{
					XMLObjectChooser oc = (XMLObjectChooser) child;

					if(field == AttributeType.ACTOR
						&& (
							tag.equals("dolater")
							|| tag.equals("periodic")
							|| tag.equals("event-delay")
							|| tag.equals("event-periodic")
						) && snippet.isScene())
					{
						// The actor field of timer blocks ignores the chosen object. It is written
						// as null in a scene and as actor in an actor snippet.
						builder.append("null");
					}
					else if(field == AttributeType.ACTOR
						&& (
							tag.equals("dolater")
							|| tag.equals("periodic")
							|| tag.equals("event-delay")
							|| tag.equals("event-periodic")
						) && snippet.isActor())
					{
						builder.append("actor");
					}
					else if(oc.vid != -1)
					{
						// A set vid refers to a snippet variable. If the variable no longer
						// exists, error() is called.
						IVariable var = snippet.getVariables().get(oc.vid);

						if(var != null)
						{
							builder.append(var.getName());
						}
						else
						{
							error();
						}
					}
					else if(VerificationHelper.isInteger(oc.eid))
					{
						// A numeric id is wrapped in the lookup call for its type; for example
						// ACTOR with id "5" gives getActor(5). COLOR writes the id bare. Unlisted
						// types only log a warning and emit nothing.
						switch(oc.type)
						{
							case ACTOR:
							{
								append("getActor(", oc.eid, ")");
								break;
							}

							case REGION:
							{
								append("getRegion(", oc.eid, ")");
								break;
							}

							case JOINT:
							{
								append("getJoint(", oc.eid, ")");
								break;
							}

							case ACTORTYPE:
							{
								append("getActorType(", oc.eid, ")");
								break;
							}

							case SOUND:
							{
								append("getSound(", oc.eid, ")");
								break;
							}

							case FONT:
							{
								append("getFont(", oc.eid, ")");
								break;
							}

							case COLOR:
							{
								append(oc.eid);
								break;
							}

							case CONTROL:
							{
								// A control is written by its quoted name. The numeric id is used
								// only to find it in the game's controller list.
								IControl control = Game.getGame().getNewController().get(Integer.parseInt(oc.eid));

								if(control != null)
								{
									append("\"", control.getName(), "\"");
								}
								else
								{
									error();
								}

								break;
							}

							case ACTORGROUP:
							{
								append("getActorGroup(", oc.eid, ")");
								break;
							}

							case SCENE:
							{
								append("GameModel.get().scenes.get(", oc.eid, ")");
								break;
							}

							default:
								log.warn("Unexpected attribute type: " + oc.type);
						}
					}
					else
					{
						// A non-numeric id is a special reference. An ACTOR keyword other than the
						// three listed emits nothing.
						switch(oc.type)
						{
							case ACTOR:
							{
								if(oc.eid.equals("lastcreated"))
								{
									append("getLastCreatedActor()");
								}
								else if(oc.eid.equals("lastcollided"))
								{
									append("actor.getLastCollidedActor()");
								}
								else if(oc.eid.equals("this"))
								{
									append("actor");
								}

								break;
							}

							case REGION:
							{
								append("getLastCreatedRegion()");
								break;
							}

							case JOINT:
							{
								append("Script.lastCreatedJoint");
								break;
							}

							default:
								log.warn("Unexpected attribute type: " + oc.type);
						}
					}
				}
			}
		}

		return this;
	}

	@Override
	public void writeToString()
	{
		// The XML is read from the snippet's source location on disk, not from memory.
		File file = new File(SnippetsWriter.getSourceLocation(Game.getGame(), snippet));
		XMLContainer groups = new XMLParser(snippet).read(file);
		ArrayList<BehaviorEvent> sortedEvents = snippet.getSortedEvents();

		//Load
		sortedGroups = new ArrayList<XMLGroup>();
		importGroups = new ArrayList<XMLGroup>();
		sourceGroups = new ArrayList<XMLGroup>();
		initGroups = new ArrayList<XMLGroup>();
		fullInitGroups = new ArrayList<XMLGroup>();
		messageBlocks = new ArrayList<XMLBlock>();
		// The stacks are recreated for each write, so no block state carries over from a previous
		// write.
		blockStack = new Stack<XMLBlock>();
		indexStack = new Stack<Integer>();

		// When the snippet has events, groups follow the events' sorted order. Groups with id -1,
		// or whose eventID matches no sorted event, are left out. With no events, every group is
		// kept in file order.
		if(!sortedEvents.isEmpty())
		{
			for(BehaviorEvent evt : sortedEvents)
			{
				for(XMLElement check : groups.list)
				{
					XMLGroup g = (XMLGroup) check;

					if(g.eventID == evt.getID() && g.id != -1)
					{
						sortedGroups.add(g);
					}
				}
			}
		}
		else
		{
			for(XMLElement g : groups.list)
			{
				sortedGroups.add((XMLGroup) g);
			}
		}

		for(XMLGroup g : sortedGroups)
		{
			BehaviorEvent evt = snippet.getEvents().get(g.eventID);

			// A group is dropped if its event is disabled. A group whose event is absent from
			// getEvents is kept.
			if(evt == null || evt.isEnabled())
			{
				if(g.list.isEmpty())
				{
					continue;
				}

				XMLBlock firstBlock = (XMLBlock) g.list.get(0);

				// Receiver and custom-event groups go to importGroups when the tag is
				// event-custom-import, otherwise to sourceGroups. Of the rest, init groups go to
				// initGroups. Other groups go to fullInitGroups only if their first block has a
				// non-empty nested group; any other group is left in sortedGroups alone.
				if(isBYOB(firstBlock) || isCustomEvent(firstBlock))
				{
					if(firstBlock.def.tag.equals("event-custom-import"))
					{
						importGroups.add(g);
					}
					else
					{
						sourceGroups.add(g);
					}
				}
				else
				{
					if(firstBlock.def.tag.equals("init"))
					{
						initGroups.add(g);
					}
					else
					{
						if(firstBlock.group != null && firstBlock.group.list.size() > 0)
						{
							fullInitGroups.add(g);
						}
					}
				}
			}
		}

		//Write
		template.list.toCode(this);

		// Everything is cleared after the template runs. Later calls that need these lists or
		// stacks will see null.
		sortedGroups = null;
		importGroups = null;
		sourceGroups = null;
		initGroups = null;
		fullInitGroups = null;
		messageBlocks = null;
		blockStack = null;
		indexStack = null;
		currentBlock = null;
	}

	//=========================================================================
	//Extra Functions
	//=========================================================================

	public void toNestedCode(XMLGroup g)
	{
		int counter = 0;

		for(XMLElement e : g.list)
		{
			toCode((XMLBlock) e);

			// Writes newlines only between blocks, so three blocks give two newlines and no
			// trailing one.
			if(counter < g.list.size() - 1)
			{
				nl();
			}

			counter++;
		}
	}

	public void toCode(XMLGroup g)
	{
		if(!g.list.isEmpty())
		{
			XMLBlock b = (XMLBlock) g.list.get(0);

			// A group whose first block is not an event is skipped entirely. Otherwise each block
			// is followed by a newline.
			if(!b.def.isEvent())
			{
				return;
			}

			for(XMLElement e : g.list)
			{
				toCode((XMLBlock) e);
				nl();
			}
		}
	}

	public void toCode(XMLBlock b)
	{
		if(b == null)
		{
			// A null block is reported through error() and emits nothing.
			error();
			return;
		}

		// A block marked as a comment is skipped along with all its children.
		if(b.comment)
		{
			return;
		}

		// The push and pop around the generator make fillin calls refer to b's fields. Nested
		// toCode calls restore the parent afterwards.
		pushBlock(b);
		b.def.codeGenerator.toCode(this);
		popBlock();
	}

	public boolean isCustomEvent(XMLBlock b)
	{
		// This also matches event-custom-import, which writeToString tells apart by its exact tag.
		return b.def.tag.startsWith("receive-message")
			|| b.def.tag.startsWith("event-custom");
	}

	public boolean isBYOB(XMLBlock b)
	{
		// Tags beginning with receive-message do not match here, because "receive-" differs from
		// "receiver".
		return b.def.tag.startsWith("receiver");
	}
}
