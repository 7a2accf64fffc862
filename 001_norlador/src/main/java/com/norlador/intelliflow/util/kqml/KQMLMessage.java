package com.norlador.intelliflow.util.kqml;

import com.norlador.intelliflow.util.ObjectSerializationUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The <code>KQMLMessage</code> class specifies the KQMLMessage, which has a
 * performative field and an open list of fields represented as name-value
 * pairs. This is a grammar for defining field names, field values, and the
 * KQMLMessage itself. The class is a JavaCC parser and hence can parse and
 * validate KQMLMessage.
 * 
 */

public class KQMLMessage implements KQMLMessageConstants {
	

	public String _performative = null;
	/**
	 * the Hashtable which stores the fields of the KQMLMessage.
	 */
	private Hashtable fieldTable = new Hashtable();
	
	private static final int MODE_TEST = 1;
	private static final int MODE_BUILD = 2;
	private int mode = MODE_BUILD;
	
	/**
	 * The default constructor of KQMLMessage.
	 */
	public KQMLMessage() {
		this(new StringReader("(performative )\0"));
	}
	
	/**
	 * The constructor of KQMLMessage with input String of the KQMLMessage.
	 * 
	 * @param input_string the input string to be parsed and the resulting KQMLMessage built
	 * or thrown exception ParseException if input couldn't be parsed
	 */
	public KQMLMessage(String input_string) throws ParseException {
		this(new StringReader(input_string + "\0"));
		mode = MODE_BUILD;
		performative();
	}
	
	/**
	 * tests if a String can be parsed as an KQMLMessage.
	 * 
	 * @param test_string the input string to be parsed and the resulting KQMLMessage built
	 * @return true if test_string is a valid KQMLMessage
	 */	
	public boolean test(String test_string) {
		mode = MODE_TEST;
		try {
			ReInit(new StringReader(test_string + "\0"));
			performative();
			mode = MODE_BUILD;
			return true;
		}
		catch (ParseException e) {
			mode = MODE_BUILD;
			return false;
		}
	}	

	
	/**
	 * set the value of the performative field of the KQMLMessage.
	 * 
	 * @param performative
	 *            the value of the performative field of the KQMLMessage
	 */
	public void setPerformative(String performative) {
		addFieldValuePair("performative", performative);
	}

	/**
	 * get the value of the performative field of the KQMLMessage.
	 * 
	 * @return the value of the performative field of the KQMLMessage
	 */
	public String getPerformative() {
		return getValue("performative");
	}

	/**
	 * adds a field in the table using the name as the key.
	 * 
	 * @param name_expr
	 *            the name of a field in the KQMLMessage
	 * @param value_expr
	 *            the value of the field. Note that the parameter name_expr
	 *            can be "performative", which means that value_expr is
	 *            changing the value of the performative field.
	 */
	public void addFieldValuePair(String name_expr, String value_expr) {
		fieldTable.put(name_expr, value_expr);
		if (name_expr.equals("performative")) {
			_performative = value_expr;
		}
	}
	
	/**
	 * adds a field in the table using the name as the key and value as object value
	 * @param name_expr
	 *            the name of a field in the KQMLMessage
	 * @param value_expr
	 *            an <code>KQMLExpression</code> that represents the value of
	 *            the field.
	 */
	public void addFieldValuePair(String name_expr, KQMLExpression value_expr) {
		fieldTable.put(name_expr, value_expr);
	}

	/**
	 * get the value of the field whose name is name_expr.
	 * 
	 * @param name_expr
	 *            name of the KQMLMessage field whose value is being requested
	 */
	public String getValue(String name_expr) {
		Object obj = fieldTable.get(name_expr);
		if (obj != null) {
			return obj.toString();
		}
		return null;
	}
	
	/**
	 * Add a field value pair to the KQMLMessage with value being a byte 
	 * array. The underlying implementation is to convert the byte array
	 * to a KQMLFixedString.

	 * @param name_expr the field name
	 * @param byte_value the content of the field value
	 * @throws IOException
	 */
	public void addFieldByteArrayPair(String name_expr, byte[] byte_value) throws IOException {
		KQMLFixedString kqfs = new KQMLFixedString();
		kqfs.setByteValue(byte_value);
		fieldTable.put(name_expr, kqfs.toString());
	}
	
