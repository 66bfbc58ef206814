package callera.sw.editors.actor.appearance;

import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import misc.comp.FileDrop;

import callera.core.lib.sprite.Animated;
import callera.sw.SW;
import callera.sw.actions.AnimationManager;
import callera.sw.data.EditableAnimation;
import callera.sw.data.EditableSprite;
import callera.sw.editors.actor.collision.CollisionPage;
import callera.sw.lnf.Theme;

/**
 * Basic list that handles rendering, selection and removal of an animation.
 */
@SuppressWarnings("serial")
public final class AnimationList extends JList<EditableAnimation> 
									implements ListSelectionListener, 
												Animated 
{	
	/**
	 * State variable of whether the list is using the collision page or the 
	 * appearance page.
	 */
	private boolean collisionMode = false;
	
	/**
	 * Reference to the appearance page.
	 */
	private AppearancePage appearance;	
	
	/**
	 * Reference to the collision page.
	 */
	private CollisionPage collision;	
	
	/**
	 * Reference to the working model shared across the editor.
	 */
	private EditableSprite workingModel;	
	
	/**
	 * Reference to model of the list.
	 */
	private AnimationListModel listModel;		

	/**
	 * Constants for this list view's cell size.
	 */
	private static final int WIDTH = 76;
	/**
	 * Cells are a fixed 76 x 76 pixels.
	 */
	private static final int HEIGHT = 76;
	
	/**
	 * Keeps track of the previously selected index, restored when the editor 
	 * refuses to switch to the new selection.
	 */
	private int oldIndex = -1;
	
	/**
	 * Creates a list view for an animation that is part of appearance page.
	 * @param workingModel the working copy of the appearance of the actor.
	 * @param appearance the appearance page that created this instance.
	 * @param listModel the model of the list.
	 */
	public AnimationList(EditableSprite workingModel, AppearancePage appearance, 
						 AnimationListModel listModel) 
	{		
		this(workingModel, appearance, null, listModel);		
	}
	
	/**
	 * Creates a list view for an animation that is part of the collision page.
	 * @param workingModel the working copy of the appearance of the actor.
	 * @param collision the collision page that created this instance.
	 * @param listModel the model of the list.
	 */
	public AnimationList(EditableSprite workingModel, CollisionPage collision, 
						 AnimationListModel listModel)
	{		
		this(workingModel, null, collision, listModel);
	}

	/** 
	 * Private constructor for the list that handles which editor to control.
	 */
	private AnimationList(EditableSprite workingModel, 
						  AppearancePage appearance,
						  CollisionPage collision, 
						  AnimationListModel listModel) 
	{		
		super(listModel);
		this.appearance = appearance;		
		this.collision = collision;
		// Exactly one page is non-null; which one decides the mode used everywhere else.
		this.collisionMode = collision != null;
		this.workingModel = workingModel;	
		this.listModel = listModel;
				
		setCellRenderer(new AnimationListRenderer(this));		
		
		setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
				
		setBackground(Theme.BG_COLOR);		
		
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);		
		
		setLayoutOrientation(JList.HORIZONTAL_WRAP);
		setFixedCellWidth(WIDTH);
		setFixedCellHeight(HEIGHT);
		// With HORIZONTAL_WRAP, -1 fits as many cells per row as the visible width allows and
		// wraps the rest.
		setVisibleRowCount(-1);
		
		addListSelectionListener(this);
		
		// Receives animation ticks until dispose() or endAnimation() removes it.
		AnimationManager.instance().addListener(this);
		
		new FileDrop(this, getBorder(), true, new FileDrop.Listener()
		{
			public void filesDropped(File[] files) 
			{
				SW.get().handleDrop(AnimationList.this, files);
			}
			
			public void stringDropped(String data, String source){}
		});
	}	
	
	/**
	 * Returns the working sprite associated with this list.
	 */
	public EditableSprite getWorkingModel() 
	{
		return workingModel;
	}
	
	/**
	 * Releases the page references and listeners and clears the list model.
	 */
	public void dispose() 
	{		
		appearance = null;	
		collision = null;
		workingModel = null;
		
		// After dispose() the page and model fields are null, so no other method may be called on
		// this list.
		AnimationManager.instance().removeListener(this);

		removeListSelectionListener(this);
		
		listModel.clear();
		listModel = null;
	}

	/**
	 * When an animation is added.
	 */
	public void added(EditableAnimation a) 
	{
		listModel.added(a);
	}

	public void removed(EditableAnimation a) 
	{
		listModel.removed(a);
	}
	
	/**
	 * Refresh the list, selecting the first animation if there is one, and 
	 * switch the editor to the selection.
	 */
	public void refresh() 
	{				
		//Making first selection
		if (listModel.getSize() > 0)
		{
			setSelectedIndex(0);
		}
		
		if (collisionMode)
		{
			collision.switchEditor(getSelectedValue());
		}
		else 
		{
			appearance.switchEditor(getSelectedValue());
		}
	}

	/**
	 * An animation has refreshed (i.e. added or removed a frame) 
	 * - repaint cell in list!
	 * @param a the editable animation whose frame count has changed
	 */
	public void repaintAnimation(EditableAnimation a) 
	{
		int index = listModel.indexOf(a);		
		
		// indexOf gives -1 for an animation not in this list; then nothing is repainted.
		if (index != -1) repaint(getCellBounds(index, index));
	}
	
	/**
	 * Refresh all the animations.
	 * @param timeElapsed the elapsed time since last tick
	 */
	public void refreshAnimation(int timeElapsed) 
	{		
		//Ensure that editor is displayed.
		if (!collisionMode && appearance.isVisible())
		{
			repaint();
		}
		else if (collisionMode && collision.isVisible())
		{
			repaint();	
		}
	}
	
	/**
	 * Nothing to do when animations are paused.
	 */
	public void pauseAnimation() {}
	
	/**
	 * End all the animations.
	 */
	public void endAnimation() 
	{
		AnimationManager.instance().removeListener(this);
	}		
	
	/** 
	 * When the selected index changes, the owning page switches its editor.
	 */
	public void valueChanged(ListSelectionEvent e)
	{				
		// Intermediate events during a selection gesture are skipped; only the final selection is
		// handled.
		if (!e.getValueIsAdjusting())
		{
			if (!collisionMode)
			{
				appearance.resetButtonStates();
			}
			
			//Change an animation
			if(getSelectedIndex() != -1)
			{
				// False on the first selection (oldIndex -1) or when removals leave oldIndex past
				// the end. In that case the editor switches without asking.
				boolean withinBounds = oldIndex >= 0 && oldIndex < listModel.size();
				
				boolean switchRefused = false;
				
				EditableAnimation selectedAnim = getSelectedValue();
				
				if(!withinBounds)
				{
					if (collisionMode)
					{
						collision.switchEditor(selectedAnim);
					}
					else
					{						
						appearance.switchEditor(selectedAnim);
					}
				}
				else
				{
					EditableAnimation a = listModel.get(oldIndex);
					
					if (collisionMode)
					{
						// The two-argument switchEditor returns false when the page refuses the
						// change. The selection is then put back.
						switchRefused = !collision.switchEditor(a, selectedAnim);
					}
					else 
					{						
						switchRefused = !appearance.switchEditor(a, selectedAnim);
					}
				}
				
				if(withinBounds && switchRefused)
				{					
					// This re-enters valueChanged with the previous animation as both old and new
					// selection, and leaves oldIndex unchanged.
					setSelectedIndex(oldIndex);
				}
				
				// Remembered so a later refused switch can restore it.
				oldIndex = getSelectedIndex();
			}
		}
	}
}
