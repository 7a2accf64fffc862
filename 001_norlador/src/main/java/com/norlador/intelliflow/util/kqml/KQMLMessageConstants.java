package com.norlador.intelliflow.util.kqml;

public interface KQMLMessageConstants {

  int EOF = 0;
  int EOS = 6;  
  int SINGLE_QUOTE = 7;
  int UPPER_QUOTE = 8;
 
  int COLON = 9;
  int LBRICKET = 10;  
  int RBRICKET = 11;  
  int COMMA = 12;  
  int STRING = 13; 
  int SPECIAL = 14; 
  int ALPHABETIC = 15; 
  int NUMERIC = 16; 
  int NUMBER = 17; 
  int CHARACTER = 18;  
  int WORD = 19; 
  int FIXED_STRING = 22;
  
  int DEFAULT = 0;
  int BeginFixedString = 1;
  int NoFixedStringEnd = 2;
  int FixedStringEnd = 3;   
  
  int HavingFixedString = 4;
  int ProcessingFixedString = 5;

  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\r\"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\f\"",
    "\"\\u0000\"",
    "\"\\'\"",
    "\"`\"",
    "\":\"",
    "\"(\"",
    "\")\"",
    "\",\"",
    "<STRING>",
    "<SPECIAL>",
    "<ALPHABETIC>",
    "<NUMERIC>",
    "<NUMBER>",
    "<CHARACTER>",
    "<WORD>",
    "\"#\"",
    "<token of kind 21>",
    "<FIXED_STRING>",
    "\"\\\"\"",
    "<token of kind 24>",
  };

}
