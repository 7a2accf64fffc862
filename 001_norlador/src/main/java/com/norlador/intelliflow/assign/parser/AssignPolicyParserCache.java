/*
 * Static, synchronized pool of AssignPolicyParser objects. getParser removes the oldest pooled
 * parser, or builds a new one when the pool is empty. returnParser appends a parser for later
 * reuse. The pool has no size limit, and returned parsers are stored as they are.
 */
package com.norlador.intelliflow.assign.parser;

import java.util.LinkedList;

/**
 * <p>Title: 本地AssignPolicyParser对象缓存池</p>
 *
 * <p>Description: 复用解析器对象，减小创建对象消耗</p>
 *
 */
public class AssignPolicyParserCache
{
    private static AssignPolicyParserCache parserCache = new
                                                          AssignPolicyParserCache();

    private static LinkedList parserList = new LinkedList();

    public synchronized static AssignPolicyParser getParser()
    {
        if (parserList.isEmpty())
        {
            return new AssignPolicyParser();
        }
        else
        {
            return (AssignPolicyParser) parserList.removeFirst();
        }
    }

    public synchronized static void returnParser(AssignPolicyParser parser)
    {
        parserList.addLast(parser);
    }

    public synchronized static int getCacheSize()
    {
        return parserList.size();
    }

}
