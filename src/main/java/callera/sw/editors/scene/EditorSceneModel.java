package callera.sw.editors.scene;

import java.util.Collection;

import callera.core.lib.scene.LayerBase;
import callera.core.lib.scene.SceneModel;

/**
 * The scene as the editor sees it: the scene model's sizes and layers, plus the hook that tells the
 * editor's views a layer changed.
 */
public class EditorSceneModel
{
	private final SceneModel model;
	private Runnable layerListener;

	public EditorSceneModel(SceneModel model)
	{
		this.model = model;
	}

	public SceneModel getModel()
	{
		return model;
	}

	public Collection<LayerBase> getLayers()
	{
		return model.getLayers();
	}

	public int getWidth()
	{
		return model.getWidth();
	}

	public int getHeight()
	{
		return model.getHeight();
	}

	public int getTileWidth()
	{
		return model.getTileWidth();
	}

	public int getTileHeight()
	{
		return model.getTileHeight();
	}

	public int getExtWidth()
	{
		return model.getExtWidth();
	}

	public int getExtHeight()
	{
		return model.getExtHeight();
	}

	public int getExtX()
	{
		return model.getExtX();
	}

	public int getExtY()
	{
		return model.getExtY();
	}

	/**
	 * Runs after a layer's name, lock, visibility or look changed.
	 */
	public void setLayerListener(Runnable r)
	{
		layerListener = r;
	}

	public void updateInformation(LayerBase layer)
	{
		if(layerListener != null)
			layerListener.run();
	}

	/**
	 * Case-sensitive, as resource names are.
	 */
	public boolean hasLayerWithName(String name)
	{
		for(LayerBase l : model.getLayers())
		{
			if(l.getName().equals(name))
				return true;
		}

		return false;
	}
}
