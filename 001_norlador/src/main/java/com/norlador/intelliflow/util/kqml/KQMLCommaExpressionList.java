/*
 * Holds an ordered list of comma expressions and prints them as a parenthesised, comma-separated
 * group. Because the list is itself a comma expression, lists can nest inside each other.
 */
package com.norlador.intelliflow.util.kqml;

import java.util.Vector;

public class KQMLCommaExpressionList implements KQMLCommaExpression{
  private Vector _commaExprList = new Vector();
  private int _kind = 0;

  public KQMLCommaExpressionList(){
    _kind = COMMA_EXPRESSION_LIST;
  }

  public void addCommaExpression(KQMLCommaExpression commaExpr){
    _commaExprList.add(commaExpr);
  }

  public int getListSize(){
    return _commaExprList.size();
  }

  public KQMLCommaExpression getCommaExpressionAt(int index){
    return (KQMLCommaExpression)_commaExprList.get(index);
  }

  /**
   * Returns the same element as getCommaExpressionAt, typed as the base interface; an out-of-range
   * index throws from the Vector.
   */
  public KQMLExpression getExpressionAt(int index){
    return (KQMLCommaExpression)_commaExprList.get(index);
  }

  public int getKind(){
    return _kind;
  }

  public String getValue(){
    return toString();
  }

  /**
   * Two elements a and b print as "(a,b)"; an empty list prints "()".
   */
  public String toString(){
    StringBuffer tmpstr = new StringBuffer();
    tmpstr.append("(");
    int size = _commaExprList.size();
    for(int i=0;i<size;i++){
      tmpstr.append(((KQMLCommaExpression)_commaExprList.get(i)).toString());
      if(i+1 < size)
        tmpstr.append(",");
    }
    tmpstr.append(")");
    return tmpstr.toString();
  }
}
