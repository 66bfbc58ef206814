/*
 * Serializes an actor type into one "actor" DOM element. accepts() selects any IActorType, and
 * write() copies identity, physics-body and sprite settings into attributes, then appends a
 * snippets child built by SceneWriter. A DOMException during building is logged and the result
 * becomes null, so callers must handle a missing element.
 */
package callera.sw.io.write.resource;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import callera.core.api.Reference;
import callera.core.engine.actor.IActorType;
import callera.core.lib.Game;
import callera.core.lib.Resource;
import callera.core.lib.io.AbstractWriter;
import callera.core.lib.io.IOHelper;
import callera.sw.data.EditableSprite;

public final class ActorTypeWriter implements AbstractWriter
{
	private static final Logger log = Logger.getLogger(ActorTypeWriter.class);

	public boolean accepts(Resource r)
	{
		return r instanceof IActorType;
	}

	/**
	 * The document is used only to create nodes; the returned element is not attached to it, so
	 * the caller places it. The parameters ref, loc and originalID are not read here.
	 */
	public Element write(Document document, Game game, Resource r, Reference ref, IOHelper.WriteType loc, int originalID)
	{
		try
		{
			IActorType actorType = (IActorType) r;
			
			Element root = document.createElement("actor");
			root.setAttribute("id", String.valueOf(r.getID()));
			root.setAttribute("name", r.getName());
			root.setAttribute("desc", r.getDescription());
			root.setAttribute("shared", String.valueOf(r.isShared()));
			root.setAttribute("oid", String.valueOf(actorType.getOnlineID()));
			root.setAttribute("gid", String.valueOf(actorType.getGroupID()));

			root.setAttribute("atlasID", String.valueOf(actorType.getAtlasID()));

			root.setAttribute("physicsMode", String.valueOf(actorType.getPhysicsMode()));
			root.setAttribute("ascale", String.valueOf(actorType.getAutoScale()));
			root.setAttribute("continuous", String.valueOf(actorType.isContinuous()));
			root.setAttribute("pausable", String.valueOf(actorType.isPausable()));

			root.setAttribute("eventsnippetid", String.valueOf(actorType.getEventSnippetID()));

			root.setAttribute("adamp", String.valueOf(actorType.getBody().angularDamping));
			root.setAttribute("fixedrot", String.valueOf(actorType.getBody().fixedRotation));
			root.setAttribute("ldamp", String.valueOf(actorType.getBody().linearDamping));
			root.setAttribute("inertia", String.valueOf(actorType.getBody().massData.I));
			root.setAttribute("mass", String.valueOf(actorType.getBody().massData.mass));
			root.setAttribute("static", String.valueOf(actorType.getBody().isStatic));
			// A static body always records body type 0, whatever bodyType holds. For example,
			// isStatic true with bodyType 2 writes bodytype="0", while a non-static body writes
			// its own bodyType.
			root.setAttribute("bodytype", String.valueOf(actorType.getBody().isStatic ? 0 : actorType.getBody().bodyType));
			root.setAttribute("ignoreg", String.valueOf(actorType.getBody().ignoreGravity));
			root.setAttribute("fric", String.valueOf(actorType.getBody().friction));
			root.setAttribute("rest", String.valueOf(actorType.getBody().restitution));

			EditableSprite sprite = actorType.getSprite();
			// An actor type without a sprite is written with sprite id -1 rather than leaving the
			// attribute out.
			if(sprite == null)
			{
				root.setAttribute("sprite", String.valueOf(-1));
			}
			else
			{
				root.setAttribute("sprite", String.valueOf(actorType.getSprite().getID()));
			}

			root.appendChild(writeSnippets(document, actorType));

			return root;
		}
		catch(DOMException e)
		{
			log.error(e.getMessage(), e);
		}
		return null;
	}

	/**
	 * The Game comes from the global Game.getGame(), not from the game passed to write().
	 */
	private static Element writeSnippets(Document document, IActorType actorType)
	{
		return SceneWriter.writeSnippets(document, actorType.getSnippets(), Game.getGame());
	}
}
