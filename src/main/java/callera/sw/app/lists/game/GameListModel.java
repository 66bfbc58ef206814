package callera.sw.app.lists.game;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.AbstractListModel;

import callera.sw.util.FileHelper;
import callera.sw.util.Locations;

/**
 * The names of the game folders in the games folder, sorted: the games, or the kits (the folders
 * that hold a kit.xml).
 */
@SuppressWarnings("serial")
public class GameListModel extends AbstractListModel<String>
{
	private final ArrayList<String> names = new ArrayList<String>();

	public GameListModel(boolean games)
	{
		for(File dir : FileHelper.listDirs(new File(Locations.getGamesLocation())))
		{
			if(new File(dir, "game.xml").exists() && new File(dir, "kit.xml").exists() != games)
			{
				names.add(dir.getName());
			}
		}

		Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
	}

	public boolean contains(String name)
	{
		return names.contains(name);
	}

	@Override
	public int getSize()
	{
		return names.size();
	}

	@Override
	public String getElementAt(int index)
	{
		return names.get(index);
	}
}
