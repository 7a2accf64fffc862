/*
 * Writes text into a fixed, zero-based, inclusive column range of a line, padding short content
 * with spaces and cutting long content; when the range starts past the end of the line, the line
 * is padded first.
 */
package com.norlador.intelliflow.assign.parser;

/**
 * 列内容格式化
 *
 */
public class ColumnFormatter
{
    /**
     * Example: ori "abcdef", columns 2 to 3, content "XYZ" gives "ab" + "XY" + "ef" = "abXYef";
     * null content fills the range with spaces.
     */
    public static String format(String ori, int beginColumn, int endColumn, String content)
    {
        if (content == null)
        {
            content = "";
        }
        int len = ori.length();
        StringBuffer buffer = new StringBuffer();
        if (beginColumn < len)
        {
            buffer.append(ori.substring(0, beginColumn));
            appendColumn(buffer, content, beginColumn, endColumn);
            // Text after endColumn is kept only when the line runs past the range.
            if (endColumn < len - 1)
            {
                buffer.append(ori.substring(endColumn + 1));
            }
        }
        else
        {
            buffer.append(ori);
            // The range starts at or past the end of the line, so spaces fill the gap; ori "ab"
            // with beginColumn 4 gets two spaces before the field.
            int dis = beginColumn - len;
            for (int i = 0; i < dis; i++)
            {
                buffer.append(" ");
            }
            appendColumn(buffer, content, beginColumn, endColumn);
        }
        return buffer.toString();
    }

    private static void appendColumn(StringBuffer buffer, String content,
        int beginColumn, int endColumn)
    {
        int alen = endColumn - beginColumn + 1;
        int clen = content.length();
        if (clen < alen)
        {
            int dis = alen - clen;
            buffer.append(content);
            for (int i = 0; i < dis; i++)
            {
                buffer.append(" ");
            }
        }
        else if (clen > alen)
        {
            buffer.append(content.substring(0, alen));
        }
        else
        {
            buffer.append(content);
        }
    }
}
