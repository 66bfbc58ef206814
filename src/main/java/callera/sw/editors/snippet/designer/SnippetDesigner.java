/*
 * Edits one behaviour by its events. Each event of the model gets an EditArea, kept in editAreas
 * by event ID and shown as a card named by that ID. Selecting an event in the list switches
 * current and the shown card, and -1 stands for no selection. Adding an event, from the event tree
 * or a new custom block, gives it the next free ID and selects it. Getter, setter and custom-block
 * definitions are put in the shared Definitions map by tag, and every designer is listed in open
 * until close is called.
 */
package callera.sw.editors.snippet.designer;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import callera.core.api.Reference;
import callera.core.engine.snippet.BehaviorEvent;
import callera.core.engine.snippet.ISnippet;
import callera.core.engine.snippet.IVariable;
import callera.core.lib.Game;
import callera.sw.SW;
import callera.sw.app.doc.AbstractEditorComponent;
import callera.sw.automation.PaletteBlocksGenerator;
import callera.sw.data.CustomBlock;
import callera.sw.editors.snippet.byob.BYOBPanel;
import callera.sw.editors.snippet.designer.Definition.Category;
import callera.sw.editors.snippet.designer.EventTree.EventNode;
import callera.sw.editors.snippet.designer.block.Block;
import callera.sw.editors.snippet.designer.block.Block.BlockType;
import callera.sw.editors.snippet.designer.codebuilder.DesignModeCodeBuilder;
import callera.sw.editors.snippet.designer.codebuilder.DesignModeTemplate;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLContainer;
import callera.sw.editors.snippet.designer.codemap.AttributeSetterCodeMap;
import callera.sw.editors.snippet.designer.codemap.BasicCodeMap;
import callera.sw.editors.snippet.designer.palette.Palette;
import callera.sw.editors.snippet.designer.palette.PaletteContainer;
import callera.sw.loc.LanguagePack;

/**
 * The behaviour designer: the behaviour's events on the left, the edit area of the selected event
 * in the middle and the block palette on the right.
 */
@SuppressWarnings("serial")
public class SnippetDesigner extends JPanel implements AbstractEditorComponent
{
	private static final LanguagePack lang = LanguagePack.get();
	/**
	 * Every designer built and not yet closed, shared across instances.
	 */
	private static final List<SnippetDesigner> open = new ArrayList<SnippetDesigner>();

	private final ISnippet model;
	private final ContextSet context;
	/**
	 * Keyed by event ID, the same number that names the area's card in center.
	 */
	private final HashMap<Integer, EditArea> editAreas = new HashMap<Integer, EditArea>();
	private final DefaultListModel<BehaviorEvent> eventList = new DefaultListModel<BehaviorEvent>();
	private final JList<BehaviorEvent> events = new JList<BehaviorEvent>(eventList);
	private final CardLayout cards = new CardLayout();
	private final JPanel center = new JPanel(cards);
	/**
	 * The area for ID -1, shown when no event is selected and the one the palette is built with.
	 */
	private final EditArea noEvent;
	private final PaletteContainer palette;
	/**
	 * Set by the list selection listener; starts as noEvent.
	 */
	private EditArea current;
	private Runnable onChange;