	/**
	 * Get the value of the field whose name is name_expr. The field value object
	 * is converted into a byte array. 
	 * @param name_expr the field name
	 * @return the field value as a byte array
	 * @throws ParseException
	 */
	public byte[] getByteArrayValue(String name_expr) throws ParseException {
		KQMLFixedString kqfs = new KQMLFixedString(fieldTable.get(name_expr).toString());
		return kqfs.getByteValue();
	}
	
	/**
	 * Add a field value pair to the KQMLMessage, the value object is serialized
	 * into an array of byte and then converted into a KQMLFixedString.
	 * @param name_expr the field name
	 * @param obj the field value, a serializable object
	 * @throws IOException
	 */
	public void addFieldSerializableObjectPair(String name_expr, Serializable obj) throws IOException {
		KQMLFixedString kqfs = new KQMLFixedString();
		kqfs.setByteValue(ObjectSerializationUtil.objectToByteArray(obj));
		fieldTable.put(name_expr, kqfs.toString());
	}
	
	/**
	 * Get the value of the field whose name is name_expr. The field value object
	 * is converted into original serialized object.
	 * @param name_expr the field name
	 * @return the deserialized field value
	 * @throws ParseException
	 * @throws WorkflowException
	 */
	public Object getObjectValue(String name_expr) throws ParseException, WorkflowException {
		KQMLFixedString kqfs = new KQMLFixedString(fieldTable.get(name_expr).toString());
		return ObjectSerializationUtil.byteArrayToObject(kqfs.getByteValue());
	}
	
	/**
	 * Add a field value pair to the KQMLMessage, the value string is converted 
	 * into a KQMLString with escape characters contained in the value string added.
	 * @param name_expr the field name
	 * @param value the field value
	 */
	public void addFieldStringPair(String name_expr, String value) {
		String enstr = KQMLString.addEscapes(value);
		fieldTable.put(name_expr, "\"" + enstr + "\"");
	}
		
	/**
	 * Get the value of the field whose name is name_expr. The KQMLString representation is 
	 * converted into original string.
	 * @param name_expr the field name
	 * @return the field value without quotes and escapes
	 */	
	public String getStringValue(String name_expr) {
		return KQMLString.removeEscapesAndQuotes(fieldTable.get(name_expr).toString());
	}
	

	@Override
	public String toString() {
		return getSendString();
	}

	/**
	 * Forms a string representation of the KQMLMessage, so that it can be sent
	 * as specified by KQML syntax.
	 * 
	 * @return the string representation of KQMLMessage.
	 */
	public String getSendString() {
		String ret = "(" + getValue("performative");
		String f;
		Enumeration e = fieldTable.keys();
		
		while (e.hasMoreElements()) {
			f = (String) e.nextElement();
			if (f.equals("performative")) {
				continue;
			}
			ret = ret.concat(" :" + f + " " + getValue(f));
		}
		ret = ret.concat(")");
		return ret;
	}

	/** 
     * Returns a KQMLMessage read string 
     * 
     * @return String representation of this KQMLMessage
     **/
	public String getReadString() {
		String ret = "";
		String f;
		Enumeration e = fieldTable.keys();

		while (e.hasMoreElements()) {
			f = (String) e.nextElement();
			ret = ret.concat(f + " : " + getValue(f) + "\r\n");
		}
		return ret;
	}
	
	/**
	 * Parses KQML Message expression string, throw ParseException if the expression
	 * cannot be parsed.
	 */
	public KQMLExpression expression(String exp_str) throws ParseException {
		mode = MODE_BUILD;
		String test_string = exp_str + "\0";
		ReInit(new StringReader(test_string));
		KQMLExpression exp = expression();
		return exp;
	}
	
	/**
	 * Parses KQML Message expression string, throw ParseException if the expression
	 * cannot be parsed.
	 */
	public KQMLQuotation quotation(String exp_str) throws ParseException   {
		mode = MODE_BUILD;
		String test_string = exp_str + "\0";
		ReInit(new StringReader(test_string));
		return quotation(); 
	}
	
