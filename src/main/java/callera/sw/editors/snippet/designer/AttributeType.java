package callera.sw.editors.snippet.designer;

import java.util.Locale;

/**
 * The type of a block field, a block's return value or an attribute: its tag in the XML files and
 * its Haxe type.
 */
public enum AttributeType
{
	VOID("void", "Void"),
	NUMBER("number", "Float"),
	BOOLEAN("boolean", "Bool"),
	TEXT("text", "String"),
	ACTOR("actor", "Actor"),
	ACTORTYPE("actortype", "ActorType"),
	ACTORGROUP("actorgroup", "Group"),
	ANIMATION("animation", "String"),
	COLOR("color", "Int"),
	CONTROL("control", "String"),
	FONT("font", "Font"),
	GAME_ATTRIBUTE("game-attribute", "String"),
	JOINT("joint", "B2Joint"),
	LIST("list", "Array<Dynamic>"),
	MAP("map", "Map<String, Dynamic>"),
	REGION("region", "Region"),
	SCENE("scene", "Scene"),
	SOUND("sound", "Sound"),
	CODE_BLOCK("code-block", "Dynamic"),
	DROPDOWN("dropdown", "Dynamic"),
	OBJECT("anything", "Dynamic");

	private final String tag;
	private final String typeHX;

	private AttributeType(String tag, String typeHX)
	{
		this.tag = tag;
		this.typeHX = typeHX;
	}

	public String getTag()
	{
		return tag;
	}

	public String getTypeHX()
	{
		return typeHX;
	}

	/**
	 * Reads a tag or constant name in any case, and the aliases the files use ("bool", "string",
	 * "float", "attached-block"). An empty or unknown tag is VOID.
	 */
	public static AttributeType fromTag(String tag)
	{
		String t = tag.toLowerCase(Locale.ENGLISH);

		for(AttributeType type : values())
		{
			if(type.tag.equals(t) || type.name().toLowerCase(Locale.ENGLISH).equals(t))
				return type;
		}

		switch(t)
		{
			case "bool": return BOOLEAN;
			case "string": return TEXT;
			case "float": return NUMBER;
			case "attached-block": return OBJECT;
			default: return VOID;
		}
	}
}
