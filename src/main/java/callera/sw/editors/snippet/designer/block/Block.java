package callera.sw.editors.snippet.designer.block;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.engine.snippet.ISnippet;
import callera.sw.editors.snippet.designer.AttributeType;
import callera.sw.editors.snippet.designer.Definition;
import callera.sw.editors.snippet.designer.codebuilder.DesignModeCodeBuilder;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLBlock;
import callera.sw.editors.snippet.designer.dropdown.BlockDropdown;
import callera.sw.loc.LanguagePack;

/**
 * A block: a label made from its definition's template, with a field for each "%n" in it. A block
 * with a code-block field (a wrapper or an event) holds the blocks of its body in a child group,
 * drawn below it between a brace and a bottom cap.
 */
@SuppressWarnings("serial")
public class Block extends JComponent
{
	public enum BlockType { ACTION, WRAPPER, EVENT, REPORTER }

	private static final Pattern FIELD = Pattern.compile("%(\\d+)");
	private static final int INDENT = 11, CAP = 8, MIN_BODY = 16;

	private final Definition def;
	private final ISnippet snippet;
	private final AbstractField[] fields;
	private final Group childGroup;
	private final JComponent brace, bottomCap;
	private CodeRange codeRange;
	private boolean noClip;
	Group group;

	public Block(Definition def, ISnippet snippet)
	{
		this.def = def;
		this.snippet = snippet;
		setLayout(new FlowLayout(FlowLayout.LEFT, 4, 3));
		fields = new AbstractField[def.fields.length];

		String template = LanguagePack.get().contains(def.guiKey) ? LanguagePack.get().get(def.guiKey) : def.guiTemplate;
		Matcher m = FIELD.matcher(template);
		int at = 0;
		while(m.find())
		{
			addLabel(template.substring(at, m.start()));
			addField(Integer.parseInt(m.group(1)));
			at = m.end();
		}
		addLabel(template.substring(at));
		// Fields the label leaves out follow it, except in events, whose other fields (a custom
		// block's blanks) are not filled in.
		for(int i = 0; i < fields.length && !def.isEvent(); i++)
			addField(i);

		boolean hasBody = false;
		for(AttributeType t : def.fields)
			hasBody |= t == AttributeType.CODE_BLOCK;

		childGroup = hasBody ? new Group(-1, -1, this) : null;
		brace = hasBody ? new Part(true) : null;
		bottomCap = hasBody ? new Part(false) : null;
	}

	private void addLabel(String text)
	{
		if(text.trim().isEmpty())
			return;
		JLabel label = new JLabel(text.trim());
		label.setForeground(Color.WHITE);
		add(label);
	}

	private void addField(int i)
	{
		if(i >= fields.length || fields[i] != null || def.fields[i] == AttributeType.CODE_BLOCK)
			return;

		AbstractField f;
		switch(def.fields[i])
		{
			case DROPDOWN:
				f = new BlockDropdown(def.dropdowns[i], snippet);
				break;
			case COLOR:
				f = new BlockColorChooser();
				break;
			case ACTOR:
				f = new BlockSceneObjectChooser(snippet);
				break;
			case ACTORTYPE: case ACTORGROUP: case SOUND: case FONT: case SCENE: case REGION: case JOINT: case CONTROL:
				f = new GenericObjectChooser(def.fields[i]);
				break;
			default:
				if(def.tag.startsWith("code-long") || def.tag.equals("custom-code"))
					f = new CodeAreaField();
				else if(def.tag.startsWith("comment"))
					f = new TextAreaField();
				else
				{
					BlockFieldOverride o = new BlockFieldOverride(snippet);
					if(def.attachedBlocks != null && def.attachedBlocks[i] != null)
						o.getBlockField().setNested(new Block(def.attachedBlocks[i], snippet));
					f = o;
				}
		}
		fields[i] = f;
		add(f);
	}

	/** A block of the design as XMLParser read it. */
	public static Block fromXML(XMLBlock xb, ISnippet snippet)
	{
		Block b = new Block(xb.def, snippet);
		for(int i = 0; i < b.fields.length; i++)
		{
			if(b.fields[i] != null && i < xb.list.size() && xb.list.get(i) != null)
				b.fields[i].load(xb.list.get(i));
		}
		if(xb.group != null && b.childGroup != null)
		{
			for(XMLElement e : xb.group.list)
			{
				if(e != null)
					b.childGroup.add(b.childGroup.getNumBlocks(), fromXML((XMLBlock) e, snippet));
			}
		}
		return b;
	}

