package com.norlador.intelliflow.util.kqml;

/**
 *         note:a string, written in double quotes; a double quote or backslash inside is
 *         escaped with a backslash
 */
public class KQMLString implements KQMLExpression,KQMLCommaExpression
{
    private String image = null;
    private String value = null;
    private int kind     = 0;

    /**
     * Takes the token image as written, quotes and escapes included.
     */
    public KQMLString(String image)
    {
        // Kind 2 marks a string.
        kind       = STRING;
        this.image = image;
        this.value = removeEscapesAndQuotes(image);
    }

    /**
     *         note:implements the usage:"this is a word, but return a list"
     */
    public KQMLExpression getExpressionAt(int i)
    {
        // The index is ignored, so a string acts as a one-element list.
        return this;
    }

    /**
     *         note:get kind
     */
    public int getKind()
    {
        return kind;
    }

    /**
     *         note:get string's value, without quotes and escapes
     */
    public String getValue()
    {
        return value;
    }

    /**
     *         note:get the string as written, with quotes and escapes
     */
    @Override
	public String toString()
    {
        return image;
    }

    /**
     *         note:escape each double quote and backslash with a backslash; the quotes around
     *         the string are not added
     */
    public static String addEscapes(String str)
    {
        StringBuffer sb = new StringBuffer(str.length() + 8);
        for (int i = 0; i < str.length(); i++)
        {
            char ch = str.charAt(i);
            if (ch == '"' || ch == '\\')
            {
                sb.append('\\');
            }
            sb.append(ch);
        }
        return sb.toString();
    }

    /**
     *         note:drop the quotes around the string and turn each escaped character back into
     *         itself, the reverse of addEscapes
     */
    public static String removeEscapesAndQuotes(String str)
    {
        int begin = 0;
        int end = str.length();
        if (end >= 2 && str.charAt(0) == '"' && str.charAt(end - 1) == '"')
        {
            begin = 1;
            end = end - 1;
        }
        StringBuffer sb = new StringBuffer(end - begin);
        for (int i = begin; i < end; i++)
        {
            char ch = str.charAt(i);
            if (ch == '\\' && i + 1 < end)
            {
                i++;
                ch = str.charAt(i);
            }
            sb.append(ch);
        }
        return sb.toString();
    }
}
