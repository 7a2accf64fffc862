/*
 * Holds an ordered list of expressions that prints as a parenthesised, space-separated group.
 * Elements may be any KQMLExpression, including nested lists.
 */
package com.norlador.intelliflow.util.kqml;

import java.util.Vector;

public class KQMLExpressionList implements KQMLExpression{
  private Vector _exprList = new Vector();
  private int _kind = 0;

  public KQMLExpressionList(){
    _kind = EXPRESSION_LIST;
  }

  public void addExpression(KQMLExpression expr){
    _exprList.add(expr);
  }

  public int getListSize(){
    return _exprList.size();
  }

  public KQMLExpression getExpressionAt(int index){
    return (KQMLExpression)_exprList.get(index);
  }

  public int getKind(){
    return _kind;
  }

  public String getValue(){
    return toString();
  }

  /**
   * Elements a and b print as "(a b)", and an empty list prints "()"; each element's own toString
   * supplies its text.
   */
  public String toString(){
    StringBuffer tmpstr = new StringBuffer();
    tmpstr.append("(");
    int size = _exprList.size();
    for(int i=0;i<size;i++){
      tmpstr.append(((KQMLExpression)_exprList.get(i)).toString());
      if(i+1 < size)
        tmpstr.append(" ");
    }
    tmpstr.append(")");
    return tmpstr.toString();
  }
}