	/** The element XMLParser reads back: fields by index, the body as the group with ID -1. */
	public Element toXML(Document doc)
	{
		Element e = doc.createElement(def.tag);
		e.setAttribute("comment", "false");
		for(int i = 0; i < fields.length; i++)
		{
			if(fields[i] != null)
			{
				Element f = fields[i].toXML(doc);
				f.setAttribute("id", String.valueOf(i));
				e.appendChild(f);
			}
		}
		if(childGroup != null)
		{
			Element g = childGroup.toXML(doc);
			g.setAttribute("id", "-1");
			e.appendChild(g);
		}
		return e;
	}

	public Definition getDefinition()
	{
		return def;
	}

	public AbstractField getField(int index)
	{
		return fields[index];
	}

	public Group getGroup()
	{
		return group;
	}

	public Group getChildGroup()
	{
		return childGroup;
	}

	public void setCodeRange(CodeRange range)
	{
		codeRange = range;
	}

	public CodeRange getCodeRange()
	{
		return codeRange;
	}

	public boolean isBYOB()
	{
		return def.tag.startsWith("receiver");
	}

	public boolean isCustomEvent()
	{
		return def.tag.startsWith("receive-message") || def.tag.startsWith("event-custom");
	}

	public boolean isWrapper()
	{
		return def.blockType == BlockType.WRAPPER;
	}

	public boolean isEvent()
	{
		return def.isEvent();
	}

	public boolean isReporter()
	{
		return def.returnType != AttributeType.VOID;
	}

	public void toCode(DesignModeCodeBuilder builder)
	{
		def.toCode(builder, this);
	}

	/** The height of the block with its body, brace and cap, as last laid out. */
	public int getPreferredHeight()
	{
		int h = getPreferredSize().height;
		if(childGroup != null)
			h += brace.getHeight() + bottomCap.getHeight();
		return h;
	}

	/** Sizes the block, and any brace and cap, on its own, as shown in the palette. */
	public void pack()
	{
		Dimension d = getPreferredSize();
		setSize(d);
		if(childGroup != null)
		{
			brace.setSize(INDENT, MIN_BODY);
			bottomCap.setSize(d.width, CAP);
		}
		doLayout();
	}

	/**
	 * Places the block at x, y with its body below it; returns the height used.
	 */
	public int layoutAt(int x, int y)
	{
		Dimension d = getPreferredSize();
		setBounds(x, y, d.width, d.height);
		validate();
		int h = d.height;
		if(childGroup != null)
		{
			int body = Math.max(MIN_BODY, childGroup.layoutAt(x + INDENT, y + h));
			brace.setBounds(x, y + h, INDENT, body);
			bottomCap.setBounds(x, y + h + body, Math.max(d.width / 2, 40), CAP);
			h += body + CAP;
		}
		return h;
	}

	public void setNoClip(boolean b)
	{
		noClip = b;
	}

	public JComponent getBrace()
	{
		return brace;
	}

	public JComponent getBottomCap()
	{
		return bottomCap;
	}

	public Rectangle getBraceBounds()
	{
		return brace.getBounds();
	}

	/** Without clipping, the block paints whole whatever the clip of the graphics it is given. */
	@Override
	public void paint(Graphics g)
	{
		if(!noClip)
		{
			super.paint(g);
			return;
		}
		Graphics whole = g.create();
		whole.setClip(null);
		super.paint(whole);
		whole.dispose();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int arc = isReporter() ? getHeight() : 8;
		g2.setColor(def.getTheme().main);
		g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arc, arc);
		g2.setColor(def.getTheme().border);
		g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arc, arc);
		if(isEvent())
			g2.fillRect(0, 0, getWidth(), 3);
		g2.dispose();
	}

	/** The brace along a body, or the cap below it, in the block's colours. */
	private class Part extends JComponent
	{
		private final boolean isBrace;

		Part(boolean isBrace)
		{
			this.isBrace = isBrace;
		}

		@Override
		protected void paintComponent(Graphics g)
		{
			g.setColor(def.getTheme().main);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(def.getTheme().border);
			if(isBrace)
				g.drawLine(0, 0, 0, getHeight());
			else
				g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
	}

	/** All components the block shows in an edit area, itself first. */
	public Component[] getParts()
	{
		return childGroup == null ? new Component[] {this} : new Component[] {this, brace, bottomCap};
	}
}
