package com.norlador.intelliflow.util.kqml;

/**
 *         note:a quotation
 */
public class KQMLQuotation implements KQMLExpression,KQMLCommaExpression
{
    private  KQMLCommaExpression commaExpression = null;
    private  int kind = 0;

    /**
     * Kind 5 marks a quotation. A null ce makes getValue and toString throw NullPointerException.
     */
    public KQMLQuotation(KQMLCommaExpression ce)
    {
        kind = 5;
        this.commaExpression = ce;
    }

    /**
     *         note:get comma expression
     */
    public KQMLCommaExpression getCommaExpression()
    {
        return commaExpression;
    }

    /**
     *         note:implements the usage:"this is a word, but return a list"
     */
    public  KQMLExpression getExpressionAt(int i)
    {

        // The index is ignored, so a quotation acts as a one-element list.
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
     *         note:get the quoted expression's value, without the leading quote
     */
    public String getValue()
    {
        return commaExpression.toString();
    }

    /**
     *         note:get the string of quotation
     */
    @Override
	public String toString()
    {
        // Same as getValue with a single quote in front.
        StringBuffer sb = new StringBuffer();
        sb.append("'");
        sb.append(commaExpression.toString());
        return sb.toString();
    }
}
