/*
 * An actor field offering three choices in a combo box. IDS, CODES and the combo's items line up
 * by index: the localized label is shown, the ID is saved in the design and the code is emitted in
 * the generated class.
 */
package callera.sw.editors.snippet.designer.block;

import javax.swing.JComboBox;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.engine.snippet.ISnippet;
import callera.sw.editors.snippet.designer.AttributeType;
import callera.sw.editors.snippet.designer.codebuilder.DesignModeCodeBuilder;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLObjectChooser;
import callera.sw.loc.LanguagePack;

/**
 * An actor field: this actor, the last created or the last collided actor.
 */
@SuppressWarnings("serial")
public class BlockSceneObjectChooser extends AbstractField
{
	/**
	 * Saved in the design under "eid"; their order must match CODES and the combo items.
	 */
	private static final String[] IDS = {"this", "lastcreated", "lastcollided"};
	private static final String[] CODES = {"actor", "getLastCreatedActor()", "actor.getLastCollidedActor()"};

	private final ISnippet snippet;
	private final JComboBox<String> box = new JComboBox<String>();

	public BlockSceneObjectChooser(ISnippet snippet)
	{
		this.snippet = snippet;
		for(String id : IDS)
			box.addItem(LanguagePack.get().get("designer.actor." + id));
		add(box);
	}

	public ISnippet getSnippet()
	{
		return snippet;
	}

	public void toCode(DesignModeCodeBuilder builder)
	{
		// The selected index picks the code, so choice 1 emits getLastCreatedActor().
		builder.append(CODES[box.getSelectedIndex()]);
	}

	@Override
	public Element toXML(Document doc)
	{
		// The element is named after the enum constant, "ACTOR".
		Element e = doc.createElement(AttributeType.ACTOR.name());
		e.setAttribute("eid", IDS[box.getSelectedIndex()]);
		return e;
	}

	@Override
	public void load(XMLElement e)
	{
		if(e instanceof XMLObjectChooser)
		{
			// An eid that matches no ID leaves the selection as it was, the first choice for a new
			// field.
			for(int i = 0; i < IDS.length; i++)
			{
				if(IDS[i].equals(((XMLObjectChooser) e).eid))
					box.setSelectedIndex(i);
			}
		}
	}
}
