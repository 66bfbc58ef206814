package callera.sw.editors.actor;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import callera.core.engine.actor.IActorType;
import callera.sw.SW;
import callera.sw.app.doc.AbstractEditorComponent;
import callera.sw.app.doc.CalleraDoc;
import callera.sw.data.EditableSprite;
import callera.sw.editors.actor.appearance.AnimationListModel;
import callera.sw.editors.actor.appearance.AppearancePage;
import callera.sw.editors.actor.collision.CollisionPage;
import callera.sw.loc.LanguagePack;

/**
 * Editor tab of an actor type: appearance, collision and properties pages. The first two work on
 * a copy of the actor's sprite, which save() hands back to the sprite.
 */
@SuppressWarnings("serial")
public final class ActorTab extends JPanel implements AbstractEditorComponent
{
	private static final LanguagePack lang = LanguagePack.get();
	
	private final CalleraDoc doc;
	private final IActorType model;
	private final EditableSprite workingSprite;
	private final AppearancePage appearancePage;
	private final CollisionPage collisionPage;
	private final PropertyPage propertyPage;
	
	public ActorTab(CalleraDoc doc, IActorType model)
	{
		super(new BorderLayout());
		this.doc = doc;
		this.model = model;
		
		workingSprite = model.getSprite().copy();
		
		// One list model for both pages, so an animation added on one shows on the other.
		AnimationListModel listModel = new AnimationListModel(workingSprite);
		
		JTabbedPane pages = new JTabbedPane();
		pages.addTab(lang.get("actor.appearance"), appearancePage = new AppearancePage(this, workingSprite, listModel));
		pages.addTab(lang.get("actor.collision"), collisionPage = new CollisionPage(this, workingSprite, listModel));
		pages.addTab(lang.get("actor.properties"), propertyPage = new PropertyPage(this, model));
		add(pages, BorderLayout.CENTER);
	}
	
	public CalleraDoc getDocument()
	{
		return doc;
	}
	
	/**
	 * Image files dropped on either page's animation list become frames on the appearance page,
	 * and go into the actor's sprite at once, so scenes draw them before the game is saved.
	 */
	public void filesDropped(File[] files)
	{
		appearancePage.addFrames(files);
		save(true);
	}
	
	public void rename(String name)
	{
		model.setName(name);
		SW.get().getWorkspace().refreshCurrentTab();
		doc.markAsDirty();
	}
	
	/**
	 * Puts the properties into the actor and the edited animations into its sprite, which is
	 * then written in full. saveToMemory makes no difference.
	 */
	@Override
	public void save(boolean saveToMemory)
	{
		propertyPage.save();
		
		EditableSprite sprite = model.getSprite();
		sprite.setTo(workingSprite);
		sprite.markAsMustWrite();
	}
	
	@Override
	public void close()
	{
		appearancePage.dispose();
		collisionPage.dispose();
		propertyPage.dispose();
	}
	
	/**
	 * This tab keeps no state, so the string is empty and importState ignores its input.
	 */
	@Override
	public String exportState()
	{
		return "";
	}
	
	@Override
	public void importState(String state)
	{
	}
}
