package callera.core.engine.actor;

import java.util.HashMap;

import org.jbox2d.collision.shapes.MassData;

import callera.core.api.Reference;
import callera.core.engine.snippet.SnippetInstance;
import callera.core.lib.Game;
import callera.core.lib.Resource;
import callera.sw.data.EditableSprite;

/**
 * A kind of actor: its group, physics body, behaviours, and the sprite (a resource of its own,
 * found by ID) that gives its appearance and collision shapes.
 */
public class IActorType extends Resource
{
	private int groupID;
	private final int atlasID;
	private final int physicsMode;
	private final float autoScale;
	private final boolean continuous;
	private final boolean pausable;
	private final int eventSnippetID;
	private final Body body;
	private final int spriteID;
	private final HashMap<Integer, SnippetInstance> snippets;
	
	public IActorType(Reference ref, String name, String desc, boolean shared, int onlineID, int groupID, int atlasID, int physicsMode, float autoScale, boolean continuous, boolean pausable, int eventSnippetID, Body body, int spriteID, HashMap<Integer, SnippetInstance> snippets)
	{
		super(name, desc, ref);
		this.shared = shared;
		this.onlineID = onlineID;
		this.groupID = groupID;
		this.atlasID = atlasID;
		this.physicsMode = physicsMode;
		this.autoScale = autoScale;
		this.continuous = continuous;
		this.pausable = pausable;
		this.eventSnippetID = eventSnippetID;
		this.body = body;
		this.spriteID = spriteID;
		this.snippets = snippets;
	}
	
	public int getGroupID()
	{
		return groupID;
	}
	
	public void setGroupID(int id)
	{
		groupID = id;
	}
	
	public int getAtlasID()
	{
		return atlasID;
	}
	
	public int getPhysicsMode()
	{
		return physicsMode;
	}
	
	public float getAutoScale()
	{
		return autoScale;
	}
	
	public boolean isContinuous()
	{
		return continuous;
	}
	
	public boolean isPausable()
	{
		return pausable;
	}
	
	public int getEventSnippetID()
	{
		return eventSnippetID;
	}
	
	public Body getBody()
	{
		return body;
	}
	
	/**
	 * The game's sprite of this actor, pointed back at it, or null when the game has none by that ID.
	 */
	public EditableSprite getSprite()
	{
		Resource r = Game.getGame().getResource(spriteID);
		
		if(r instanceof EditableSprite)
		{
			((EditableSprite) r).setParent(getID());
			return (EditableSprite) r;
		}
		
		return null;
	}
	
	public HashMap<Integer, SnippetInstance> getSnippets()
	{
		return snippets;
	}
	
	/**
	 * How the actor's physics body behaves.
	 */
	public static class Body
	{
		public float angularDamping;
		public boolean fixedRotation;
		public float linearDamping;
		public MassData massData = new MassData();
		public boolean isStatic;
		public int bodyType;
		public boolean ignoreGravity;
		public float friction;
		public float restitution;
	}
}
