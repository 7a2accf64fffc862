package com.norlador.intelliflow.assign.parser;

/**
 * Describes the input token stream.
 */

public class Token implements java.io.Serializable {

	/**
	 * Fixed so that serialized tokens stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -2652085952828220970L;

	/**
   * An integer that describes the kind of this token.
   */
  public int kind;


  /** The line number of the first character of this Token. */
  public int beginLine;
  /** The column number of the first character of this Token. */
  public int beginColumn;
  /** The line number of the last character of this Token. */
  public int endLine;
  /** The column number of the last character of this Token. */
  public int endColumn;

  /**
   * The string image of the token.
   */
  public String image;

  /**
   * A reference to the next token.
   */
  public Token next;

  /**
   * A reference to a special token that occurs prior to this token.
   */
  public Token specialToken;

  /**
   * Returns the image.
   */
  @Override
  public String toString()
  {
     // Returns image unchanged, which is null until it is set.
     return image;
  }

  /**
   * Returns a new Token object.
   */ 
  public static final Token create(int ofKind)
  {
     switch(ofKind)
     {
       // Every kind yields a plain Token. ofKind is not stored, so callers must set kind
       // themselves.
       default : return new Token();
     }
  }

}
