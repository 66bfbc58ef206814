/*
 * Holds one placed actor in a scene: its position, scale and angle, the previous values of those,
 * its layer and group IDs, and its own snippet variable values keyed by snippet ID. The full
 * constructor resolves the actor type from the game's resources through the reference, fills in a
 * default name and builds snippet values from the type's snippets when none are passed in. copy
 * and setTo duplicate instance data, and width and height are read from the type's sprite.
 */
package callera.core.lib.actor;

import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import callera.core.api.Reference;
import callera.core.engine.actor.IActorType;
import callera.core.engine.snippet.ISnippet;
import callera.core.engine.snippet.IVariable;
import callera.core.engine.snippet.SnippetInstance;
import callera.core.lib.Game;
import callera.sw.data.EditableSprite;
import callera.sw.editors.scene.Layer;

/**
 * An ActorInstance still needs its ActorType data
 */
public final class ActorInstance
{		
	private int instanceID;
	private String name;
	
	private int x;
	private int y;
	private float scaleX;	
	private float scaleY;
	private float angle;	
	private int oldX;
	private int oldY;
	private float oldScaleX;	
	private float oldScaleY;
	private float oldAngle;

	private int layerID;
	private int groupID;
	
	private Reference actorRef;	
	private IActorType actorType;
	private boolean isCustomized = false;
	private HashMap<Integer, SnippetInstance> snippetValues;

	private Layer layer;
	
	/**
	 * Leaves actorRef, actorType and snippetValues null; getWidth and getHeight dereference
	 * actorType and copy dereferences actorRef, so those calls need an instance built by the full
	 * constructor.
	 */
	public ActorInstance(int elementID, String name, int x, int y, int layerID, float angle, int group)
	{
		this.instanceID = elementID;
		this.name = name;
		this.x = x;
		this.y = y;
		this.layerID = layerID;
		this.scaleX = 1;
		this.scaleY = 1;		
		this.groupID = group;

		setAngle(angle);
	}

	public ActorInstance(int elementID, String name, int x, int y, int layerID, float angle, int group,
						 Reference actorRef, HashMap<Integer, SnippetInstance> snippetValues, boolean isCustomized)
	{
		this(elementID, name, x, y, layerID, angle, group);
		
		this.actorRef = actorRef;
		this.snippetValues = snippetValues;
		this.isCustomized = isCustomized;
		// actorRef must be non-null; the null checks below cover a lookup that yields no actor
		// type.
		actorType = (IActorType) Game.getGame().getResource(actorRef.getID());
		
		// Example: a type named "Player" and elementID 7 give "Player 7"; with no type the name is
		// "7".
		if(name == null || name.isEmpty())
		{
			if(actorType != null)
			{
				setName(actorType.getName() + " " + elementID);
			}

			else
			{
				setName(String.valueOf(elementID));
			}
		}
		
		// A map that is passed in is kept by reference, not copied, so copy() leaves the copy and
		// its source sharing one map.
		if(snippetValues == null)
		{
			this.snippetValues = new HashMap<Integer, SnippetInstance>();
			resetSnippetValues();
		}
	}
	
	/**
	 * Adds or replaces an entry for each snippet the actor type holds; the map is not cleared, so
	 * entries for other snippet IDs stay. Does nothing when actorType is null.
	 */
	public void resetSnippetValues()
	{
		if(actorType == null)
		{
			return;
		}
		
		if(snippetValues == null)
		{
			snippetValues = new HashMap<Integer, SnippetInstance>();
		}
		
		for(SnippetInstance inst : actorType.getSnippets().values())
		{			
			resetSnippetValues(inst);
		}
	}
	
	/**
	 * Builds a fresh SnippetInstance keeping only the keys that the game's snippet template
	 * declares as variables; if the template or its variable map is null, the result has no
	 * values. The enabled flag is read from the actor type's entry under the same snippet ID.
	 */
	private void resetSnippetValues(SnippetInstance inst)
	{
		if(inst == null || inst.getSnippet() == null)
		{
			return;
		}
		
		int instID = inst.getSnippet().getID();
		
		HashMap<Integer, Object> variables = new HashMap<Integer, Object>();
		ISnippet template = Game.getGame().getSnippetList().get(instID);
		
		for(Integer key : inst.getValues().keySet())
		{
			if(template != null && template.getVariables() != null)
			{
				IVariable v = template.getVariables().get(key);
				
				if(v == null)
				{
					continue;
				}
				
				// ArrayList.clone is shallow: the instance gets its own list, but the elements are
				// shared.
				if(inst.getValue(key) instanceof ArrayList)
				{
					variables.put(key, ((ArrayList<Object>) inst.getValue(key)).clone());
					continue;
				}
				
				variables.put(key, inst.getValue(key));
			}
		}
		
		boolean isEnabled = actorType.getSnippets().get(instID).isEnabled();
		
		snippetValues.put(instID, new SnippetInstance(instID, variables, isEnabled));
	}
	
	public int getID()
	{
		return instanceID;
	}
	