	public SnippetDesigner(ISnippet model)
	{
		super(new BorderLayout());
		this.model = model;
		// Actor behaviours take the actor script's class context and all other behaviours take the
		// scene script's.
		this.context = new ContextSet((model.isActor() ? DesignModeTemplate.actorScript : DesignModeTemplate.sceneScript).classContext);

		// Each variable's getter and setter definitions are registered before any edit area or the
		// palette is made.
		for(IVariable v : model.getVariables().values())
		{
			createVarGetter(model, v);
			createVarSetter(model, v);
		}

		current = noEvent = new EditArea(-1, this, null, model, context, false);
		// The card name "-1" matches String.valueOf(-1) in the selection listener.
		center.add(new JScrollPane(noEvent), "-1");

		// The design is read once and shared by the edit areas of all events.
		XMLContainer design = EditArea.readDesign(model);
		for(BehaviorEvent evt : model.getSortedEvents())
			addArea(evt, new EditArea(evt.getID(), this, design, model, context, false));

		events.addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				BehaviorEvent evt = events.getSelectedValue();
				// Each listed event was put in editAreas by addArea, so the lookup finds its area.
				current = evt == null ? noEvent : editAreas.get(evt.getID());
				cards.show(center, String.valueOf(evt == null ? -1 : evt.getID()));
			}
		});

		palette = new PaletteContainer(context, noEvent);
		palette.setPreferredSize(new Dimension(300, 400));

		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		bar.add(button("designer.addevent", new Runnable()
		{
			@Override
			public void run()
			{
				chooseEvent();
			}
		}));
		bar.add(button("designer.customblock", new Runnable()
		{
			@Override
			public void run()
			{
				BYOBPanel.showDialog(SnippetDesigner.this);
			}
		}));
		bar.add(button("designer.code", new Runnable()
		{
			@Override
			public void run()
			{
				showCode();
			}
		}));
		bar.add(button("designer.paletteimages", new Runnable()
		{
			@Override
			public void run()
			{
				PaletteBlocksGenerator.run();
			}
		}));

		JScrollPane eventPane = new JScrollPane(events);
		eventPane.setPreferredSize(new Dimension(170, 400));
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, center, palette);
		// Extra width goes to the edit area rather than the palette.
		split.setResizeWeight(1);
		add(bar, BorderLayout.NORTH);
		add(eventPane, BorderLayout.WEST);
		add(split, BorderLayout.CENTER);

		// Selecting the first event fires the listener, which shows its card; with no events the
		// -1 card stays shown.
		if(!eventList.isEmpty())
			events.setSelectedIndex(0);
		open.add(this);
	}

	private JButton button(String key, Runnable action)
	{
		JButton b = new JButton(lang.get(key));
		b.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				action.run();
			}
		});
		return b;
	}

	public static List<SnippetDesigner> getOpenDesigners()
	{
		// A read-only view of the shared list, so callers cannot add or remove designers.
		return Collections.unmodifiableList(open);
	}

	@Override
	public void close()
	{
		open.remove(this);
	}

	/** The selected event, kept while the tab is closed. */
	@Override
	public String exportState()
	{
		BehaviorEvent evt = events.getSelectedValue();
		// An empty string stands for no selection; importState skips it.
		return evt == null ? "" : String.valueOf(evt.getID());
	}

	@Override
	public void importState(String state)
	{
		// The state is an event ID as written by exportState.
		if(!state.isEmpty())
			events.setSelectedValue(model.getEvents().get(Integer.parseInt(state)), true);
	}

	private void addArea(BehaviorEvent evt, EditArea area)
	{
		editAreas.put(evt.getID(), area);
		center.add(new JScrollPane(area), String.valueOf(evt.getID()));
		eventList.addElement(evt);
	}

	/** One more than the highest key, or 0 when there are none. */
	static int nextKey(Collection<Integer> keys)
	{
		// Starts at 0, so keys that are all negative also give 0. For keys {0, 3}: 0, then 1, then
		// 4.
		int next = 0;
		for(int key : keys)
			next = Math.max(next, key + 1);
		return next;
	}

	/** Adds an event starting with the given event block, and shows its edit area. */
	public EditArea addEvent(Definition eventBlock, String name)
	{
		// IDs come from the model's events, not from editAreas, so the new event cannot clash with
		// one already in the model.
		int id = nextKey(model.getEvents().keySet());

		BehaviorEvent evt = new BehaviorEvent(id, name, true);
		model.getEvents().put(id, evt);
		EditArea area = new EditArea(id, this, null, model, context, false);
		// The event block opens the area's only group, at 20, 20.
		area.addGroup(new Block(eventBlock, model), 20, 20);
		addArea(evt, area);
		// Selecting fires the list listener, which makes the new area current and shows its card.
		events.setSelectedValue(evt, true);
		markDirty();
		return area;
	}

	private void chooseEvent()
	{
		JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(this), lang.get("designer.addevent"));
		// JDialog built this way is modeless; choosing an event adds it and closes the dialog.
		dialog.add(new JScrollPane(new EventTree(SW.get().getEventListingRegister().getCalleraBehaviorEvents(), new Consumer<EventNode>()
		{
			@Override
			public void accept(EventNode node)
			{
				addEvent(Definitions.fetch(node.block), node.name);
				dialog.dispose();
			}
		})));
		dialog.setSize(300, 400);
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}

	/**
	 * Makes a custom block of this behaviour: the block resource that calls it, and an event whose
	 * receiver block holds what it does.
	 */
	public CustomBlock addCustomBlock(String name, String[] blankNames, AttributeType[] blankTypes, AttributeType returnType, boolean global)
	{
		Game game = Game.getGame();
		int id = game.getNextID();
		// A global custom block, or one in a scene behaviour, takes no actor field.
		boolean toActor = model.isActor() && !global;
		int first = toActor ? 1 : 0;
		int n = blankNames.length + first;
		AttributeType[] fields = new AttributeType[n];
		String[] fieldNames = new String[n];
		// With an actor and blanks "a", "b" and name "Move", fields become ACTOR, a and b at 0..2,
		// and gui becomes "%0 Move %1 %2"; with no actor it is "Move %0 %1".
		StringBuilder gui = new StringBuilder(toActor ? "%0 " : "").append(name);

		if(toActor)
		{
			fields[0] = AttributeType.ACTOR;
			fieldNames[0] = "actor";
		}
		for(int i = 0; i < blankNames.length; i++)
		{
			fields[first + i] = blankTypes[i];
			fieldNames[first + i] = blankNames[i];
			gui.append(" %").append(first + i);
		}

		// A VOID return gives an action block and any other return type a reporter.
		Definition spec = new Definition(Category.CUSTOM, "custom-" + id, fields, null, fieldNames, null,
				returnType == AttributeType.VOID ? BlockType.ACTION : BlockType.REPORTER, returnType);
		spec.guiTemplate = gui.toString();
		// The last name argument keeps only ASCII letters and digits, so "Move it!" gives
		// "Moveit".
		CustomBlock block = new CustomBlock(name, "", new Reference(id), spec, model.getID(), name.replaceAll("[^a-zA-Z0-9]", ""), global);
		BYOBPanel.refreshCodeTemplate(block);
		game.addResource(block);
		// Puts the definition in the shared map under "custom-" plus the new resource ID.
		Definitions.get().put(spec.tag, spec);

		// The receiver gets the next free receiver ID, mapped to the custom block's resource ID.
		int receiverID = nextKey(model.getReceivers().keySet());
		model.getReceivers().put(receiverID, id);
		addEvent(EditArea.loadBYOB(model, model.getCustomReceiver(receiverID), block), lang.get("designer.receiver", name));
		// Refreshes the active palette with this designer's context once the new block exists.
		palette.getListing().refreshActivePalette(context);
		return block;
	}

	private void showCode()
	{
		// The code is generated fresh from the model each time the button is pressed.
		JTextArea text = new JTextArea(new DesignModeCodeBuilder(this).writeToString(model), 30, 80);
		text.setEditable(false);
		text.setTabSize(4);
		JOptionPane.showMessageDialog(this, new JScrollPane(text), model.getName(), JOptionPane.PLAIN_MESSAGE);
	}

	/** Called when the design changes. */
	public void setChangeListener(Runnable onChange)
	{
		this.onChange = onChange;
	}

	public void markDirty()
	{
		// With no listener set, changes are not reported.
		if(onChange != null)
			onChange.run();
	}

	public EditArea getCurrentArea()
	{
		return current;
	}

	public HashMap<Integer, EditArea> getEditAreas()
	{
		return editAreas;
	}

	public ISnippet getModel()
	{
		return model;
	}

	/** A block of the given tag, laid out on its own. */
	public Block getBlock(String tag)
	{
		// pack sizes the block on its own, as a free block outside any edit area needs.
		Block b = new Block(Definitions.fetch(tag), model);
		b.pack();
		return b;
	}

	public void highlightInPalette(Block b)
	{
		palette.highlight(b.getDefinition().tag);
	}

	public void refreshPaletteContext(Palette p)
	{
		// Redraws the palette's shown section for the context of the event being edited.
		p.showSection(p.getSection(), current.getContext());
	}

	/** The getter of a blank inside a custom block's receiver: its parameter. */
	public static Definition createBYOBGetter(ISnippet snippet, String blankName, AttributeType type, int customBlockID, int position)
	{
		// The tag is "get-byobval-" with the behaviour ID, custom block ID and blank position
		// joined by dashes; the code is "__" plus the blank name's letters and digits, so "my
		// speed" gives "__myspeed".
		Definition def = new Definition(Category.CUSTOM, "get-byobval-" + snippet.getID() + "-" + customBlockID + "-" + position, new AttributeType[0],
				new BasicCodeMap("__" + blankName.replaceAll("[^a-zA-Z0-9]", "")), null, null, BlockType.REPORTER, type);
		def.guiTemplate = blankName;
		Definitions.get().put(def.tag, def);
		return def;
	}

	public static void createVarGetter(ISnippet snippet, IVariable v)
	{
		// Tagged "getter-" plus the behaviour and variable IDs; the code is the variable's name.
		Definition def = new Definition(Category.CUSTOM, "getter-" + snippet.getID() + "-" + v.getID(), new AttributeType[0],
				new BasicCodeMap(v.getName()), null, null, BlockType.REPORTER, v.getType());
		def.guiTemplate = v.getName();
		Definitions.get().put(def.tag, def);
	}

	public static void createVarSetter(ISnippet snippet, IVariable v)
	{
		// One OBJECT field takes the new value, named after the variable.
		Definition def = new Definition(Category.CUSTOM, "setter-" + snippet.getID() + "-" + v.getID(), new AttributeType[] {AttributeType.OBJECT},
				new AttributeSetterCodeMap(v), new String[] {v.getName()}, null, BlockType.ACTION, AttributeType.VOID);
		def.guiTemplate = lang.get("designer.setter", v.getName());
		Definitions.get().put(def.tag, def);
	}

	/** The member declaration of an attribute. */
	public static String attributeToCode(ISnippet snippet, IVariable v)
	{
		// Writes the variable's name and the text of its type's getTypeHX, as "public var name:"
		// then that text then ";".
		return "public var " + v.getName() + ":" + v.getType().getTypeHX() + ";";
	}
}
