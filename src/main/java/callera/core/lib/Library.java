package callera.core.lib;

/**
 * A code library the game's generated code imports: its type and the import lines it needs.
 */
public class Library
{
	private final String type;
	private final String importList;

	public Library(String type, String importList)
	{
		this.type = type;
		this.importList = importList;
	}

	public String getType()
	{
		return type;
	}

	public String getImportList()
	{
		return importList;
	}
}
