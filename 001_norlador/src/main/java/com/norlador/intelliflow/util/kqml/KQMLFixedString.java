/*
 * Represents a fixed string whose text form is '#', then a length, then a double quote, then
 * Base64 text; it keeps both that text and the bytes it stands for. Values come either from
 * parsing through the String constructor or from setByteValue, and toString rebuilds the text form
 * from the stored text.
 */
package com.norlador.intelliflow.util.kqml;

import com.norlador.intelliflow.util.Base64;

import java.io.IOException;

public class KQMLFixedString implements KQMLExpression, KQMLCommaExpression{
  private byte[] _byteValue = null;
  private String _strValue = null;
  private int _kind = 0;

  public KQMLFixedString(){
    _kind = FIXED_STRING;
  }

  /**
   * Rejects input that is null, empty, does not start with '#', or has no quote. For '#12"...',
   * the digits "12" between '#' and the quote become valueLen.
   */
  public KQMLFixedString(String fixedStr)throws ParseException{
    _kind = FIXED_STRING;
    if(fixedStr == null || fixedStr.equals("") || fixedStr.charAt(0)!= '#'){
      throw new ParseException("Invalid fixed string format.");
    }

    int valueLen = 0;
    int quoteIndex = fixedStr.indexOf("\"");
    if(quoteIndex < 0){
      throw new ParseException("Invalid fixed string format.");
    }
    String numStr = fixedStr.substring(1,quoteIndex);

    try{
      valueLen = Integer.parseInt(numStr);
      // A zero length such as '#0"' returns with both values still null, so getByteLength gives 0
      // and toString gives '#0"'.
      if(valueLen == 0)
        return;
    }catch(Exception ex){
      throw new ParseException("Invalid fixed string format.");
    }

    try{
      _strValue = fixedStr.substring(quoteIndex + 1);
      _byteValue = Base64.decode(_strValue);
    }catch(Exception ex){
      throw new ParseException("Fixed string format exrror.");
    }

  }

  public void setByteValue(byte[] byteValue)throws IOException{
    _byteValue = byteValue;
    _strValue = Base64.encodeToString(byteValue,false);
  }

  public int getByteLength(){
    if(_byteValue == null) return 0;
    return _byteValue.length;
  }

  public int getLength(){
    return getByteLength();
  }

  public KQMLExpression getExpressionAt(int index){
    return this;
  }

  public int getKind(){
    return _kind;
  }

  public String getValue(){
    return _strValue;
  }

  public byte[] getByteValue(){
    return _byteValue;
  }

  public String toString(){
    StringBuffer tmp = new StringBuffer(32768);
    // Stored text of 8 characters gives '#8"' followed by that text.
    if(_strValue == null || _strValue.length() == 0)
      return "#0\"";
    tmp.append("#");
    tmp.append(String.valueOf(_strValue.length())+ "\"");
    tmp.append(_strValue);
    return tmp.toString();
  }
}
