package com.norlador.intelliflow.util.var;

import com.norlador.intelliflow.util.Constant;
import com.norlador.intelliflow.util.DatetimeUtil;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * A process variable at run time: name, kind (Constant.VAR_KIND_*) and value, plus the business
 * name, remark, business key flag and the id of an externally stored value.
 * <p>
 * The value must fit the kind: 2 and 11 a String, 3 Integer, 4 Long, 5 Float, 6 Double,
 * 7 java.util.Date, 8 Boolean, 9 Character, 13 a List, 14 a Map, 15 BigDecimal, 16 Short. Kinds 1
 * (expression), 10 (object) and 12 (record) take any value, as does a variable whose kind is not
 * set yet. null fits every kind.
 * <p>
 * getValueString writes the value as text (simple kinds as VariableUtil writes them, complex kinds
 * as XML) and valueOf reads that text back into a value of the kind.
 */
public class Variable implements Serializable {
	private static final long serialVersionUID = -6251374502185928823L;

	private String name;
	private String bizName;
	private int kind;
	private Object value;
	private String remark;
	private String objectUUID;
	private boolean bizKey = false;

	public Variable() {
	}

	/**
	 * @throws WorkflowException if the value does not fit the kind
	 */
	public Variable(String name, int kind, Object value) throws WorkflowException {
		this.name = name;
		this.kind = kind;
		setValue(value);
	}

