package callera.sw.editors.snippet.designer.block;

/**
 * Where a block's code begins and ends in the generated class (line from 1, column from 0).
 */
public class CodeRange
{
	public int beginLine, beginColumn, endLine, endColumn;

	public void beginAt(int line, int column)
	{
		beginLine = line;
		beginColumn = column;
	}

	public void endAt(int line, int column)
	{
		endLine = line;
		endColumn = column;
	}
}