	/**
	 * Parses KQML Message expression string, throw ParseException if the expression
	 * cannot be parsed.
	 */	
	public KQMLCommaExpression commaExpression(String exp_str) throws ParseException  {
		mode = MODE_BUILD;
		String test_string = exp_str + "\0";
		ReInit(new StringReader(test_string));
		return commaExpression(); 

	}
	
	/**
	 * Parses KQML Message expression string, throw ParseException if the expression
	 * cannot be parsed.
	 */	
	public KQMLExpressionList expressionList(String exp_str) throws ParseException  {
		mode = MODE_BUILD;
		String test_string = exp_str + "\0";
		ReInit(new StringReader(test_string));
		return expressionList();
	}
	
	/**
	 * Parses KQML Message expression string, throw ParseException if the expression
	 * cannot be parsed.
	 */	
	public KQMLCommaExpressionList commaExpressionList(String exp_str) throws ParseException  {
		mode = MODE_BUILD;
		String test_string = exp_str + "\0";
		ReInit(new StringReader(test_string));
		return commaExpressionList(); 
	}
	
	/**
     * Returns the number of fields in KQMLMessage.
	 */
	public int size() {
		return fieldTable.size();
	}
	
	/**
     * Tests if <tt>key</tt> is contained in the key set of fieldTable.
	 */
	public boolean containsKey(Object key) {
		return fieldTable.containsKey(key);
	}
	
	/**
     * Returns an <code>Enumeration</code> of the field Table in this KQML Message.
	 */
	public Enumeration fields() {
		return fieldTable.keys();
	}
	
	/*
	 * (performative (* [:[word] (word | string | fixed_string | quotation |
	 * expression_list)])* )
	 */
	final public void performative() throws ParseException {
		Token performative, field;
		KQMLExpression value;
		consumeToken(10);
		performative = consumeToken(19);
		if (mode == MODE_BUILD) {addFieldValuePair("performative", performative.image);}
		while (lookaheadFieldPair(2)) {
			field = consumeToken(19);
			value = expression();
			if (field.image.startsWith(":")) {
				if (mode == MODE_BUILD) {addFieldValuePair(field.image.substring(1), value);}
			}
			else {
				throw new ParseException("Invalid KQML format, field name should begin with :.");
			}
		}
		consumeToken(11);
		System.out.println("Finished.");
	}

	/*
	 * expression	:	WORD | STRING | FIXED_STRING | quotation | k_expression_list
	 */
	final public KQMLExpression expression() throws ParseException {
		Token word, fstring;
		Token tok;
		KQMLQuotation kq;
		KQMLExpressionList kel;
		KQMLExpression exp=null;
		KQMLWord wexp;
		KQMLFixedString fsexp;
		KQMLString sexp;
		if (lookaheadWord(2)) {
			word = consumeToken(19);
			if (mode == MODE_BUILD) {wexp = new KQMLWord(word.image); exp = wexp;}
		} else if (lookaheadString(2)) {
			tok = consumeToken(13);
				if (mode == MODE_BUILD) {sexp = new KQMLString(tok.image); exp = sexp;}
		} else if (lookaheadFixedString(2)) {
			fstring = consumeToken(22);
				if (mode == MODE_BUILD) {fsexp = new KQMLFixedString(fstring.image); exp = fsexp;}
		} else if (lookaheadQuotation(2)) {
			kq = quotation();
				if (mode == MODE_BUILD) {exp = kq;}
		} else if (lookaheadExpressionList(2)) {
			kel = expressionList();
				if (mode == MODE_BUILD) {exp = kel;}
		} else {
			consumeToken(-1);
			throw new ParseException();
		}
		return exp;
	}

	/*
	 * quotation	:	QUOTE comma_expression 
	 */
	final public KQMLQuotation quotation() throws ParseException {
		KQMLQuotation q;
		KQMLCommaExpression kce;
		KQMLQuotation rt = null;
		consumeToken(7);
		kce = commaExpression();
		if (mode == MODE_BUILD) { q = new KQMLQuotation(kce); rt= q;}
		return rt;
	}

