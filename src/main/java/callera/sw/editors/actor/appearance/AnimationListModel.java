/*
 * Supplies a sprite's animations to a list. The constructor takes them from the sprite once and
 * orders them by ID, while added appends at the end without sorting and removed drops the entry.
 * The list therefore follows the sprite only while every change goes through these two calls.
 */
package callera.sw.editors.actor.appearance;

import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.DefaultListModel;

import callera.sw.data.EditableAnimation;
import callera.sw.data.EditableSprite;

/**
 * The animations of a sprite, in the order of their IDs.
 */
@SuppressWarnings("serial")
public final class AnimationListModel extends DefaultListModel<EditableAnimation>
{
	public AnimationListModel(EditableSprite sprite)
	{
		// The sort runs on this copy, so the sprite's own collection keeps its order.
		ArrayList<EditableAnimation> list = new ArrayList<EditableAnimation>(sprite.getAnimations());
		list.sort(new Comparator<EditableAnimation>()
		{
			@Override
			public int compare(EditableAnimation a1, EditableAnimation a2)
			{
				// Integer.compare cannot overflow, as subtracting two IDs could.
				return Integer.compare(a1.getID(), a2.getID());
			}
		});
		
		for(EditableAnimation a : list)
		{
			addElement(a);
		}
	}
	
	public void added(EditableAnimation a)
	{
		addElement(a);
	}
	
	public void removed(EditableAnimation a)
	{
		removeElement(a);
	}
}