	/**
	 * @throws WorkflowException if the value does not fit the kind
	 */
	public Variable(String name, int kind, Object value, String bizName) throws WorkflowException {
		this(name, kind, value);
		this.bizName = bizName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBizName() {
		return bizName;
	}

	public void setBizName(String bizName) {
		this.bizName = bizName;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * @throws WorkflowException (1001) if the value does not fit the kind of the variable
	 */
	public void setValue(Object value) throws WorkflowException {
		if (!fitsKind(kind, value)) {
			WorkflowException we = new WorkflowException(
					WorkflowException.EXP_CODE_VARIABLE_VALUE_NOT_MATCH_WITH_KIND,
					"Variable " + name + " of kind " + getKindString(kind) + " cannot take a value of "
							+ value.getClass().getName());
			throw we;
		}
		this.value = value;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getObjectUUID() {
		return objectUUID;
	}

	public void setObjectUUID(String objectUUID) {
		this.objectUUID = objectUUID;
	}

	public boolean isBizKey() {
		return bizKey;
	}

	public void setBizKey(boolean bizKey) {
		this.bizKey = bizKey;
	}

	/**
	 * The value as text: the expression or text itself for kinds 1 and 11, the XML of
	 * VariableUtil for kinds 10, 12, 13 and 14, and VariableUtil.getSimpleValueString for the
	 * simple kinds.
	 */
	public String getValueString() throws WorkflowException {
		switch (kind) {
		case Constant.VAR_KIND_EXPRESSION:
			return value == null ? null : value.toString();
		case Constant.VAR_KIND_CLOB:
			return (String) value;
		case Constant.VAR_KIND_OBJECT:
			return VariableUtil.getObjectXmlString(value);
		case Constant.VAR_KIND_RECORD:
			return VariableUtil.getRecordXmlString(value);
		case Constant.VAR_KIND_LIST:
			return VariableUtil.getListXmlString((List) value);
		case Constant.VAR_KIND_MAP:
			return VariableUtil.getMapXmlString((Map) value);
		default:
			return VariableUtil.getSimpleValueString(value, kind);
		}
	}

	/**
	 * Reads a value of the kind back from the text getValueString wrote. Empty text gives the
	 * zero value of a number, Boolean, Character kind, and null for a date or a complex kind.
	 * @throws WorkflowException if the text is not a value of the kind
	 */
	public static Object valueOf(int kind, String text) throws WorkflowException {
		try {
			boolean empty = (text == null || text.trim().equals(""));
			switch (kind) {
			case Constant.VAR_KIND_EXPRESSION:
			case Constant.VAR_KIND_STRING:
			case Constant.VAR_KIND_CLOB:
				return text;
			case Constant.VAR_KIND_INTEGER:
				return empty ? new Integer(0) : new Integer(text.trim());
			case Constant.VAR_KIND_LONG:
				return empty ? new Long(0) : new Long(text.trim());
			case Constant.VAR_KIND_FLOAT:
				return empty ? new Float(0.0f) : new Float(text.trim());
			case Constant.VAR_KIND_DOUBLE:
				return empty ? new Double(0.0) : new Double(text.trim());
			case Constant.VAR_KIND_BIGDECIMAL:
				return empty ? new BigDecimal(0) : new BigDecimal(text.trim());
			case Constant.VAR_KIND_SHORT:
				return empty ? new Short((short) 0) : new Short(text.trim());
			case Constant.VAR_KIND_DATETIME:
				if (empty) {
					return null;
				}
				java.util.Date date = DatetimeUtil.toDatetime(text);
				if (date == null) {
					throw new WorkflowException(2019, "Wrong date format: " + text);
				}
				return date;
			case Constant.VAR_KIND_BOOLEAN:
				return empty ? Boolean.FALSE : new Boolean(text.trim());
			case Constant.VAR_KIND_CHAR:
				if (text == null || text.length() == 0) {
					return new Character('\u0000');
				}
				if (text.length() > 1 && text.charAt(0) == '\\') {
					return unescapeChar(text);
				}
				return new Character(text.charAt(0));
			case Constant.VAR_KIND_OBJECT:
				return empty ? null : VariableUtil.convertObjectXmlString(text);
			case Constant.VAR_KIND_RECORD:
				return empty ? null : VariableUtil.convertRecordXmlString(text);
			case Constant.VAR_KIND_LIST:
				return empty ? null : VariableUtil.convertListXmlString(text);
			case Constant.VAR_KIND_MAP:
				return empty ? null : VariableUtil.convertMapXmlString(text);
			default:
				return text;
			}
		} catch (NumberFormatException e) {
			throw new WorkflowException(WorkflowException.EXP_CODE_VARIABLE_VALUE_NOT_MATCH_WITH_KIND,
					"The text \"" + text + "\" is not a value of kind " + getKindString(kind));
		}
	}

	/**
	 * Reads a Java escape written in the text of a char variable: \t, \b, \n, \r, \f, a doubled
	 * backslash, \', \" or an octal escape such as \101. Any other escape gives the backslash.
	 */
	private static Character unescapeChar(String text) {
		char second = text.charAt(1);
		if (second >= '0' && second <= '7') {
			return new Character((char) Integer.parseInt(text.substring(1), 8));
		}
		switch (second) {
		case 't':
			return new Character('\t');
		case 'b':
			return new Character('\b');
		case 'n':
			return new Character('\n');
		case 'r':
			return new Character('\r');
		case 'f':
			return new Character('\f');
		case '\\':
			return new Character('\\');
		case '\'':
			return new Character('\'');
		case '"':
			return new Character('"');
		default:
			return new Character('\\');
		}
	}

	/**
	 * The name of the kind, for messages and display.
	 */
	public static String getKindString(int kind) {
		switch (kind) {
		case Constant.VAR_KIND_EXPRESSION:
			return "Expression";
		case Constant.VAR_KIND_STRING:
			return "String";
		case Constant.VAR_KIND_INTEGER:
			return "Integer";
		case Constant.VAR_KIND_LONG:
			return "Long";
		case Constant.VAR_KIND_FLOAT:
			return "Float";
		case Constant.VAR_KIND_DOUBLE:
			return "Double";
		case Constant.VAR_KIND_DATETIME:
			return "Date";
		case Constant.VAR_KIND_BOOLEAN:
			return "Boolean";
		case Constant.VAR_KIND_CHAR:
			return "Char";
		case Constant.VAR_KIND_OBJECT:
			return "Object";
		case Constant.VAR_KIND_CLOB:
			return "CLOB";
		case Constant.VAR_KIND_RECORD:
			return "Record";
		case Constant.VAR_KIND_LIST:
			return "List";
		case Constant.VAR_KIND_MAP:
			return "Map";
		case Constant.VAR_KIND_BIGDECIMAL:
			return "BigDecimal";
		case Constant.VAR_KIND_SHORT:
			return "Short";
		default:
			return "Unknown(" + kind + ")";
		}
	}

	private static boolean fitsKind(int kind, Object value) {
		if (value == null) {
			return true;
		}
		switch (kind) {
		case Constant.VAR_KIND_STRING:
		case Constant.VAR_KIND_CLOB:
			return value instanceof String;
		case Constant.VAR_KIND_INTEGER:
			return value instanceof Integer;
		case Constant.VAR_KIND_LONG:
			return value instanceof Long;
		case Constant.VAR_KIND_FLOAT:
			return value instanceof Float;
		case Constant.VAR_KIND_DOUBLE:
			return value instanceof Double;
		case Constant.VAR_KIND_DATETIME:
			return value instanceof java.util.Date;
		case Constant.VAR_KIND_BOOLEAN:
			return value instanceof Boolean;
		case Constant.VAR_KIND_CHAR:
			return value instanceof Character;
		case Constant.VAR_KIND_LIST:
			return value instanceof List;
		case Constant.VAR_KIND_MAP:
			return value instanceof Map;
		case Constant.VAR_KIND_BIGDECIMAL:
			return value instanceof BigDecimal;
		case Constant.VAR_KIND_SHORT:
			return value instanceof Short;
		default:
			return true;
		}
	}

	public String toString() {
		return name + "(" + getKindString(kind) + ")=" + value;
	}
}