	/*
	 * expression_list	:	LPAREN (expression)* RPAREN
	 */
	final public KQMLExpressionList expressionList() throws ParseException {
		KQMLExpression exp;
		KQMLExpressionList kel = new KQMLExpressionList();
		KQMLExpressionList rt = null;
		consumeToken(10);
		while (lookaheadExpression(2)) {
			exp = expression();
			if (mode == MODE_BUILD) {kel.addExpression(exp);}
		}
		consumeToken(11);
		if (mode == MODE_BUILD) { rt = kel;}
		return rt;
	}

	/*
	 * comma_expression	:	WORD | STRING | FIXED_STRING | comma_quotation | comma_list
	 */
	final public KQMLCommaExpression commaExpression() throws ParseException {
		KQMLCommaExpression cexp = null;
		KQMLWord wexp; KQMLString sexp; KQMLFixedString fsexp;
		Token word, string, fstring;
		if (lookaheadCommaWord(2)) {
			word = consumeToken(19);
			if (mode == MODE_BUILD) {wexp = new KQMLWord(word.image); cexp = wexp;}
		} else if (lookaheadCommaString(2)) {
			string = consumeToken(13);
			if (mode == MODE_BUILD) {sexp = new KQMLString(string.image); cexp = sexp;}
		} else if (lookaheadCommaFixedString(2)) {
			fstring = consumeToken(22);
			if (mode == MODE_BUILD) {fsexp = new KQMLFixedString(fstring.image); cexp = fsexp;}
		} else if (lookaheadCommaQuotation(2)) {
			cexp = quotation();
		} else if (lookaheadCommaList(2)) {
			cexp = commaExpressionList();
		} else {
			consumeToken(-1);
			throw new ParseException();
		}
		return cexp;
	}

	/*
	 * comma_list	:	LPAREN (comma_expression (COMMA comma_expression)* )? RPAREN
	 */
	final public KQMLCommaExpressionList commaExpressionList() throws ParseException {
		KQMLCommaExpressionList ckel = new KQMLCommaExpressionList();
		KQMLCommaExpressionList rt = null;
		KQMLCommaExpression e1, e2;
		consumeToken(10);

		if (lookaheadCommaItemStart(2)) {
			e1 = commaExpression();
			if (mode == MODE_BUILD) { 
				ckel.addCommaExpression(e1);
			}

			while (lookaheadNextCommaItem(2)) {
				consumeToken(12);
				e2 = commaExpression();
				if (mode == MODE_BUILD) {
					ckel.addCommaExpression(e2);
				}
			}
		}
		consumeToken(11);
		if (mode == MODE_BUILD) { rt = ckel;}
		return rt;
	}

	final private boolean lookaheadFieldPair(int xla) {
		this.lookaheadBudget = xla;
		this.lookaheadBase = this.lookaheadToken = this.token;
		try {
			return !matchFieldPair();
		} catch (LookaheadSuccess ls) {
			return true;
		}
		finally {
			saveLookaheadCall(0, xla);
		}
	}

	final private boolean lookaheadWord(int xla) {
		this.lookaheadBudget = xla;
		this.lookaheadBase = this.lookaheadToken = this.token;
		try {
			return !matchWord();
		} catch (LookaheadSuccess ls) {
			return true;
		}
		finally {
			saveLookaheadCall(1, xla);
		}
	}

	final private boolean lookaheadString(int xla) {
		this.lookaheadBudget = xla;
		this.lookaheadBase = this.lookaheadToken = this.token;
		try {
			return !matchString();
		} catch (LookaheadSuccess ls) {
			return true;
		}
		finally {
			saveLookaheadCall(2, xla);
		}
	}

	final private boolean lookaheadFixedString(int xla) {
		this.lookaheadBudget = xla;
		this.lookaheadBase = this.lookaheadToken = this.token;
		try {
			return !matchFixedString();
		} catch (LookaheadSuccess ls) {
			return true;
		}
		finally {
			saveLookaheadCall(3, xla);
		}
	}

	final private boolean lookaheadQuotation(int xla) {
		this.lookaheadBudget = xla;
		this.lookaheadBase = this.lookaheadToken = this.token;
		try {
			return !matchQuotation();
		} catch (LookaheadSuccess ls) {
			return true;
		}
		finally {
			saveLookaheadCall(4, xla);
		}
	}

