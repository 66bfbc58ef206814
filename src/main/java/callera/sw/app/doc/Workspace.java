package callera.sw.app.doc;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import com.jidesoft.swing.JideTabbedPane;

import callera.core.engine.snippet.ISnippet;
import callera.core.engine.actor.IActorType;
import callera.core.lib.AbstractResource;
import callera.core.lib.Game;
import callera.core.lib.scene.SceneModel;
import callera.sw.SW;
import callera.sw.Session;
import callera.sw.app.callbacks.AppCallback;
import callera.sw.lnf.Theme;
import callera.sw.editors.snippet.SnippetDesignEditor;
import callera.sw.editors.snippet.designer.SnippetDesigner;
import callera.sw.editors.scene.SceneTab;
import callera.sw.editors.actor.ActorTab;
import callera.sw.data.EditableTileset;
import callera.sw.editors.tileset.TilesetTab;
import callera.core.engine.sound.ISoundClip;
import callera.sw.editors.sound.SoundEditor;

/**
 * The tabs of the main window, one document each, found by title.
 */
public class Workspace extends JideTabbedPane
{
	private static final Logger log = Logger.getLogger(Workspace.class);

	private final Map<String, CalleraDoc> documents = new LinkedHashMap<String, CalleraDoc>();

	/**
	 * Editor states of closed resource tabs, by title, handed back when the resource opens again.
	 */
	private final Map<String, String> states = new HashMap<String, String>();

	/**
	 * Designers of closed behaviour tabs, by behaviour: the blocks live only there, so they stay
	 * open for the game's save and come back with the behaviour's next tab.
	 */
	private final Map<AbstractResource, SnippetDesigner> designers = new HashMap<AbstractResource, SnippetDesigner>();

	/** Set while the game closes or a tab reloads: a tab closed then keeps nothing. */
	private boolean forceClose;

