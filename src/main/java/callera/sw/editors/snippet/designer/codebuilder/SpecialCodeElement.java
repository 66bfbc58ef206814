package callera.sw.editors.snippet.designer.codebuilder;

/**
 * The tokens of code templates: braces open and close an indented section, a newline starts an
 * indented line, "~" writes the next field of the block, "`" skips a field and "#n" writes field n.
 */
public abstract class SpecialCodeElement implements CodeElement
{
	public static final SpecialCodeElement LEFT_CURLY_BRACE = new SpecialCodeElement()
	{
		public void toCode(CodeBuilder builder)
		{
			builder.bb();
		}
	};

	public static final SpecialCodeElement RIGHT_CURLY_BRACE = new SpecialCodeElement()
	{
		public void toCode(CodeBuilder builder)
		{
			builder.eb();
		}
	};

	public static final SpecialCodeElement NEWLINE = new SpecialCodeElement()
	{
		public void toCode(CodeBuilder builder)
		{
			builder.nl();
		}
	};

	public static final SpecialCodeElement TILDE = new SpecialCodeElement()
	{
		public void toCode(CodeBuilder builder)
		{
			builder.fillin();
		}
	};

	public static final SpecialCodeElement BACK_TICK = new SpecialCodeElement()
	{
		public void toCode(CodeBuilder builder)
		{
			builder.nextField();
		}
	};

	public static class HashReplaceElement extends SpecialCodeElement
	{
		private final int index;

		public HashReplaceElement(int index)
		{
			this.index = index;
		}

		public void toCode(CodeBuilder builder)
		{
			builder.fillinAt(index);
		}
	}
}
