/*
 * Token kind numbers and printable token names for an identifier lexer; tokenImage is indexed by
 * kind.
 */
package com.norlador.intelliflow.util.idtest;

public interface IdTesterConstants {
  int EOF = 0;
  int COMPOSED_ID = 1;
  int ID = 2;
  int LETTER = 3;
  int DIGIT = 4;

  int DEFAULT = 0;

  String[] tokenImage = {
    "<EOF>",
    "<COMPOSED_ID>",
    "<ID>",
    "<LETTER>",
    "<DIGIT>",
  };

}