	public Workspace()
	{
		setShowCloseButtonOnTab(true);
		setTabShape(JideTabbedPane.SHAPE_BOX);
		refreshTabStyle();
		setCloseAction(new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				int index = e.getSource() instanceof Component ? indexOfComponent((Component) e.getSource()) : -1;
				closeSingleDocument(getTitleAt(index < 0 ? getSelectedIndex() : index));
			}
		});
	}

	/**
	 * Plain tabs keep their own backgrounds; the titles of unselected ones take the light text
	 * colour, to read on the dark background behind them.
	 */
	private final ColorProvider plainColors = new ColorProvider()
	{
		@Override
		public Color getBackgroundAt(int index)
		{
			return null;
		}

		@Override
		public Color getForegroundAt(int index)
		{
			return index == getSelectedIndex() ? null : Theme.TEXT_COLOR;
		}

		@Override
		public float getGradientRatio(int index)
		{
			return 0;
		}
	};

	/**
	 * Fixed or variable tab width, coloured or plain tabs, as chosen in the preferences.
	 */
	public void refreshTabStyle()
	{
		setTabResizeMode(Session.instance().fixedWidthTabs() ? RESIZE_MODE_FIXED : RESIZE_MODE_NONE);
		setTabColorProvider(Session.instance().coloredTabs() ? ONENOTE_COLOR_PROVIDER : plainColors);
	}

	private void addDocument(CalleraDoc doc, int index)
	{
		documents.put(doc.getTitle(), doc);
		insertTab(doc.getTitle(), null, doc.getComponent(), null, index < 0 ? getTabCount() : index);
		setTabClosableAt(indexOfComponent(doc.getComponent()), doc.isClosable());
	}

	public void addNormalTab(Component c, String title, int index)
	{
		CalleraDoc doc = new CalleraDoc(title, null);
		doc.attach(c, null);
		addDocument(doc, index);
	}

	public void addUncloseableTab(Component c, String title)
	{
		CalleraDoc doc = new CalleraDoc(title, null);
		doc.attach(c, null);
		doc.setClosable(false);
		addDocument(doc, -1);
	}

	public boolean isDocumentOpened(String title)
	{
		return documents.containsKey(title);
	}

	public CalleraDoc getDocument(String title)
	{
		return documents.get(title);
	}

	public void setActiveDocument(String title)
	{
		CalleraDoc doc = documents.get(title);

		if(doc != null)
			setSelectedComponent(doc.getComponent());
	}

	private CalleraDoc getCurrentDocument()
	{
		int index = getSelectedIndex();
		return index < 0 ? null : documents.get(getTitleAt(index));
	}

	/**
	 * A tab closed on its own whose document is dirty first hands its edits to the game through its
	 * editor's save(true); under force-close it keeps nothing. An uncloseable document is kept, even
	 * under force-close: the centers are closed by their own force-close, which makes their tab
	 * closable first.
	 */
	public void closeSingleDocument(String title)
	{
		CalleraDoc doc = documents.get(title);

		if(doc == null || !doc.isClosable())
			return;

		if(doc.getResourceEditor() != null && doc.getResourceEditor().getEditorComponent() != null)
		{
			AbstractEditorComponent c = doc.getResourceEditor().getEditorComponent();

			if(!forceClose && doc.isDirty())
				c.save(true);
			if(!forceClose)
				states.put(title, c.exportState());
			if(!forceClose && c instanceof SnippetDesigner)
				designers.put(doc.getResource(), (SnippetDesigner) c);
			else
				c.close();
		}

		documents.remove(title);
		remove(doc.getComponent());
	}

	public void closeCurrentDocument()
	{
		CalleraDoc doc = getCurrentDocument();

		if(doc != null)
			closeSingleDocument(doc.getTitle());
	}

	public void closeAll()
	{
		for(String title : new ArrayList<String>(documents.keySet()))
			closeSingleDocument(title);
	}

	public void setForceClose(boolean b)
	{
		forceClose = b;
	}

	/**
	 * Forgets the editor states and designers of closed tabs.
	 */
	public void reset()
	{
		states.clear();

		for(SnippetDesigner d : designers.values())
			d.close();

		designers.clear();
	}

	public void nextDocument()
	{
		if(getTabCount() > 0)
			setSelectedIndex((getSelectedIndex() + 1) % getTabCount());
	}

	public void prevDocument()
	{
		if(getTabCount() > 0)
			setSelectedIndex((getSelectedIndex() - 1 + getTabCount()) % getTabCount());
	}

	/**
	 * The documents of open resources.
	 */
	public Set<CalleraDoc> getAllOpenedDocuments()
	{
		Set<CalleraDoc> docs = new LinkedHashSet<CalleraDoc>();

		for(CalleraDoc doc : documents.values())
			if(doc.getResource() != null)
				docs.add(doc);

		return docs;
	}

	public boolean isResourceOpen(AbstractResource r)
	{
		return getDocumentForResource(r) != null;
	}

	public CalleraDoc getDocumentForResource(AbstractResource r)
	{
		for(CalleraDoc doc : documents.values())
			if(doc.getResource() == r)
				return doc;

		return null;
	}

	/**
	 * Closes the current resource without keeping its changes, reads it again from the game
	 * folder in its place and opens what was last saved.
	 */
	public void reloadCurrentDocument()
	{
		CalleraDoc doc = getCurrentDocument();

		if(doc != null && doc.getResource() != null)
		{
			forceClose = true;
			closeSingleDocument(doc.getTitle());
			forceClose = false;
			states.remove(doc.getTitle());
			AbstractResource r = doc.getResource();

			try
			{
				r = Game.getGame().reread(r);
			}
			catch(IOException e)
			{
				log.error(e.getMessage(), e);
			}

			SW.get().getApp().getGameCenter().refreshPage(r);
			SW.get().getApp().tryOpenResource(r, false);
		}
	}

	public void openResource(AbstractResource r, boolean isNew, AppCallback callback)
	{
		CalleraDoc doc = getDocumentForResource(r);

		if(doc == null)
		{
			SW.get().getApp().tryOpenResource(r, isNew, callback);
		}
		else
		{
			setActiveDocument(doc.getTitle());

			if(callback != null)
				callback.callWhenDone(true);
		}
	}

	/**
	 * Called by OpenResourceTask on its background thread once the resource is loaded; the tab is
	 * made on the event thread.
	 */
	public void finishOpenResource(AbstractResource r, boolean isNew)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				CalleraDoc open = getDocumentForResource(r);

				if(open != null)
				{
					setActiveDocument(open.getTitle());
					return;
				}

				String title = r.getName();
				CalleraDoc doc = new CalleraDoc(title, r);
				AbstractEditor editor = createEditor(doc, r);

				if(editor == null)
				{
					log.error("No editor for " + r.getClass().getSimpleName() + " " + title);
					return;
				}

				doc.attach((Component) editor.getEditorComponent(), editor);
				addDocument(doc, -1);
				setActiveDocument(title);

				if(states.containsKey(title))
					editor.getEditorComponent().importState(states.remove(title));

				if(isNew)
					doc.markAsDirty();
			}
		});
	}

	/**
	 * The editor for the resource's type.
	 */
	private AbstractEditor createEditor(CalleraDoc doc, AbstractResource r)
	{
		if(r instanceof ISnippet)
			return new SnippetDesignEditor(doc, (ISnippet) r, designers.remove(r));
		if(r instanceof SceneModel)
			return new AbstractEditor(new SceneTab(doc, (SceneModel) r));
		if(r instanceof IActorType)
			return new AbstractEditor(new ActorTab(doc, (IActorType) r));
		if(r instanceof EditableTileset)
			return new AbstractEditor(new TilesetTab(doc, (EditableTileset) r));
		if(r instanceof ISoundClip)
			return new SoundEditor(doc, (ISoundClip) r);

		return null;
	}

	/**
	 * Gives the current tab the name of its resource.
	 */
	public void refreshCurrentTab()
	{
		CalleraDoc doc = getCurrentDocument();

		if(doc != null && doc.getResource() != null)
			retitle(doc, doc.getResource().getName());
	}

	public void refreshTabAfterRename(AbstractEditorComponent c, String oldName)
	{
		CalleraDoc doc = documents.get(oldName);

		if(doc != null && doc.getResource() != null)
			retitle(doc, doc.getResource().getName());
	}

	private void retitle(CalleraDoc doc, String title)
	{
		documents.remove(doc.getTitle());
		doc.setTitle(title);
		documents.put(title, doc);
		setTitleAt(indexOfComponent(doc.getComponent()), title);
	}

	/**
	 * Repaints the current tab after something it may show was deleted.
	 */
	public void onDeleteResource()
	{
		if(getSelectedComponent() != null)
		{
			getSelectedComponent().revalidate();
			getSelectedComponent().repaint();
		}
	}
}