	public void setID(int id)
	{
		this.instanceID = id;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public int getX()
	{
		return x;
	}
	
	public int getOldX()
	{
		return oldX;
	}
	
	public void setX(int x)
	{
		this.x = x;
	}
	
	public void setOldX(int oldX)
	{
		this.oldX = oldX;
	}

	public int getY()
	{
		return y;
	}
	
	public int getOldY()
	{
		return oldY;
	}

	public void setY(int y)
	{		
		this.y = y;
	}
	
	public void setOldY(int oldY)
	{
		this.oldY = oldY;
	}

	public float getScaleX()
	{		
		return scaleX;
	}
	
	public float getScaleY()
	{
		return scaleY;
	}
	
	public float getOldScaleX()
	{
		return oldScaleX;
	}
	
	public float getOldScaleY()
	{
		return oldScaleY;
	}
	
	public void setScaleX(float scaleX)
	{
		this.scaleX = scaleX;
	}
	
	public void setScaleY(float scaleY)
	{
		this.scaleY = scaleY;
	}
	
	public void setOldScaleX(float oldScaleX)
	{
		this.oldScaleX = oldScaleX;
	}
	
	public void setOldScaleY(float oldScaleY)
	{
		this.oldScaleY = oldScaleY;
	}
	
	public float getAngle()
	{
		return angle;
	}
	
	public float getOldAngle()
	{
		return oldAngle;
	}
	
	public void setAngle(float angle)
	{
		this.angle = angle;
	}
	
	public void setOldAngle(float oldAngle)
	{
		this.oldAngle = oldAngle;
	}
	
	public int getLayerID()
	{
		return layerID;
	}
	
	public void setLayerID(int layerID)
	{
		this.layerID = layerID;
	}
	
	public int getActorGroup() 
	{
		return groupID;
	}
	
	public void setActorGroup(int actorGroup) 
	{
		this.groupID = actorGroup;
	}
	
	/**
	 * layer must be non-null; layerID is kept in step with it.
	 */
	public void setLayer(Layer layer)
	{
		this.layer = layer;
		setLayerID(layer.getID());
	}

	public Layer getLayer()
	{
		return layer;
	}
	
	/**
	 * Old position, scale and angle are not carried over and stay at their defaults. The snippet
	 * map is passed in directly, so both instances share it until setTo replaces it.
	 */
	public ActorInstance copy()
	{
		ActorInstance b =
			new ActorInstance(getID(), getName(), getX(), getY(), getLayerID(), getAngle(),
							  getActorGroup(), actorRef.copy(), snippetValues, isCustomized);
		
		b.actorType = actorType;
		b.setScaleX(getScaleX());
		b.setScaleY(getScaleY());
		
		return b;
	}
	
	/**
	 * Copies only the snippet values and the customized flag, not position, name, layer or actor
	 * type. Entries whose snippet is null are dropped, and the rest are keyed by snippet ID.
	 */
	public void setTo(ActorInstance ai)
	{
		// Taken before the field is replaced, so the loop still sees the original entries when ai
		// is this same instance.
		HashMap<Integer, SnippetInstance> sv = new HashMap<Integer, SnippetInstance>(ai.snippetValues);		
		snippetValues = new HashMap<Integer, SnippetInstance>();

		//Copy each snippet instance, giving list values their own copies
		for(SnippetInstance inst : sv.values())
		{
			SnippetInstance clone = inst.copy();

			for(Map.Entry<Integer,Object> val : inst.getValues().entrySet())
			{
				if(val.getValue() instanceof ArrayList)
				{
					clone.getValues().put(val.getKey(), ((ArrayList) val.getValue()).clone());
				}
			}

			if(inst.getSnippet() != null)
			{
				snippetValues.put(inst.getSnippet().getID(), clone);
			}
		}
		
		isCustomized = ai.isCustomized;
	}
	
	public HashMap<Integer, SnippetInstance> getSnippets()
	{
		return snippetValues;
	}
	
	public Reference getActorReference()
	{
		return actorRef;
	}
	
	public void setActorReference(Reference r)
	{
		// Stores a copy so later changes to r do not reach this instance; actorType is not looked
		// up again. r must be non-null.
		actorRef = r.copy();
	}
	
	public IActorType getActorType() 
	{
		return actorType;
	}

	/**
	 * Uses the first frame of the default animation, falls back to the sprite's own width when
	 * that frame has no image, and returns 16 when there is no sprite or animation. AWT's
	 * Image.getWidth returns -1 while the width is not yet known.
	 */
	public int getWidth()
	{
		EditableSprite s = actorType.getSprite();

		if(s != null && s.getAnimation(s.getDefaultAnimation()) != null)
		{
			Image img = s.getAnimation(s.getDefaultAnimation()).getImage(0);

			if(img == null) {
				return s.getWidth();
			} else {
				return img.getWidth(null);
			}
		}
		else
		{
			return 16;
		}
	}
	
	/**
	 * Follows the same rules as getWidth, for height.
	 */
	public int getHeight()
	{
		EditableSprite s = actorType.getSprite();

		if(s != null && s.getAnimation(s.getDefaultAnimation()) != null)
		{
			Image img = s.getAnimation(s.getDefaultAnimation()).getImage(0);

			if(img == null) {
				return s.getHeight();
			} else {
				return img.getHeight(null);
			}
		}
		else
		{
			return 16;
		}
	}

	public void setCustomized(boolean isCustomized) {
		this.isCustomized = isCustomized;
	}

	public boolean isCustomized() {
		return isCustomized;
	}
}
