package com.norlador.intelliflow.assign.parser;

/**
 * Token kinds of the assignment policy language and the images the parser prints in its syntax
 * error messages. The kind numbers are the ones the parser's grammar methods test. Kinds whose
 * image is written in angle brackets and that the token manager never returns (12, 58, 59, 83)
 * are reserved numbers the grammar does not use; 64 to 66, 68, 72 and 73 name the parts that
 * the literal and identifier tokens are built from.
 */
public interface ParserConstants
{
	int EOF = 0;

	// Blanks and comments, skipped by the token manager
	int SPACE = 1;
	int TAB = 2;
	int NEWLINE = 3;
	int RETURN_CHAR = 4;
	int FORM_FEED = 5;
	int SINGLE_LINE_COMMENT = 6;
	int MULTI_LINE_COMMENT = 7;
	int FORMAL_COMMENT = 8;
	int COMMENT_START = 9;
	int COMMENT_END = 10;

	// Blocks and statements
	int DECLARE = 11;
	int RESERVED_12 = 12;
	int END = 13;
	int STATEMENT = 14;
	int IF = 15;
	int THEN = 16;
	int ELSE = 17;
	int CASE = 18;
	int WHEN = 19;
	int GLOBAL = 20;
	int WHILE = 21;
	int DO = 22;
	int SKIP = 23;
	int ACQUIESCENTPASS = 24;
	int PRINT = 25;
	int PRINTLN = 26;
	int RETURN = 27;

	// Types of declared variables
	int STRING = 28;
	int INTEGER = 29;
	int DOUBLE = 30;
	int BOOLEAN = 31;
	int RECORD = 32;
	int LIST = 33;
	int MAP = 34;
	int PARTICIPANT_SET = 35;
	int OBJECT = 36;

	// Set operators
	int IN = 37;
	int IS = 38;
	int EMPTY = 39;
	int CONTAINS = 40;
	int MINUS = 41;
	int UNION = 42;
	int INTERSECT = 43;
	int EXCLUDE = 44;
	int INCLUDE = 45;

	// Assignment functions
	int ASSIGN_BY_UNIT = 46;
	int ASSIGN_BY_POSITION = 47;
	int ASSIGN_BY_GROUP = 48;
	int ASSIGN_BY_STAFF = 49;
	int PROCESS_INITIATOR = 50;
	int EXECUTOR_OF = 51;
	int DEFAULT = 52;
	int EXECUTOR_OF_NODE = 53;
	int OWNER_OF_NODE = 54;
	int ASSIGNMENT_OF_NODE = 55;
	int NEW = 56;
	int ALL_POSITION = 57;
	int RESERVED_58 = 58;
	int RESERVED_59 = 59;

	// Literals and names
	int NULL = 60;
	int TRUE = 61;
	int FALSE = 62;
	int FLOATING_POINT_LITERAL = 63;
	int EXPONENT = 64;
	int DECIMAL_DIGITS = 65;
	int FRACTION = 66;
	int INTEGER_LITERAL = 67;
	int DIGIT = 68;
	int CHARACTER_LITERAL = 69;
	int STRING_LITERAL = 70;
	int IDENTIFIER = 71;
	int LETTER = 72;
	int PART_LETTER = 73;

	// Separators
	int LPAREN = 74;
	int RPAREN = 75;
	int LBRACE = 76;
	int RBRACE = 77;
	int LBRACKET = 78;
	int RBRACKET = 79;
	int SEMICOLON = 80;
	int COMMA = 81;
	int DOT = 82;
	int RESERVED_83 = 83;
	int COLON = 84;

	// Operators
	int ASSIGN = 85;
	int PLUS = 86;
	int SUB = 87;
	int STAR = 88;
	int SLASH = 89;
	int REM = 90;
	int INCR = 91;
	int DECR = 92;
	int SC_OR = 93;
	int SC_AND = 94;
	int TILDE = 95;
	int BIT_OR = 96;
	int BIT_AND = 97;
	int XOR = 98;
	int BANG = 99;
	int EQ = 100;
	int NE = 101;
	int LT = 102;
	int GT = 103;
	int LE = 104;
	int GE = 105;
	int LSHIFT = 106;
	int RSIGNEDSHIFT = 107;
	int RUNSIGNEDSHIFT = 108;

	/**
	 * Printable image of each kind, indexed by kind.
	 */
	String[] tokenImage = {
		"<EOF>",
		"\" \"",
		"\"\\t\"",
		"\"\\n\"",
		"\"\\r\"",
		"\"\\f\"",
		"<SINGLE_LINE_COMMENT>",
		"<MULTI_LINE_COMMENT>",
		"<FORMAL_COMMENT>",
		"\"/*\"",
		"\"*/\"",
		"\"DECLARE\"",
		"<RESERVED_12>",
		"\"END\"",
		"\"STATEMENT\"",
		"\"IF\"",
		"\"THEN\"",
		"\"ELSE\"",
		"\"CASE\"",
		"\"WHEN\"",
		"\"GLOBAL\"",
		"\"WHILE\"",
		"\"DO\"",
		"\"SKIP\"",
		"\"ACQUIESCENTPASS\"",
		"\"PRINT\"",
		"\"PRINTLN\"",
		"\"RETURN\"",
		"\"STRING\"",
		"\"INTEGER\"",
		"\"DOUBLE\"",
		"\"BOOLEAN\"",
		"\"RECORD\"",
		"\"LIST\"",
		"\"MAP\"",
		"\"PARTICIPANT_SET\"",
		"\"OBJECT\"",
		"\"IN\"",
		"\"IS\"",
		"\"EMPTY\"",
		"\"CONTAINS\"",
		"\"MINUS\"",
		"\"UNION\"",
		"\"INTERSECT\"",
		"\"EXCLUDE\"",
		"\"INCLUDE\"",
		"\"AssignByUnit\"",
		"\"AssignByPosition\"",
		"\"AssignByGroup\"",
		"\"AssignByStaff\"",
		"\"ProcessInitiator\"",
		"\"ExecutorOf\"",
		"\"DEFAULT\"",
		"\"ExecutorOfNode\"",
		"\"OwnerOfNode\"",
		"\"AssignmentOfNode\"",
		"\"new\"",
		"\"ALL_POSITION\"",
		"<RESERVED_58>",
		"<RESERVED_59>",
		"\"null\"",
		"\"true\"",
		"\"false\"",
		"<FLOATING_POINT_LITERAL>",
		"<EXPONENT>",
		"<DECIMAL_DIGITS>",
		"<FRACTION>",
		"<INTEGER_LITERAL>",
		"<DIGIT>",
		"<CHARACTER_LITERAL>",
		"<STRING_LITERAL>",
		"<IDENTIFIER>",
		"<LETTER>",
		"<PART_LETTER>",
		"\"(\"",
		"\")\"",
		"\"{\"",
		"\"}\"",
		"\"[\"",
		"\"]\"",
		"\";\"",
		"\",\"",
		"\".\"",
		"<RESERVED_83>",
		"\":\"",
		"\"=\"",
		"\"+\"",
		"\"-\"",
		"\"*\"",
		"\"/\"",
		"\"%\"",
		"\"++\"",
		"\"--\"",
		"\"||\"",
		"\"&&\"",
		"\"~\"",
		"\"|\"",
		"\"&\"",
		"\"^\"",
		"\"!\"",
		"\"==\"",
		"\"!=\"",
		"\"<\"",
		"\">\"",
		"\"<=\"",
		"\">=\"",
		"\"<<\"",
		"\">>\"",
		"\">>>\"",
	};
}
