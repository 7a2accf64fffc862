package com.norlador.intelliflow.assign.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * The character stream the parser builds over a Reader or an InputStream. The whole text is read
 * at once and handed to AssignPolicyCharStream, which keeps it in memory, so the token manager
 * can back up any distance (a WHILE loop goes back to its keyword for every pass).
 */
public class CharStreamReader extends AssignPolicyCharStream
{
	public CharStreamReader(Reader stream, int startline, int startcolumn)
	{
		super(readAll(stream));
		setStart(startline, startcolumn);
	}

	public CharStreamReader(InputStream stream, int startline, int startcolumn)
	{
		this(new InputStreamReader(stream), startline, startcolumn);
	}

	public void reInit(Reader stream, int startline, int startcolumn)
	{
		policyStr = readAll(stream);
		policyStrLength = policyStr.length();
		curPos = 0;
		tokenBeginPos = 0;
		tokenBeginLine = 0;
		tokenBeginColumn = 0;
		colsOfLine = new ArrayList();
		setStart(startline, startcolumn);
	}

	public void reInit(InputStream stream, int startline, int startcolumn)
	{
		reInit(new InputStreamReader(stream), startline, startcolumn);
	}

	private void setStart(int startline, int startcolumn)
	{
		curPosLine = startline;
		lastCharLine = startline;
		curPosColumn = startcolumn;
		lastCharColumn = startcolumn;
	}

	/**
	 * The text of the reader; a reader that fails gives the text read up to the failure.
	 */
	private static String readAll(Reader stream)
	{
		StringBuffer buffer = new StringBuffer();
		char[] buf = new char[1024];
		try
		{
			int len;
			while ((len = stream.read(buf, 0, buf.length)) > 0)
			{
				buffer.append(buf, 0, len);
			}
		}
		catch (IOException ex)
		{
			// the text read so far is parsed
		}
		return buffer.toString();
	}
}