	final private boolean lookaheadExpressionList(int xla) {
		this.lookaheadBudget = xla;
		this.lookaheadBase = this.lookaheadToken = this.token;
		try {
			return !matchExpressionList();
		} catch (LookaheadSuccess ls) {
			return true;
		}
		finally {
			saveLookaheadCall(5, xla);
		}
	}

	final private boolean lookaheadExpression(int xla) {
		this.lookaheadBudget = xla;
		this.lookaheadBase = this.lookaheadToken = this.token;
		try {
			return !matchExpression();
		} catch (LookaheadSuccess ls) {
			return true;
		}
		finally {
			saveLookaheadCall(6, xla);
		}
	}

	final private boolean lookaheadCommaWord(int xla) {
		this.lookaheadBudget = xla;
		this.lookaheadBase = this.lookaheadToken = this.token;
		try {
			return !matchCommaWord();
		} catch (LookaheadSuccess ls) {
			return true;
		}
		finally {

			saveLookaheadCall(7, xla);
		}
	}

	final private boolean lookaheadCommaString(int xla) {
		this.lookaheadBudget = xla;
		this.lookaheadBase = this.lookaheadToken = this.token;
		try {
			return !matchCommaString();
		} catch (LookaheadSuccess ls) {
			return true;
		}
		finally {
			saveLookaheadCall(8, xla);
		}
	}

	final private boolean lookaheadCommaFixedString(int xla) {
		this.lookaheadBudget = xla;
		this.lookaheadBase = this.lookaheadToken = this.token;
		try {
			return !matchCommaFixedString();
		} catch (LookaheadSuccess ls) {
			return true;
		}
		finally {
			saveLookaheadCall(9, xla);
		}
	}

	final private boolean lookaheadCommaQuotation(int xla) {
		this.lookaheadBudget = xla;
		this.lookaheadBase = this.lookaheadToken = this.token;
		try {
			return !matchCommaQuotation();
		} catch (LookaheadSuccess ls) {
			return true;
		}
		finally {
			saveLookaheadCall(10, xla);
		}
	}

	final private boolean lookaheadCommaList(int xla) {
		this.lookaheadBudget = xla;
		this.lookaheadBase = this.lookaheadToken = this.token;
		try {
			return !matchCommaList();
		} catch (LookaheadSuccess ls) {
			return true;
		}
		finally {
			saveLookaheadCall(11, xla);
		}
	}

	final private boolean lookaheadNextCommaItem(int xla) {
		this.lookaheadBudget = xla;
		this.lookaheadBase = this.lookaheadToken = this.token;
		try {
			return !matchNextCommaItem();
		} catch (LookaheadSuccess ls) {
			return true;
		}
		finally {
			saveLookaheadCall(12, xla);
		}
	}

	final private boolean lookaheadCommaItemStart(int xla) {
		this.lookaheadBudget = xla;
		this.lookaheadBase = this.lookaheadToken = this.token;
		try {
			return !matchCommaItemList();
		} catch (LookaheadSuccess ls) {
			return true;
		}
		finally {
			saveLookaheadCall(13, xla);
		}
	}

	final private boolean matchParenthesizedCommaList() {
		if (matchKind(10))
			return true;
		Token xsp;
		xsp = this.lookaheadToken;
		if (matchCommaItemList()) {
			this.lookaheadToken = xsp;
		}
		if (matchKind(11))
			return true;
		return false;
	}

	final private boolean matchExpressionList() {
		if (matchParenthesizedList())
			return true;
		return false;
	}

	final private boolean matchCommaList() {
		if (matchParenthesizedCommaList())
			return true;
		return false;
	}

	final private boolean matchQuotation() {
		if (matchQuotationAlternative())
			return true;
		return false;
	}

	final private boolean matchFieldPair() {
		if (matchKind(19))
			return true;
		if (matchExpressionChoice())
			return true;
		return false;
	}

	final private boolean matchCommaQuotation() {
		if (matchQuotationAlternative())
			return true;
		return false;
	}

	final private boolean matchExpression() {
		if (matchExpressionChoice())
			return true;
		return false;
	}

	final private boolean matchFixedString() {
		if (matchKind(22))
			return true;
		return false;
	}

