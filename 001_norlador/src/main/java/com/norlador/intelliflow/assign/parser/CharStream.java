/*
 * Declares the character source a tokenizer reads from: reading and backing up characters, marking
 * where a token starts, giving its positions, image and suffix, and releasing it.
 */
package com.norlador.intelliflow.assign.parser;

public interface CharStream {
	
	char readChar() throws java.io.IOException;
	
	int getBeginLine();
	
	int getEndLine();
	
	int getBeginColumn();
	
	int getEndColumn();
	
	int getBufferPosition();
	
	int getBufferLimit();
	
	void backup(int amount);
	
	char beginToken() throws java.io.IOException;
	
	String getImage();
	
	char[] getSuffix(int len);
	
	void done();
}
