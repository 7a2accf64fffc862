/*
 * Turns events from QueryPanel into edits of its filter text, dispatching on the action commands
 * that QueryPanel.setQueryConditionController assigns. The add path reads the chosen field,
 * comparison and value, builds one SQL-style comparison with compareExpression, and appends it to
 * the panel's text area joined by the selected AND or OR. compareExpression uses
 * convertCompareSign to map display labels to operators and, for int fields, convertValue to map
 * certain labels to numbers.
 */
package com.norlador.intelliflow.util.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class QueryPanelAction implements ActionListener
{

	private QueryConditionController conditionController;

	private QueryPanel queryPanel;


	public QueryPanelAction(QueryConditionController c, QueryPanel b)
	{
		conditionController = c;
		queryPanel = b;
	}

	/**
	 * The commands are tested in separate ifs, but each event carries one command, so one branch
	 * runs. "compare" refreshes the comparison signs and the value input for the new field, and
	 * "clear" empties the text. "compareSign" resets every value input, guarding the combo
	 * selections against empty combos.
	 */
	public void actionPerformed(ActionEvent ev)
	{
		if (ev.getActionCommand().equals("compare"))
		{
			if (conditionController != null && queryPanel != null)
			{
				String fieldType = conditionController.getFieldType(queryPanel.cbxFields.getSelectedIndex());
				String[] compareSign = conditionController.getCompareSign(fieldType);
				queryPanel.setCbxCompire(compareSign);
				// 增加 "值" 框的显示切换
				queryPanel.setValueComponent(queryPanel, queryPanel.cbxFields.getSelectedIndex());
			}
		}
		if (ev.getActionCommand().equals("clear"))
		{
			if (queryPanel != null)
			{
				queryPanel.treeTextArea.setText("");
			}
		}
		// 根据比较符改变条件值
		if (ev.getActionCommand().equals("compareSign"))
		{
			if (queryPanel != null)
			{
				if (queryPanel.cbxValue.getItemCount() > 0)
				{
					queryPanel.cbxValue.setSelectedIndex(0);
				}
				if (queryPanel.valueComboBox.getItemCount() > 0)
				{
					queryPanel.valueComboBox.setSelectedIndex(0);
				}
				queryPanel.txtValue.setText("");
			}
		}

		if (ev.getActionCommand().equals("add"))
		{
			if (conditionController != null && queryPanel != null)
			{
				// The value comes from whichever input setValueComponent showed: the value-source
				// combo, the boolean combo or the text field. In the text-field case, a true
				// result from checkNumberOrDate abandons the add.
				String value = "";
				String fieldCode = conditionController.getFieldName(queryPanel.cbxFields.getSelectedIndex());
				String fieldType = conditionController.getFieldType(queryPanel.cbxFields.getSelectedIndex());
				Object compare = queryPanel.cbxCompire.getSelectedItem();
				if (!conditionController.fieldValueSourceIsEmpty(queryPanel.cbxFields.getSelectedIndex()))
				{
					if (queryPanel.cbxValue.getSelectedItem() != null)
					{
						value = queryPanel.cbxValue.getSelectedItem().toString().trim();
					}
				} else
				{
					if (fieldType != null)
					{
						if (fieldType.equals(QueryCondition.TYPE_BOOLEAN))
						{
							value = queryPanel.valueComboBox.getSelectedItem().toString();
						} else
						{
							value = queryPanel.txtValue.getText().trim();
							if (com.norlador.intelliflow.util.query.QueryCondition.checkNumberOrDate(queryPanel.txtValue, value, fieldType))
							{
								return;
							}
						}
					}
				}
				String expression = this.compareExpression(fieldCode, fieldType, compare, value.trim());
				// An unknown type, an unmapped comparison or a null argument gives an empty
				// expression, which adds nothing. Example: field AGE, type int, "大于(>)" and "30"
				// give "AGE>30". In an empty area this is appended as " AGE>30"; a second
				// condition joined by AND is appended as "  AND AGE>30".
				if (expression != null && !expression.equals(""))
				{
					// 根据选择条件显示
					if (queryPanel.ChkBoxAnd.isSelected())
					{
						if (queryPanel.treeTextArea.getText() != null && !queryPanel.treeTextArea.getText().equals(""))
						{
							queryPanel.treeTextArea.append("  AND " + expression);
						} else
						{
							queryPanel.treeTextArea.append(" " + expression);
						}

					} else if (queryPanel.ChkBoxOr.isSelected())
					{
						if (queryPanel.treeTextArea.getText() != null && !queryPanel.treeTextArea.getText().equals(""))
						{
							queryPanel.treeTextArea.append("  OR " + expression);
						} else
						{
							queryPanel.treeTextArea.append(" " + expression);
						}
					}

				}
			}
		}
	}

	/**
	 * Returns an empty string, never null, when any argument is missing. Boolean, int and float
	 * values are written bare. String values are single-quoted with inner quotes doubled, so it's
	 * becomes 'it''s'. Datetime values are wrapped by QueryCondition.getDBDateTimeFunc. Any other
	 * type yields an empty string.
	 */
	public String compareExpression(String fieldCode, String fieldType, Object compare, String value)
	{
		String expression = "";
		if (fieldCode != null && fieldType != null && compare != null && value != null)
		{
			String compareSign = convertCompareSign(compare);
			if (fieldType.equals(QueryCondition.TYPE_BOOLEAN) || fieldType.equals(QueryCondition.TYPE_INT) || fieldType.equals(QueryCondition.TYPE_FLOAT))
			{
				if (compareSign != null)
				{
					// 如果是int，且value可转换为时间类型或时间状态的值，则使用转换后的值
					if (fieldType.equals(QueryCondition.TYPE_INT))
					{
						if (this.convertValue(value.trim()) != -1)
						{
							expression = fieldCode + compareSign + convertValue(value.trim());
						} else
						{
							expression = fieldCode + compareSign + value.trim();
						}
					} else
					{
						expression = fieldCode + compareSign + value.trim();
					}
				}
			} else
			{
				if (fieldType.equals(QueryCondition.TYPE_STRING))
				{
					if (compareSign != null)
					{
						expression = fieldCode + compareSign + "'" + value.trim().replace("'", "''") + "'";
					}
				} else if (fieldType.equals(QueryCondition.TYPE_DATETIME))
				{
					if (compareSign != null)
					{
						expression = fieldCode + compareSign + QueryCondition.getDBDateTimeFunc(value.trim());
					}
				}
			}
		}
		return expression;
	}

	/**
	 * Maps display labels to operators. like is padded with spaces because the result is
	 * concatenated directly between the field and the value. An unknown label gives null.
	 */
	public String convertCompareSign(Object compare)
	{
		String compareSign = null;
		if (null != compare)
		{
			if (compare.equals("大于(>)"))
			{
				compareSign = ">";
			} else if (compare.equals("大于等于(>=)"))
			{
				compareSign = ">=";
			} else if (compare.equals("等于(=)"))
			{
				compareSign = "=";
			} else if (compare.equals("不等于(<>)"))
			{
				compareSign = "<>";
			} else if (compare.equals("小于(<)"))
			{
				compareSign = "<";
			} else if (compare.equals("小于等于(<=)"))
			{
				compareSign = "<=";
			} else if (compare.equals("like"))
			{
				compareSign = " like ";
			}
		}
		return compareSign;
	}

	// 将时间类型、时间状态转换成相应的值 1、2、3、4，其他返回 -1
	public int convertValue(Object value)
	{
		// timeType is checked before timeStatus, so a value found in both gets its timeType
		// position. Positions 0 to 3 map to 1 to 4.
		int retValue = -1;
		if (null != value)
		{
			if (value.equals(QueryCompareSign.timeType[0]))
			{
				retValue = 1;
			} else if (value.equals(QueryCompareSign.timeType[1]))
			{
				retValue = 2;
			} else if (value.equals(QueryCompareSign.timeType[2]))
			{
				retValue = 3;
			} else if (value.equals(QueryCompareSign.timeType[3]))
			{
				retValue = 4;
			} else
			{
				if (value.equals(QueryCompareSign.timeStatus[0]))
				{
					retValue = 1;
				} else if (value.equals(QueryCompareSign.timeStatus[1]))
				{
					retValue = 2;
				} else if (value.equals(QueryCompareSign.timeStatus[2]))
				{
					retValue = 3;
				} else if (value.equals(QueryCompareSign.timeStatus[3]))
				{
					retValue = 4;
				}
			}
		}
		return retValue;
	}
}
