package com.norlador.intelliflow.util.kqml;

/**
 *         note:a word
 */
public  class KQMLWord implements KQMLExpression,KQMLCommaExpression
{
    private String value  = null;
    private int kind        = 0;

    public KQMLWord(String value)
    {
        // Kind 1 marks a word. toString returns value unchanged, including null.
        kind            = 1;
        this.value     = value;
    }

    /**
     *         note:implements the usage:"this is a word, but return a list"
     */
    public KQMLExpression getExpressionAt(int i)
    {
        // The index is ignored, so a word acts as a one-element list.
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
     *         note:get word's value,equal to toString()
     */
    public String getValue()
    {
        return value;
    }

    /**
     *         note:get the string of word
     */
    @Override
	public String toString()
    {
        return value;
    }
}
