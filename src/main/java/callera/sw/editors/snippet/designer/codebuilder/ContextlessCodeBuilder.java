package callera.sw.editors.snippet.designer.codebuilder;

/**
 * A CodeBuilder implementation that writes and returns a String for a given
 * {@link CodeElement}.
 *
 */
public class ContextlessCodeBuilder extends CodeBuilder
{
    /**
     * A single reused instance. It never goes through writeToString, so it needs its own buffer
     * set up here.
     */
    private static final CodeBuilder instance;

    static
    {
        instance = new ContextlessCodeBuilder();
        instance.builder = new StringBuilder();
    }

    /**
     * Parse a {@link CodeElement} to a code String
     * @param e the CodeElement to parse
     * @return the text for the CodeElement, as a String
     */
    public static String get(CodeElement e)
    {
        // The buffer is cleared on every call, so the returned String must be taken before the
        // next call.
        instance.builder.setLength(0);
        e.toCode(instance);
        return instance.builder.toString();
    }

    /**
     * No field tracking here. Field calls are no-ops, and fillin writes nothing.
     */
    @Override
    public int currentFieldIndex()
    {
        return 0;
    }

    @Override
    public void nextField()
    {

    }

    @Override
    public CodeBuilder fillin()
    {
        return this;
    }

    @Override
    public CodeBuilder fillinAt(int i)
    {
        return this;
    }

    @Override
    public void writeToString()
    {

    }
}
