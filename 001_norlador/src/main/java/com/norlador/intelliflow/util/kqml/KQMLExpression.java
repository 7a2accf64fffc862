/*
 * Common interface for parsed KQML expressions; getKind returns one of the codes below, so callers
 * can tell words, strings, fixed strings and lists apart.
 */
package com.norlador.intelliflow.util.kqml;

public interface KQMLExpression {
  //expr::= expr_list |word | string | fixedstring
  public static final int EXPRESSION = 0;
  public static final int WORD = 1;
  public static final int STRING = 2;
  public static final int FIXED_STRING = 3;
  public static final int EXPRESSION_LIST = 4;
  public static final int QUOTATION = 5;

  public KQMLExpression getExpressionAt(int index);

  public int getKind();

  public String getValue();

  public String toString();

}
