package com.norlador.intelliflow.assign.parser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.norlador.intelliflow.flowmodel.xml.BizVariable;
import com.norlador.intelliflow.flowmodel.xml.BizVariableSet;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;

/**
 * Token manager of the assignment policy language. It cuts the text of a CharStreamReader into
 * the tokens of ParserConstants: blanks and comments (// to the end of the line, and /* ... *&#47;)
 * are skipped; keywords are case sensitive; names are Java identifiers (so Chinese names are
 * allowed); numbers are decimal integers and floating point numbers; strings are in double quotes
 * and characters in single quotes, both with backslash escapes; operators take the longest match.
 * <p>
 * lastPosition describes the last token returned. In replacing mode every scanned piece of text
 * is copied to output, with names of business variables replaced by the variable names.
 */
public class TokenManager implements ParserConstants
{
	private static final Map keywords = new HashMap();

	static
	{
		// every kind whose image is a quoted word is a keyword
		for (int kind = 0; kind < tokenImage.length; kind++)
		{
			String image = tokenImage[kind];
			if (image.length() > 2 && image.charAt(0) == '"'
					&& Character.isJavaIdentifierStart(image.charAt(1)))
			{
				keywords.put(image.substring(1, image.length() - 1), new Integer(kind));
			}
		}
	}

	/**
	 * Operators and separators by image, longest first within each first character.
	 */
	private static final String[] operators = {
		">>>", "<<", ">>", "<=", ">=", "==", "!=", "++", "--", "||", "&&",
		"(", ")", "{", "}", "[", "]", ";", ",", ".", ":", "=", "+", "-", "*", "/", "%",
		"~", "|", "&", "^", "!", "<", ">"
	};

	private static final Map operatorKinds = new HashMap();

	static
	{
		for (int i = 0; i < operators.length; i++)
		{
			for (int kind = 0; kind < tokenImage.length; kind++)
			{
				if (tokenImage[kind].equals("\"" + operators[i] + "\""))
				{
					operatorKinds.put(operators[i], new Integer(kind));
				}
			}
		}
	}

	CharStreamReader input_stream;

	/**
	 * Where the last token stands in the text.
	 */
	public Position lastPosition = new Position();

	/**
	 * Replacing mode (replaceBizNamesInExpression): the scanned text is copied to output with
	 * business names replaced. variableSet and bizVariables are the names looked up then.
	 */
	boolean replacing = false;

	StringBuffer output = new StringBuffer();

	VariableSet variableSet = null;

	BizVariableSet bizVariables = null;

	private int previousKind = EOF;

	public TokenManager(CharStreamReader stream)
	{
		input_stream = stream;
	}

	public void reInit(CharStreamReader stream)
	{
		input_stream = stream;
		lastPosition = new Position();
		previousKind = EOF;
	}