	final private boolean matchParenthesizedList() {
		Token xsp;
		if (matchKind(10))
			return true;
		while (true) {
			xsp = this.lookaheadToken;
			if (matchExpression())
				break;
		}
		this.lookaheadToken = xsp;
		if (matchKind(11))
			return true;
		return false;
	}

	final private boolean matchCommaFixedString() {
		if (matchKind(22))
			return true;
		return false;
	}

	final private boolean matchNextCommaItem() {
		if (matchKind(12))
			return true;
		if (matchCommaExpressionChoice())
			return true;
		return false;
	}

	final private boolean matchString() {
		if (matchKind(13))
			return true;
		return false;
	}

	final private boolean matchCommaString() {
		if (matchKind(13))
			return true;
		return false;
	}

	final private boolean matchWord() {
		if (matchKind(19))
			return true;
		return false;
	}

	// Each alternative is tried from the same position; true only when none matches.
	final private boolean matchExpressionChoice() {
		Token xsp;
		xsp = this.lookaheadToken;
		if (matchWord()) {
			this.lookaheadToken = xsp;
			if (matchString()) {
				this.lookaheadToken = xsp;
				if (matchFixedString()) {
					this.lookaheadToken = xsp;
					if (matchQuotation()) {
						this.lookaheadToken = xsp;
						if (matchExpressionList())
							return true;
					}
				}
			}
		}
		return false;
	}

	final private boolean matchQuotationAlternative() {
		if (matchKind(7))
			return true;
		if (matchCommaExpressionChoice())
			return true;
		return false;
	}

	// Each alternative is tried from the same position; true only when none matches.
	final private boolean matchCommaExpressionChoice() {
		Token xsp;
		xsp = this.lookaheadToken;
		if (matchCommaWord()) {
			this.lookaheadToken = xsp;
			if (matchCommaString()) {
				this.lookaheadToken = xsp;
				if (matchCommaFixedString()) {
					this.lookaheadToken = xsp;
					if (matchCommaQuotation()) {
						this.lookaheadToken = xsp;
						if (matchCommaList())
							return true;
					}
				}
			}
		}
		return false;
	}

	final private boolean matchCommaWord() {
		if (matchKind(19))
			return true;
		return false;
	}

	final private boolean matchCommaItemList() {
		Token xsp;
		if (matchCommaExpressionChoice())
			return true;
		while (true) {
			xsp = this.lookaheadToken;
			if (matchNextCommaItem())
				break;
		}
		this.lookaheadToken = xsp;
		return false;
	}

	/** Generated Token Manager. */
	public KQMLMessageTokenManager token_source;
	JavaCharStream charStream;
	/** Current token. */
	public Token token;
	/** Next token. */
	public Token jj_nt;
	private int nextKind;
	private Token lookaheadToken;
	private Token lookaheadBase;
	private int lookaheadBudget;
	public boolean lookingAhead = false;
	private boolean tracingEnabled;
	private int consumedCount;
	private final int[] errorMarks = new int[0];
	private static int[] tokenMasks;
	private final JJCalls[] jjCalls = new JJCalls[14];

	static {
		initErrorMasks();
	}

	/** Constructor with InputStream. */
	public KQMLMessage(InputStream stream) {
		charStream = new JavaCharStream(stream, 1, 1);
		token_source = new KQMLMessageTokenManager(charStream);
		token = new Token();
		nextKind = -1;
		consumedCount = 0;
		for (int i = 0; i < 0; i++)
			errorMarks[i] = -1;
		for (int i = 0; i < jjCalls.length; i++)
			jjCalls[i] = new JJCalls();
	}

	/** Reinitialise. */
	public void ReInit(InputStream stream) {
		charStream.ReInit(stream, 1, 1);
		token_source.ReInit(charStream);
		token = new Token();
		nextKind = -1;
		consumedCount = 0;
		for (int i = 0; i < 0; i++)
			errorMarks[i] = -1;
		for (int i = 0; i < jjCalls.length; i++)
			jjCalls[i] = new JJCalls();
	}

	/** Constructor. */
	public KQMLMessage(Reader stream) {
		charStream = new JavaCharStream(stream, 1, 1);
		token_source = new KQMLMessageTokenManager(charStream);
		token = new Token();
		nextKind = -1;
		consumedCount = 0;
		for (int i = 0; i < 0; i++)
			errorMarks[i] = -1;
		for (int i = 0; i < jjCalls.length; i++)
			jjCalls[i] = new JJCalls();
	}

