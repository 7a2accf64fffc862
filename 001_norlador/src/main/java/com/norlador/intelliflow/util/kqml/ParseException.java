package com.norlador.intelliflow.util.kqml;

public class ParseException extends Exception
{

	private static final long serialVersionUID = -3294427934981873247L;
	/**
	 * Creates an exception for a parse error with the fields "currentToken",
	 * "expectedTokenSequences", and "tokenImage" set. The boolean flag
	 * "specialConstructor" is also set to true so that getMessage builds the
	 * error message from these fields.
	 */
	public ParseException(Token currentTokenVal,
			int[][] expectedTokenSequencesVal, String[] tokenImageVal)
	{
		super("");
		specialConstructor = true;
		currentToken = currentTokenVal;
		expectedTokenSequences = expectedTokenSequencesVal;
		tokenImage = tokenImageVal;
	}

	/**
	 * Constructing the exception in this manner makes the exception behave in
	 * the normal way - i.e., as documented in the class "Throwable". The fields
	 * "currentToken", "expectedTokenSequences", and "tokenImage" do not contain
	 * relevant information.
	 */

	public ParseException()
	{
		super();
		specialConstructor = false;
	}

	public ParseException(String message)
	{
		super(message);
		specialConstructor = false;
	}

	/**
	 * True if the exception was created with the token information.
	 */
	protected boolean specialConstructor;

	/**
	 * This is the last token that has been consumed successfully. The token
	 * following this token is the first error token.
	 */
	public Token currentToken;

	/**
	 * Each entry in this array is an array of integers. Each array of integers
	 * represents a sequence of tokens (by their ordinal values) that is
	 * expected at this point of the parse.
	 */
	public int[][] expectedTokenSequences;

	/**
	 * The token images used to describe the encountered and expected tokens.
	 */
	public String[] tokenImage;

	/**
	 * It uses "currentToken" and "expectedTokenSequences" to generate a parse
	 * error message and returns it.
	 */
	@Override
	public String getMessage()
	{
		// Without token data, the plain message from Throwable is used.
		if (!specialConstructor)
		{
			return super.getMessage();
		}
		String expected = "";
		int maxSize = 0;
		// Each sequence must be non-empty, or reading its last element is out of range. A sequence
		// whose last token is not kind 0 is shown with a trailing "...".
		for (int i = 0; i < expectedTokenSequences.length; i++)
		{
			if (maxSize < expectedTokenSequences[i].length)
			{
				maxSize = expectedTokenSequences[i].length;
			}
			for (int j = 0; j < expectedTokenSequences[i].length; j++)
			{
				expected += tokenImage[expectedTokenSequences[i][j]] + " ";
			}
			if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0)
			{
				expected += "...";
			}
			expected += eol + "    ";
		}
		String retval = "Encountered \"";
		// Shows as many tokens after currentToken as the longest expected sequence, stopping at
		// the kind 0 end token. currentToken.next must not be null.
		Token tok = currentToken.next;
		for (int i = 0; i < maxSize; i++)
		{
			if (i != 0)
				retval += " ";
			if (tok.kind == 0)
			{
				retval += tokenImage[0];
				break;
			}
			retval += add_escapes(tok.image);
			tok = tok.next;
		}
		retval += "\" at line " + currentToken.next.beginLine + ", column "
				+ currentToken.next.beginColumn;
		retval += "." + eol;
		if (expectedTokenSequences.length == 1)
		{
			retval += "Was expecting:" + eol + "    ";
		}
		else
		{
			retval += "Was expecting one of:" + eol + "    ";
		}
		retval += expected;
		return retval;
	}

	/**
	 * The end of line string for this machine.
	 */
	protected String eol = System.getProperty("line.separator", "\n");

	/**
	 * Used to convert raw characters to their escaped version when these raw
	 * version cannot be used as part of an ASCII string literal.
	 */
	protected String add_escapes(String str)
	{
		StringBuffer retval = new StringBuffer();
		char ch;
		for (int i = 0; i < str.length(); i++)
		{
			switch (str.charAt(i))
			{
			// NUL characters are dropped from the output.
			case 0:
				continue;
			case '\b':
				retval.append("\\b");
				continue;
			case '\t':
				retval.append("\\t");
				continue;
			case '\n':
				retval.append("\\n");
				continue;
			case '\f':
				retval.append("\\f");
				continue;
			case '\r':
				retval.append("\\r");
				continue;
			case '\"':
				retval.append("\\\"");
				continue;
			case '\'':
				retval.append("\\\'");
				continue;
			case '\\':
				retval.append("\\\\");
				continue;
			default:
				if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e)
				{
					String s = "0000" + Integer.toString(ch, 16);
					retval.append("\\u" + s.substring(s.length() - 4, s.length()));
				}
				else
				{
					retval.append(ch);
				}
				continue;
			}
		}
		return retval.toString();
	}

}
