package com.norlador.intelliflow.assign.parser;

/**
 * Lexical error of the token manager: a character that starts no token, or a string, character
 * literal or comment left open at the end of the text. The parser's public methods turn it into
 * a ParseException carrying this message.
 */
public class TokenError extends Error
{
	private static final long serialVersionUID = 3264707915281311286L;

	public TokenError(String message)
	{
		super(message);
	}
}
