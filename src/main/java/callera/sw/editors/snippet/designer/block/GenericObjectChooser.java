/*
 * A field that names a game resource by a typed ID. The resource type is fixed when the field is
 * built. It is saved as an element named after the type with the trimmed ID in "eid", and read
 * back from an XMLObjectChooser. toCode turns the ID into an expression that fetches that
 * resource.
 */
package callera.sw.editors.snippet.designer.block;

import javax.swing.JTextField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.engine.input.IControl;
import callera.core.lib.Game;
import callera.sw.editors.snippet.designer.AttributeType;
import callera.sw.editors.snippet.designer.codebuilder.DesignModeCodeBuilder;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement;
import callera.sw.editors.snippet.designer.codebuilder.xml.XMLElement.XMLObjectChooser;

/**
 * A field naming a game resource (sound, font, actor type, scene, group, region, joint or
 * control) by its ID.
 */
@SuppressWarnings("serial")
public class GenericObjectChooser extends AbstractField
{
	private final AttributeType type;
	private final JTextField id = new JTextField(3);

	public GenericObjectChooser(AttributeType type)
	{
		this.type = type;
		// The tooltip shows which kind of resource the ID refers to.
		id.setToolTipText(type.getTag());
		add(id);
	}

	public void toCode(DesignModeCodeBuilder builder)
	{
		// Trimmed here as in toXML, so spaces typed around the ID reach neither code nor design.
		String eid = id.getText().trim();

		switch(type)
		{
			case CONTROL:
				// The ID must be a whole number for parseInt; the control's name is written in
				// quotes rather than its ID.
				IControl control = Game.getGame().getNewController().get(Integer.parseInt(eid));
				builder.append("\"", control.getName(), "\"");
				break;
			case SCENE:
				builder.append("GameModel.get().scenes.get(", eid, ")");
				break;
			case ACTORTYPE:
				builder.append("getActorType(", eid, ")");
				break;
			case ACTORGROUP:
				builder.append("getActorGroup(", eid, ")");
				break;
			default:
				String name = type.getTag();
				// Capitalizes the type's tag to build the call, so a tag "sound" with ID 5 gives
				// getSound(5).
				builder.append("get", name.substring(0, 1).toUpperCase(), name.substring(1), "(", eid, ")");
		}
	}

	@Override
	public Element toXML(Document doc)
	{
		Element e = doc.createElement(type.name());
		e.setAttribute("eid", id.getText().trim());
		return e;
	}

	@Override
	public void load(XMLElement e)
	{
		if(e instanceof XMLObjectChooser)
			id.setText(((XMLObjectChooser) e).eid);
	}
}