	/**
	 * Reads the next token. At the end of the text it returns a token of kind EOF, again on every
	 * further call.
	 *
	 * @throws TokenError on text that is no token
	 */
	public Token nextToken()
	{
		for (;;)
		{
			char c;
			try
			{
				c = input_stream.beginToken();
			}
			catch (IOException ex)
			{
				Token eof = new Token();
				eof.kind = EOF;
				eof.image = "";
				eof.beginLine = eof.endLine = input_stream.getEndLine();
				eof.beginColumn = eof.endColumn = input_stream.getEndColumn();
				int pos = input_stream.getBufferPosition();
				setPosition(eof, pos, pos - 1);
				return eof;
			}

			int beginLine = input_stream.getBeginLine();
			int beginColumn = input_stream.getBeginColumn();
			int startOffset = input_stream.getBufferPosition() - 1;

			if (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f')
			{
				copy(input_stream.getImage());
				continue;
			}

			if (c == '/')
			{
				int next = read();
				if (next == '/')
				{
					skipLineComment();
					copy(input_stream.getImage());
					continue;
				}
				if (next == '*')
				{
					skipBlockComment(beginLine, beginColumn);
					copy(input_stream.getImage());
					continue;
				}
				unread(next);
			}

			int kind;
			if (Character.isJavaIdentifierStart(c))
			{
				int ch;
				while ((ch = read()) != -1 && Character.isJavaIdentifierPart((char) ch))
				{
				}
				unread(ch);
				Integer keyword = (Integer) keywords.get(input_stream.getImage());
				kind = (keyword == null) ? IDENTIFIER : keyword.intValue();
			}
			else if (isDigit(c) || (c == '.' && isDigit(peek())))
			{
				kind = scanNumber(c);
			}
			else if (c == '"')
			{
				scanQuoted('"', beginLine, beginColumn);
				kind = STRING_LITERAL;
			}
			else if (c == '\'')
			{
				scanQuoted('\'', beginLine, beginColumn);
				kind = CHARACTER_LITERAL;
			}
			else
			{
				kind = scanOperator(c, beginLine, beginColumn);
			}

			Token token = new Token();
			token.kind = kind;
			token.image = input_stream.getImage();
			token.beginLine = beginLine;
			token.beginColumn = beginColumn;
			token.endLine = input_stream.getEndLine();
			token.endColumn = input_stream.getEndColumn() - 1;
			setPosition(token, startOffset, input_stream.getBufferPosition() - 1);

			if (replacing)
			{
				output.append(kind == IDENTIFIER && previousKind != DOT
						? replaceBizName(token.image) : token.image);
			}
			previousKind = kind;
			return token;
		}
	}

	private void setPosition(Token token, int startOffset, int endOffset)
	{
		lastPosition.startLine = token.beginLine;
		lastPosition.startColumn = token.beginColumn;
		lastPosition.line = token.endLine;
		lastPosition.column = token.endColumn;
		lastPosition.text = token.image;
		lastPosition.startOffset = startOffset;
		lastPosition.bufferPos = endOffset;
	}

	/**
	 * Digits, then an optional fraction and an optional exponent: "12" is an INTEGER_LITERAL,
	 * "1.5", ".5", "1." and "2e3" are FLOATING_POINT_LITERALs.
	 */
	private int scanNumber(char first)
	{
		boolean isFloat = (first == '.');
		int ch;
		while ((ch = read()) != -1 && isDigit((char) ch))
		{
		}
		if (!isFloat && ch == '.')
		{
			isFloat = true;
			while ((ch = read()) != -1 && isDigit((char) ch))
			{
			}
		}
		if (ch == 'e' || ch == 'E')
		{
			int digit = read();
			boolean signed = (digit == '+' || digit == '-');
			if (signed)
			{
				digit = read();
			}
			if (isDigit(digit))
			{
				isFloat = true;
				while ((ch = read()) != -1 && isDigit((char) ch))
				{
				}
			}
			else
			{
				// no exponent: the 'e' starts the next token
				unread(digit);
				if (signed)
				{
					input_stream.backup(1);
				}
			}
		}
		unread(ch);
		return isFloat ? FLOATING_POINT_LITERAL : INTEGER_LITERAL;
	}

	/**
	 * Reads up to the closing quote; a backslash takes the next character with it.
	 */
	private void scanQuoted(char quote, int line, int column)
	{
		for (;;)
		{
			int ch = read();
			if (ch == -1 || ch == '\n' || ch == '\r')
			{
				throw new TokenError((quote == '"' ? "字符串" : "字符") + "常量没有结束, 行号: " + line
						+ " 列号: " + column);
			}
			if (ch == '\\')
			{
				if (read() == -1)
				{
					throw new TokenError((quote == '"' ? "字符串" : "字符") + "常量没有结束, 行号: "
							+ line + " 列号: " + column);
				}
			}
			else if (ch == quote)
			{
				return;
			}
		}
	}

	private int scanOperator(char first, int line, int column)
	{
		for (int i = 0; i < operators.length; i++)
		{
			String op = operators[i];
			if (op.charAt(0) != first)
			{
				continue;
			}
			int matched = 1;
			while (matched < op.length())
			{
				int ch = read();
				if (ch != op.charAt(matched))
				{
					unread(ch);
					break;
				}
				matched++;
			}
			if (matched == op.length())
			{
				return ((Integer) operatorKinds.get(op)).intValue();
			}
			input_stream.backup(matched - 1);
		}
		throw new TokenError("词法错误: 非法字符 '" + first + "', 行号: " + line + " 列号: " + column);
	}

	private void skipLineComment()
	{
		int ch;
		while ((ch = read()) != -1 && ch != '\n' && ch != '\r')
		{
		}
		unread(ch);
	}

	private void skipBlockComment(int line, int column)
	{
		int prev = 0;
		int ch;
		while ((ch = read()) != -1)
		{
			if (prev == '*' && ch == '/')
			{
				return;
			}
			prev = ch;
		}
		throw new TokenError("注释没有结束, 行号: " + line + " 列号: " + column);
	}

	/**
	 * In replacing mode, a name that is no variable but the business name of one is replaced by
	 * that variable's name.
	 */
	private String replaceBizName(String name)
	{
		if (variableSet != null)
		{
			if (variableSet.getVariable(name) != null)
			{
				return name;
			}
			for (java.util.Iterator it = variableSet.getNameSet().iterator(); it.hasNext();)
			{
				Variable var = variableSet.getVariable((String) it.next());
				if (var != null && name.equals(var.getBizName()))
				{
					return var.getName();
				}
			}
		}
		if (bizVariables != null)
		{
			for (int i = 0; i < bizVariables.getBizVariableCount(); i++)
			{
				BizVariable bizVar = bizVariables.getBizVariable(i);
				if (name.equals(bizVar.getBizName()) && bizVar.getName() != null)
				{
					return bizVar.getName();
				}
			}
		}
		return name;
	}

	private void copy(String text)
	{
		if (replacing)
		{
			output.append(text);
		}
	}

	private int read()
	{
		try
		{
			return input_stream.readChar();
		}
		catch (IOException ex)
		{
			return -1;
		}
	}

	private int peek()
	{
		int ch = read();
		unread(ch);
		return ch;
	}

	/**
	 * Gives back a character read by read(); the end of the text (-1) was never read.
	 */
	private void unread(int ch)
	{
		if (ch != -1)
		{
			input_stream.backup(1);
		}
	}

	private static boolean isDigit(char c)
	{
		return c >= '0' && c <= '9';
	}

	private static boolean isDigit(int c)
	{
		return c >= '0' && c <= '9';
	}

	/**
	 * Line, column and offsets of the last token. Lines and columns start at 1 and offsets at 0;
	 * line and column are those of the token's last character, bufferPos its offset.
	 */
	public class Position
	{
		int startLine;
		int startColumn;
		int line;
		int column;
		String text = "";
		int startOffset;
		int bufferPos;

		public int getStartLine()
		{
			return startLine;
		}

		public int getStartColumn()
		{
			return startColumn;
		}

		public int getLine()
		{
			return line;
		}

		public int getColumn()
		{
			return column;
		}

		public String getText()
		{
			return text;
		}

		/**
		 * Moves the text back so that the next token is read from amount characters before the
		 * end of this token: amount = bufferPos - startOffset + 1 of an earlier token puts the
		 * stream back on that token.
		 */
		public void setBufferPos(int amount)
		{
			int target = bufferPos + 1 - amount;
			input_stream.backup(input_stream.getBufferPosition() - target);
			previousKind = EOF;
		}
	}
}
