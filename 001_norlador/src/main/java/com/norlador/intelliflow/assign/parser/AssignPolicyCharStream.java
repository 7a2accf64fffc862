/*
 * Feeds a policy string one character at a time to a tokenizer through CharStream, tracking the
 * line and column of each character. readChar advances curPos and the column. On a newline it
 * pushes that line's end column onto colsOfLine, so backup can restore the column when it steps
 * back over the newline. BeginToken marks where a token starts, and GetImage and GetSuffix slice
 * the string between that mark and curPos. The Reader method read returns 0 without filling the
 * buffer, and close does nothing.
 */
package com.norlador.intelliflow.assign.parser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

/**
 * <p>Title: 指派规则文件的预处理流</p>
 *
 * <p>Description: </p>
 *
 */
public class AssignPolicyCharStream extends Reader implements CharStream
{
    String policyStr = null;

    int policyStrLength = 0;

    int curPos = 0;

    /**
     * The curPos fields give the position of the next character to read. The lastChar fields give
     * the position of the character last returned.
     */
    int curPosLine = 1;
    int lastCharLine = 1;

    int curPosColumn = 1;
    int lastCharColumn = 1;

    int tokenBeginPos = 0;
    int tokenBeginLine = 0;
    int tokenBeginColumn = 0;

    ArrayList colsOfLine = null;

    public AssignPolicyCharStream(String policyStr)
    {
        this.policyStr = policyStr;
        // A null string is treated as empty, so the first readChar throws.
        if (policyStr == null)
        {
            policyStrLength = 0;
        }
        else
        {
            policyStrLength = policyStr.length();
        }
        curPos = 0;

        curPosLine = 1;
        curPosColumn = 1;

        lastCharLine = 1;
        lastCharColumn = 1;

        tokenBeginPos = 0;
        tokenBeginLine = 0;
        tokenBeginColumn = 0;

        colsOfLine = new ArrayList() ;
    }

    public char readChar() throws IOException
    {
        if (policyStr == null || curPos >= policyStrLength)
        {
            throw new IOException("已经到达文件末尾。");
        }
        else
        {
            char c = policyStr.charAt(curPos);
            curPos++;

            // These are captured before advancing, so getLine and getColumn report the character
            // just returned rather than the next one.
            lastCharLine = curPosLine;
            lastCharColumn = curPosColumn;

            if (c == '\n')
            {
                colsOfLine.add(new Integer(curPosColumn));
                curPosLine++;
                curPosColumn = 1;
            }
            else
            {
                curPosColumn++;
            }

            return c;
        }

    }

    public int getColumn()
    {
        return lastCharColumn;
    }

    public int getLine()
    {
        return lastCharLine;
    }

    public int getEndColumn()
    {
        return curPosColumn;
    }

    public int getEndLine()
    {
        return curPosLine;
    }

    public int getBeginColumn()
    {
        return tokenBeginColumn;
    }

    public int getBeginLine()
    {
        return tokenBeginLine;
    }

    /**
     * Callers must not back up past the start of the string, because curPos is decremented with no
     * lower bound.
     */
    public void backup(int amount)
    {
        if (amount <= 0)
        {
            return;
        }
        else
        {
            for (int i = 0; i < amount; i++)
            {
                curPos--;

                char c = policyStr.charAt(curPos);
                if (c == '\n')
                {
                    curPosLine--;
                    curPosColumn = ((Integer) colsOfLine.get(curPosLine - 1)).intValue();
                    colsOfLine.remove(curPosLine - 1);
                }
                else
                {
                    curPosColumn--;
                }

            }

            return;
        }
    }

    public char BeginToken() throws IOException
    {
        // The start is recorded before reading, so the token begins at the character this call
        // returns.
        tokenBeginPos = curPos;

        tokenBeginLine = curPosLine;
        tokenBeginColumn = curPosColumn;

        return readChar();
    }

    public String GetImage()
    {
        return policyStr.substring(tokenBeginPos, curPos);
    }

    /**
     * Returns the last len characters before curPos; len must not exceed curPos. With curPos 5 and
     * len 2, it copies the characters at indexes 3 and 4.
     */
    public char[] GetSuffix(int len)
    {
        char[] buf = new char[len];
        for (int i = 0; i < len; i++)
        {
            buf[i] = policyStr.charAt(curPos - len + i);
        }
        return buf;
    }

    public void Done()
    {
    }

    /**
     * These lowercase methods only delegate to the capitalized versions above.
     */
    public char beginToken() throws IOException
    {
        return BeginToken();
    }

    public String getImage()
    {
        return GetImage();
    }

    public char[] getSuffix(int len)
    {
        return GetSuffix(len);
    }

    public void done()
    {
        Done();
    }

    /**
     * Offset of the next char to read.
     */
    public int getBufferPosition()
    {
        return curPos;
    }

    public int getBufferLimit()
    {
        return policyStrLength;
    }

    public void close() throws IOException
    {
    }

    public int read(char[] cbuf, int off, int len) throws IOException
    {
        return 0;
    }

}
