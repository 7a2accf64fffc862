/*
 * Marks expressions that may appear inside a comma-separated list, and adds that list's kind code.
 */
package com.norlador.intelliflow.util.kqml;

public interface KQMLCommaExpression extends KQMLExpression {
  //comma expr::=quotation|expr_list
  public static final int COMMA_EXPRESSION_LIST = 6;
}
