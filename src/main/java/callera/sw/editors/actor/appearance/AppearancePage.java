/*
 * Edits the appearance of the actor's working sprite. The animation list sits on the left and the
 * current animation's frames are drawn in a row on the right, with buttons to add and remove
 * animations. switchEditor sets the animation that the frame view paints. Each animation in the
 * sprite at construction, and each one added later, is registered with the AnimationManager;
 * dispose unregisters those in the sprite at that moment. addAnimation, removeAnimation and
 * addFrames update the sprite, the list and the document's dirty flag together.
 */
package callera.sw.editors.actor.appearance;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.EnumSet;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

import callera.core.lib.Game;
import callera.core.lib.Game.Scale;
import callera.sw.Session;
import callera.sw.actions.AnimationManager;
import callera.sw.data.EditableAnimation;
import callera.sw.data.EditableSprite;
import callera.sw.data.Frame;
import callera.sw.editors.actor.ActorTab;
import callera.sw.lnf.Theme;
import callera.sw.loc.LanguagePack;
import callera.sw.util.UI;
import callera.sw.util.comp.GroupButton;
import callera.sw.util.gfx.ImageUtil;

/**
 * The actor's animations in a list, beside the frames of the selected one. Image files dropped on
 * the list become frames of the selected animation.
 */
@SuppressWarnings("serial")
public final class AppearancePage extends JPanel
{
	private static final Logger log = Logger.getLogger(AppearancePage.class);
	private static final LanguagePack lang = LanguagePack.get();
	
	private final ActorTab tab;
	private final EditableSprite sprite;
	private final AnimationListModel listModel;
	private final AnimationList list;
	private final GroupButton removeButton;
	
	/**
	 * This is the animation whose frames are shown. While it is null, the frame view paints only
	 * its background.
	 */
	private EditableAnimation current;
	
	/**
	 * Shows every frame of the current animation side by side, at the scale images are imported at.
	 */
	private final JComponent framesView = new JComponent()
	{
		@Override
		protected void paintComponent(Graphics g)
		{
			g.setColor(Theme.EDITOR_BG_COLOR);
			g.fillRect(0, 0, getWidth(), getHeight());
			// Frames start 10 pixels from the left, each followed by a 20 pixel gap.
			// getPreferredSize adds up the same widths, so the scrollable width matches what is
			// painted.
			int x = 10;
			
			for(int i = 0; current != null && i < current.getNumFrames(); i++)
			{
				Image img = current.getImage(i, Session.instance().getDefaultScale());
				g.setColor(Theme.TEXT_COLOR);
				// Frames are numbered from 1 above each image.
				g.drawString(String.valueOf(i + 1), x, 20);
				g.drawImage(img, x, 30, null);
				// The outline lies one pixel outside the image on every side: the image covers x
				// to x+w-1, and the rectangle runs from x-1 to x+w.
				g.drawRect(x - 1, 29, img.getWidth(null) + 1, img.getHeight(null) + 1);
				x += img.getWidth(null) + 20;
			}
		}
		
		@Override
		public Dimension getPreferredSize()
		{
			int x = 10;
			
			for(int i = 0; current != null && i < current.getNumFrames(); i++)
			{
				x += current.getImage(i, Session.instance().getDefaultScale()).getWidth(null) + 20;
			}
			
			// For example, frames 32 and 48 wide give 10 + 52 + 68 = 130. Only the width is
			// computed here.
			return new Dimension(x, 1);
		}
	};
	
	public AppearancePage(ActorTab tab, EditableSprite sprite, AnimationListModel listModel)
	{
		super(new BorderLayout());
		this.tab = tab;
		this.sprite = sprite;
		this.listModel = listModel;
		
		setBackground(Theme.EDITOR_BG_COLOR);
		
		// These registrations last for the page's lifetime; dispose removes them.
		for(EditableAnimation a : sprite.getAnimations())
		{
			AnimationManager.instance().addListener(a);
		}
		
		list = new AnimationList(sprite, this, listModel);
		
		GroupButton addButton = new GroupButton(0);
		addButton.setAction(new AbstractAction(lang.get("actor.anim.add"))
		{
			public void actionPerformed(ActionEvent e)
			{
				addAnimation();
			}
		});
		
		removeButton = new GroupButton(0);
		removeButton.setAction(new AbstractAction(lang.get("actor.anim.remove"))
		{
			public void actionPerformed(ActionEvent e)
			{
				removeAnimation();
			}
		});
		
		JPanel buttons = new JPanel(new GridLayout(2, 1));
		buttons.setOpaque(false);
		buttons.add(addButton);
		buttons.add(removeButton);
		
		JPanel left = new JPanel(new BorderLayout());
		left.setPreferredSize(new Dimension(260, 1));
		left.add(UI.createScrollPane(list), BorderLayout.CENTER);
		left.add(buttons, BorderLayout.SOUTH);
		
		JLabel hint = new JLabel(lang.get("actor.anim.drop"));
		hint.setForeground(Theme.TEXT_COLOR);
		hint.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		JPanel right = new JPanel(new BorderLayout());
		right.setOpaque(false);
		right.add(hint, BorderLayout.NORTH);
		right.add(UI.createScrollPane(framesView), BorderLayout.CENTER);
		
		add(left, BorderLayout.WEST);
		add(right, BorderLayout.CENTER);
		
		list.refresh();
		resetButtonStates();
	}
	