	/** Reinitialise. */
	public void ReInit(Reader stream) {
		charStream.ReInit(stream, 1, 1);
		token_source.ReInit(charStream);
		token = new Token();
		nextKind = -1;
		consumedCount = 0;
		for (int i = 0; i < 0; i++)
			errorMarks[i] = -1;
		for (int i = 0; i < jjCalls.length; i++)
			jjCalls[i] = new JJCalls();
	}

	/** Constructor with generated Token Manager. */
	public KQMLMessage(KQMLMessageTokenManager tm) {
		token_source = tm;
		token = new Token();
		nextKind = -1;
		consumedCount = 0;
		for (int i = 0; i < 0; i++)
			errorMarks[i] = -1;
		for (int i = 0; i < jjCalls.length; i++)
			jjCalls[i] = new JJCalls();
	}

	/** Reinitialise. */
	public void ReInit(KQMLMessageTokenManager tm) {
		token_source = tm;
		token = new Token();
		nextKind = -1;
		consumedCount = 0;
		for (int i = 0; i < 0; i++)
			errorMarks[i] = -1;
		for (int i = 0; i < jjCalls.length; i++)
			jjCalls[i] = new JJCalls();
	}

	final private Token consumeToken(int kind) throws ParseException {
		Token oldToken;
		if ((oldToken = token).next != null)
			token = token.next;
		else
			token = token.next = token_source.getNextToken();
		nextKind = -1;
		if (token.kind == kind) {
			consumedCount++;
			if (++lookaheadCounter > 100) {
				lookaheadCounter = 0;
				for (int i = 0; i < jjCalls.length; i++) {
					for (JJCalls c = jjCalls[i]; c != null; c = c.next) {
						if (c.expiry < consumedCount) {
							c.firstToken = null;
						}
					}
				}
			}
			return token;
		}
		token = oldToken;
		expectedKind = kind;
		throw generateParseException();
	}

	private static final class LookaheadSuccess extends java.lang.Error {
	}

	final private boolean matchKind(int expectedKind) {
		if (lookaheadToken == lookaheadBase) {
			lookaheadBudget--;
			if (lookaheadToken.next == null) {
				Token tok = lookaheadToken;
				tok.next = token_source.getNextToken();
				lookaheadBase = lookaheadToken = tok.next;
			} else {
				lookaheadBase = lookaheadToken = lookaheadToken.next;
			}
		} else {
			lookaheadToken = lookaheadToken.next;
		}

		if (collectingErrors) {
			int tokenSeqIndex = 0;
			Token t = token;
			while (t != null && t != lookaheadToken) {
				++tokenSeqIndex;
				t = t.next;
			}
			if (t != null) {
				recordErrorToken(expectedKind, tokenSeqIndex);
			}
		}

		if (lookaheadToken.kind != expectedKind) {
			// the token differs from the expected kind, so this path does not match
			return true;
		}  
		if (lookaheadBudget == 0 && lookaheadToken == lookaheadBase) {
			throw lookaheadSignal;
		}
		return false;		
	}

	final public Token getNextToken() {
		if (token.next != null)
			token = token.next;
		else
			token = token.next = token_source.getNextToken();
		nextKind = -1;
		consumedCount++;
		return token;
	}

	final public Token getToken(int index) {
		Token t = lookingAhead ? lookaheadToken : token;
		for (int i = 0; i < index; i++) {
			if (t.next != null)
				t = t.next;
			else
				t = t.next = token_source.getNextToken();
		}
		return t;
	}

	final private int peekNextKind() {
		if ((jj_nt = token.next) == null)
			return nextKind = (token.next = token_source.getNextToken()).kind;
		else
			return nextKind = jj_nt.kind;
	}

	private int[] currentSequence;
	private boolean collectingErrors = false;
	private int lookaheadCounter = 0;
	private final LookaheadSuccess lookaheadSignal = new LookaheadSuccess();
	private Vector expectedSequences = new Vector();
	private int expectedKind = -1;
	private int[] sequenceBuffer = new int[100];
	private int sequenceLength;