	public void switchEditor(EditableAnimation anim)
	{
		current = anim;
		framesView.revalidate();
		framesView.repaint();
	}
	
	/**
	 * The page never refuses a switch.
	 */
	public boolean switchEditor(EditableAnimation oldAnim, EditableAnimation newAnim)
	{
		switchEditor(newAnim);
		return true;
	}
	
	public void resetButtonStates()
	{
		// removeAnimation acts on the selected value, so the button is enabled only while an
		// animation is selected.
		removeButton.setEnabled(list.getSelectedIndex() != -1);
	}
	
	/**
	 * Adds an empty animation with the next free ID and a name no other animation has, and selects it.
	 */
	public EditableAnimation addAnimation()
	{
		// The ID is taken once and never changes, even if the name needs another number.
		int id = sprite.getNextID();
		String name = lang.get("actor.anim.name") + " " + id;
		
		// For example, with next ID 3 and the name for 3 already taken, the numbers 4, 5 and so on
		// are tried until a name is free, while the ID stays 3. The prefix comes from the language
		// pack.
		for(int n = id + 1; sprite.doesNameExist(name); n++)
		{
			name = lang.get("actor.anim.name") + " " + n;
		}
		
		EditableAnimation a = new EditableAnimation(sprite.getID(), id, name);
		// The animation goes into the sprite before the list, so the sprite already holds it when
		// the list shows and selects it.
		sprite.addAnimation(a);
		AnimationManager.instance().addListener(a);
		list.added(a);
		// The second argument scrolls the new entry into view.
		list.setSelectedValue(a, true);
		tab.getDocument().markAsDirty();
		
		return a;
	}
	
	private void removeAnimation()
	{
		EditableAnimation a = list.getSelectedValue();
		// These steps undo addAnimation in order: the sprite, then the manager, then the list.
		sprite.removeAnimation(a);
		AnimationManager.instance().removeListener(a);
		list.removed(a);
		list.refresh();
		resetButtonStates();
		tab.getDocument().markAsDirty();
	}
	
	/**
	 * Each image file, in name order, becomes the next frame of the selected animation (a new
	 * animation when none is selected). The image is taken to be at the import scale of the
	 * preferences and resized for the game's other scales. Files that are no image are skipped.
	 */
	public void addFrames(File[] files)
	{
		// With no selection, a new animation is created and selected first, so dropped files
		// always land in an animation.
		EditableAnimation a = list.getSelectedValue() == null ? addAnimation() : list.getSelectedValue();
		Scale from = Session.instance().getDefaultScale();
		// Scale.X1 is added besides the enabled scales, so each frame also gets a 1x image.
		EnumSet<Scale> scales = EnumSet.copyOf(Game.getGame().projectScales.getEnabledScales());
		scales.add(Scale.X1);
		
		// Sorting a copy leaves the caller's array as it was. File ordering compares path names as
		// text, so "walk10.png" comes before "walk2.png".
		File[] sorted = files.clone();
		Arrays.sort(sorted);
		
		for(File f : sorted)
		{
			BufferedImage img = null;
			
			try
			{
				// ImageIO.read returns null when no installed reader handles the file. That case
				// and a read error both skip the file.
				img = ImageIO.read(f);
			}
			catch(IOException e)
			{
				log.error(e.getMessage(), e);
			}
			
			if(img == null)
			{
				continue;
			}
			
			for(Scale scale : scales)
			{
				// For example, with from.value 2 and scale.value 1, a 64x32 image gives 32x16.
				// Multiplying before dividing keeps small sizes from collapsing early, and
				// Math.max keeps at least one pixel.
				int w = Math.max(1, (int) (img.getWidth() * scale.value / from.value));
				int h = Math.max(1, (int) (img.getHeight() * scale.value / from.value));
				// At its own scale the image is stored unchanged; only the other scales are
				// resampled, using the resize method from the preferences.
				a.addFrame(new Frame(scale == from ? img : ImageUtil.scale(img, w, h, Session.instance().getResizeMethod())), scale);
			}
		}
		
		list.repaintAnimation(a);
		// Switching to the animation makes the frame view resize and repaint with the new frames.
		switchEditor(a);
		tab.getDocument().markAsDirty();
	}
	
	public void dispose()
	{
		for(EditableAnimation a : sprite.getAnimations())
		{
			// This matches the registrations made in the constructor and in addAnimation.
			AnimationManager.instance().removeListener(a);
		}
		
		list.dispose();
	}
}