	private void recordErrorToken(int kind, int distance) {
		if (distance >= 100) {
			return;
		}
		if (distance == sequenceLength + 1) {
			sequenceBuffer[sequenceLength++] = kind;
		} else if (sequenceLength != 0) {
			currentSequence = new int[sequenceLength];
			for (int i = 0; i < sequenceLength; i++) {
				currentSequence[i] = sequenceBuffer[i];
			}
			boolean match = false;
			java.util.Enumeration e = expectedSequences.elements();
			while (e.hasMoreElements()) {
				int[] original = (int[]) e.nextElement();
				if (original.length == currentSequence.length) {
					match = true;
					for (int i = 0; i < currentSequence.length; i++) {
						if (original[i] != currentSequence[i]) {
							match = false;
							break;
						}
					}
					if (match) {
						break;
					}
				}
			}
			if (!match) {
				expectedSequences.addElement(currentSequence);
			}
			if (distance != 0) {
				sequenceBuffer[(sequenceLength = distance) - 1] = kind;
			}
		}
	}

	public ParseException generateParseException() {
		expectedSequences.removeAllElements();
		boolean[] expectedFlags = new boolean[25];
		for (int i = 0; i < 25; i++) {
			expectedFlags[i] = false;
		}
		if (expectedKind >= 0) {
			expectedFlags[expectedKind] = true;
			expectedKind = -1;
		}
		for (int i = 0; i < 0; i++) {
			if (errorMarks[i] == consumedCount) {
				for (int j = 0; j < 32; j++) {
					if ((tokenMasks[i] & (1 << j)) != 0) {
						expectedFlags[j] = true;
					}
				}
			}
		}
		for (int i = 0; i < 25; i++) {
			if (expectedFlags[i]) {
				currentSequence = new int[1];
				currentSequence[0] = i;
				expectedSequences.addElement(currentSequence);
			}
		}
		sequenceLength = 0;
		replayLookaheadCalls();
		recordErrorToken(0, 0);
		int[][] exptokseq = new int[expectedSequences.size()][];
		for (int i = 0; i < expectedSequences.size(); i++) {
			exptokseq[i] = (int[]) expectedSequences.elementAt(i);
		}
		return new ParseException(token, exptokseq, tokenImage);
	}

	final public void enable_tracing() {
	}

	final public void disable_tracing() {
	}

	static private void initErrorMasks() {
		tokenMasks = new int[] {};
	}

	final private void replayLookaheadCalls() {
		collectingErrors = true;
		for (int i = 0; i < jjCalls.length; ++i) {
		  for (JJCalls c = jjCalls[i]; c != null; c = c.next) {
		    if (c.expiry > consumedCount) {
		      lookaheadBudget = c.amount; lookaheadBase = lookaheadToken = c.firstToken;
		      try {
		      switch (i) {
		        case 0: matchFieldPair(); break;
		        case 1: matchWord(); break;
		        case 2: matchString(); break;
		        case 3: matchFixedString(); break;
		        case 4: matchQuotation(); break;
		        case 5: matchExpressionList(); break;
		        case 6: matchExpression(); break;
		        case 7: matchCommaWord(); break;
		        case 8: matchCommaString(); break;
		        case 9: matchCommaFixedString(); break;
		        case 10: matchCommaQuotation(); break;
		        case 11: matchCommaList(); break;
		        case 12: matchNextCommaItem(); break;
		        case 13: matchCommaItemList(); break;
		      }
		      } catch (LookaheadSuccess ls) {
		      }
		    }
		  }
		}
		collectingErrors = false;
	}

	final private void saveLookaheadCall(int routine, int amount) {
		JJCalls w0 = jjCalls[routine];
		// Find the first free element or for which the token
		// has already been consumed in the parsing phase
		while (w0.expiry > consumedCount) {
			// The current element itself has been found to be used
			if (w0.next == null) {
				w0 = w0.next = new JJCalls();
				break;
			}
			// Iterate over the linked list until an empty entry is found
			w0 = w0.next;
		}
		w0.expiry = consumedCount + amount - lookaheadBudget;
		w0.firstToken = token;
		w0.amount = amount;
	}

	static final class JJCalls {
		int expiry;
		Token firstToken;
		int amount;
		JJCalls next;
	}

}
