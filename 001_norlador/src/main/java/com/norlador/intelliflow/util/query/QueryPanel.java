/*
 * Builds a Swing form for composing a query filter as text: the user picks a field, a comparison
 * and a value, and the add button appends the resulting expression, joined by AND or OR, to a text
 * area under the condition-tree border. The constructor lays out the widgets once through jbInit,
 * but no data is bound until setQueryConditionController is called. That call fills the field and
 * comparison combos from the controller and registers one QueryPanelAction as listener. Each time
 * the selected field changes, setValueComponent swaps the value input in jPanel6 to suit that
 * field's value source or type. The date button gets its result from the controller's delegate and
 * shows it over the dialog set with setDialog.
 */
package com.norlador.intelliflow.util.query;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;

public class QueryPanel extends JPanel
{

	private static final long serialVersionUID = 6303331210012413490L;

	/**
	 * Source of field names, types, comparison signs and value lists. It stays null until
	 * setQueryConditionController is called; the data-dependent methods here either check it first
	 * or, like getQueryCondition, assume it is already set.
	 */
	public QueryConditionController theQueryConditionController;

	public JPanel jPanel1 = new JPanel();

	private BorderLayout mainLayout = new BorderLayout();

	public JPanel jPanel2 = new JPanel();

	private BorderLayout panel1Layout = new BorderLayout();

	private TitledBorder editTitleBorder = new TitledBorder("");

	public JPanel jPanel3 = new JPanel();

	private BorderLayout panel2Layout = new BorderLayout();

	private BorderLayout panel3Layout = new BorderLayout();

	public JButton butAdd = new JButton();

	public JButton butAddSub = new JButton();

	public JPanel jPanel4 = new JPanel();

	private TitledBorder conditionTreeBorder = new TitledBorder("");

	private BorderLayout panel4Layout = new BorderLayout();

	private JScrollPane treeScrollPane = new JScrollPane();

	public JButton butDel = new JButton();

	public JButton butEmpty = new JButton();

	public JButton butAnti = new JButton();

	public JButton butEdit = new JButton();

	public JTree treCondition = new JTree();

	private TitledBorder relationTitleBorder = new TitledBorder("");

	public JPanel jPanel5 = new JPanel();

	public JPanel inputPanle = new JPanel();

	private TitledBorder inputConditionBorder = new TitledBorder("");

	public JPanel jPanel7 = new JPanel();

	private BorderLayout panel5Layout = new BorderLayout();

	public JPanel jPanel8 = new JPanel();

	private FlowLayout addButtonLayout = new FlowLayout();

	public JPanel jPanel9 = new JPanel();

	private FlowLayout operatorButtonLayout = new FlowLayout();

	public JCheckBox ChkBoxOr = new JCheckBox();

	public JCheckBox ChkBoxAnd = new JCheckBox();

	private ButtonGroup logicButtonGroup = new ButtonGroup();

	private GridLayout valueGridLayout = new GridLayout();

	public JPanel fieldPanel = new JPanel();

	public JPanel comPanel = new JPanel();

	public JPanel jPanel6 = new JPanel();

	public JLabel jLabel1 = new JLabel();

	public JComboBox cbxCompire = new JComboBox();

	public JLabel jLabel2 = new JLabel();

	public JComboBox cbxFields = new JComboBox();

	public JLabel jLabel3 = new JLabel();

	public JButton butValue = new JButton();

	public JComboBox cbxValue = new JComboBox();

	public JTextField txtValue = new JTextField();

	private FlowLayout valueFlowLayout = new FlowLayout();

	/**
	 * Holds the accumulated filter text. This text area, rather than treCondition, is what the
	 * scroll pane shows, and it is what the add and clear actions edit.
	 */
	public JTextArea treeTextArea = new JTextArea("");

	private Box inputBox = Box.createVerticalBox();

	// 时间点选择按钮
	private JButton dateSelectButton = new JButton("...");

	/**
	 * Fixed choices for boolean fields; setValueComponent selects index 0, "true", by default.
	 */
	private Object[] BooleanItems = { "true", "false" };

	public JComboBox valueComboBox = new JComboBox(BooleanItems);

	/**
	 * Parent passed to the date-time delegate's showDialog; while it is null, clicking the date
	 * button does nothing.
	 */
	public JDialog dialog;

	private QueryPanelAction panelAction;


	/**
	 * Exceptions from jbInit are printed rather than thrown, so a failed build still returns a
	 * panel, possibly only partly laid out.
	 */
	public QueryPanel()
	{
		try
		{
			jbInit();
		} catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Sets texts, borders and the nesting of panels. jPanel2, at the north, holds the AND/OR
	 * choice beside the three input rows, with the add buttons beneath them. jPanel4, at the
	 * center, holds the text area with the edit, negate, clear and delete buttons below it.
	 * Add-sub, delete, negate and edit start disabled.
	 */
	public void jbInit() throws Exception
	{
		this.setLayout(mainLayout);
		jPanel1.setLayout(panel1Layout);

		jPanel2.setBorder(editTitleBorder);
		jPanel2.setLayout(panel2Layout);

		jPanel3.setLayout(panel3Layout);

		butAdd.setText("添加");
		butAddSub.setText("添加子条件");
		butAddSub.setEnabled(false);

		jPanel4.setBorder(conditionTreeBorder);
		jPanel4.setLayout(panel4Layout);

		butDel.setText("删除");
		butDel.setEnabled(false);
		butEmpty.setText("清空");

		butAnti.setEnabled(false);
		butAnti.setText("取反");

		butEdit.setText("编辑");
		butEdit.setEnabled(false);

		jPanel5.setBorder(relationTitleBorder);
		jPanel5.setLayout(panel5Layout);

		inputPanle.setBorder(inputConditionBorder);
		inputPanle.setLayout(new BorderLayout());

		jPanel7.setLayout(new BorderLayout());
		jPanel8.setLayout(addButtonLayout);
		addButtonLayout.setAlignment(FlowLayout.RIGHT);
		jPanel9.setLayout(operatorButtonLayout);
		operatorButtonLayout.setAlignment(FlowLayout.RIGHT);

		ChkBoxOr.setText("OR  (或)");
		ChkBoxAnd.setText("AND(与)");
		// AND is the default joiner. The ButtonGroup added at the end makes AND and OR mutually
		// exclusive, so the two check boxes act as a single choice.
		ChkBoxAnd.setSelected(true);

		editTitleBorder.setTitle("编辑");
		conditionTreeBorder.setTitle("条件树");
		relationTitleBorder.setTitle("关系");
		inputConditionBorder.setTitle("输入条件");

		valueGridLayout.setColumns(2);
		valueGridLayout.setRows(3);
		valueGridLayout.setHgap(0);
		valueGridLayout.setVgap(0);

		jLabel1.setText("条件值：");
		jLabel2.setText("比较符：");
		jLabel3.setText("字段名：");
		butValue.setText("...");
		txtValue.setText("");
		// 165 is the shared width of every value input. setValueComponent narrows the text field
		// to 118 for datetime fields, leaving room for the date button in the same row, and
		// restores 165 for other fields.
		txtValue.setPreferredSize(new Dimension(165, 29));

		cbxFields.setPreferredSize(new Dimension(165, 29));
		cbxCompire.setPreferredSize(new Dimension(165, 29));
		cbxValue.setPreferredSize(new Dimension(165, 29));
		valueComboBox.setPreferredSize(new Dimension(165, 29));
		jPanel6.setLayout(valueFlowLayout);

		this.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jPanel2, BorderLayout.NORTH);

		jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);
		jPanel4.add(treeScrollPane, java.awt.BorderLayout.CENTER);
		treeScrollPane.getViewport().add(treeTextArea);

		jPanel9.add(butEdit);
		jPanel9.add(butAnti);
		jPanel9.add(butEmpty);
		jPanel9.add(butDel);
		jPanel9.setBorder(BorderFactory.createTitledBorder(""));

		jPanel3.add(jPanel5, BorderLayout.WEST);

		fieldPanel.add(jLabel3);
		fieldPanel.add(cbxFields);
		comPanel.add(jLabel2);
		comPanel.add(cbxCompire);
		jPanel6.add(jLabel1);
		// jPanel6 starts with the plain text field; setValueComponent replaces its contents for
		// each selected field.
		jPanel6.add(txtValue);

		inputBox.add(fieldPanel);
		inputBox.add(comPanel);
		inputBox.add(jPanel6);

		inputPanle.add(inputBox, BorderLayout.WEST);
		inputPanle.setPreferredSize(new Dimension(305, 140));
		jPanel3.add(inputPanle, BorderLayout.CENTER);
		jPanel2.add(jPanel3, BorderLayout.WEST);
		jPanel5.add(jPanel7, java.awt.BorderLayout.CENTER);
		jPanel7.add(ChkBoxAnd, java.awt.BorderLayout.NORTH);
		jPanel7.add(ChkBoxOr, java.awt.BorderLayout.SOUTH);
		jPanel2.add(jPanel8, java.awt.BorderLayout.SOUTH);
		jPanel8.add(butAddSub);
		jPanel8.add(butAdd);
		jPanel4.add(jPanel9, java.awt.BorderLayout.SOUTH);
		logicButtonGroup.add(ChkBoxAnd);
		logicButtonGroup.add(ChkBoxOr);

		// The date button is wired here, but it only appears once setValueComponent puts it into
		// jPanel6 for a datetime field.
		dateSelectButtonAction();

	}

	// 添加“时间点选择”窗口
	public void dateSelectButtonAction()
	{
		// Opens the controller's date-time selector modally over dialog and copies the string form
		// of its result into txtValue. If the controller, dialog or delegate is missing, the click
		// is a no-op, and a null result leaves the text unchanged.
		dateSelectButton.addActionListener(new AbstractAction()
		{

			private static final long serialVersionUID = 6874420017799561681L;

			public void actionPerformed(ActionEvent e)
			{
				if (null != theQueryConditionController)
				{
					DelegateInputClass dataDatetimeSelectDelegater = theQueryConditionController.getDataTimeSelectDelegater();
					if (null != dialog && null != dataDatetimeSelectDelegater)
					{
						// 0: the dialog was confirmed
						if (0 == dataDatetimeSelectDelegater.showDialog(dialog, true))
						{
							if (null != dataDatetimeSelectDelegater.getResult())
							{
								txtValue.setText(dataDatetimeSelectDelegater.getResult().toString());
							}
						}
					}
				}
			}
		});
	}

	public void setDialog(JDialog dialog)
	{
		this.dialog = dialog;
	}

	public JDialog getDialog()
	{
		return dialog;
	}

	public QueryCondition getQueryCondition()
	{
		return theQueryConditionController.theQueryCondition;
	}

	/**
	 * Binds the panel to a controller. The field combo is filled, and the comparison combo set for
	 * the selected field, before any listener is added, so filling them does not trigger the
	 * handler. After that, field changes, add, clear and comparison changes all go to the same
	 * QueryPanelAction, which tells them apart by command string.
	 */
	public void setQueryConditionController(QueryConditionController control)
	{
		theQueryConditionController = control;
		panelAction = new QueryPanelAction(this.theQueryConditionController, this);
		this.setCbxFields();
		// With no fields in the combo the selected index is -1, and that index is passed to the
		// controller unchanged.
		String fieldType = theQueryConditionController.getFieldType(cbxFields.getSelectedIndex());
		String[] compareSign = theQueryConditionController.getCompareSign(fieldType);
		this.setCbxCompire(compareSign);
		if (null != panelAction)
		{
			this.cbxFields.addActionListener(panelAction);
			this.cbxFields.setActionCommand("compare");

			this.butAdd.addActionListener(panelAction);
			this.butAdd.setActionCommand("add");

			this.butEmpty.addActionListener(panelAction);
			this.butEmpty.setActionCommand("clear");

			this.cbxCompire.addActionListener(panelAction);
			this.cbxCompire.setActionCommand("compareSign");
		}
		// Sets the value input for the initially selected field, because no "compare" event fires
		// for that first selection.
		this.setValueComponent(this, cbxFields.getSelectedIndex());
	}

	public void doOK()
	{

	}

	public void doCancel()
	{

	}

	public void doSelectField()
	{

	}

	public void doSelectCompire()
	{

	}

	public void doSelectValue()
	{

	}

	public void doAddSubFilter()
	{

	}

	public void doAddFilter()
	{

	}

	public void doCompleteEdit()
	{

	}

	public void doCancleEdit()
	{

	}

	/**
	 * An empty field list leaves the previous entries in place; only a non-empty list replaces
	 * them.
	 */
	public void setCbxFields()
	{
		if (this.theQueryConditionController != null)
		{
			String[] fieldName = this.theQueryConditionController.getFieldsDispName();
			if (fieldName.length > 0)
			{
				this.cbxFields.removeAllItems();
				for (int i = 0; i < fieldName.length; i++)
				{
					this.cbxFields.addItem(fieldName[i]);
				}
			}

		}
	}

	/**
	 * Unlike setCbxFields, this clears the combo even for an empty array; null leaves it
	 * untouched. Once listeners are attached, changing these items can fire the "compareSign"
	 * action, which resets the value inputs.
	 */
	public void setCbxCompire(String[] Compire)
	{
		if (null != Compire)
		{
			this.cbxCompire.removeAllItems();
			for (int i = 0; i < Compire.length; i++)
			{
				this.cbxCompire.addItem(Compire[i]);
			}
		}
	}

	/**
	 * A null or empty array keeps the current entries.
	 */
	public void setCbxValue(String[] Value)
	{
		if (null != Value && Value.length > 0)
		{
			this.cbxValue.removeAllItems();
			for (int i = 0; i < Value.length; i++)
			{
				this.cbxValue.addItem(Value[i]);
			}
		}
	}

	/**
	 * Rebuilds jPanel6 for the field at index. The label goes back in first, because removeAll
	 * drops it too, followed by one value input chosen in this order: cbxValue when the field has
	 * a value source, the true/false combo for boolean fields, the narrowed text field plus the
	 * date button for datetime fields, and otherwise the full-width text field. validate lays out
	 * the new children. Both text cases clear the field, so a value typed for one field does not
	 * carry over to another.
	 */
	public void setValueComponent(QueryPanel queryPanel, int index)
	{
		if (null != queryPanel.theQueryConditionController)
		{
			if (!queryPanel.theQueryConditionController.fieldValueSourceIsEmpty(index))
			{
				queryPanel.jPanel6.removeAll();
				queryPanel.jPanel6.add(queryPanel.jLabel1);
				String[] sourceValue = queryPanel.theQueryConditionController.getFieldValue(index);
				if (null != sourceValue)
				{
					queryPanel.setCbxValue(sourceValue);
				}
				// Selects the first value, so at this point the combo is expected to hold at least
				// one entry.
				queryPanel.cbxValue.setSelectedIndex(0);
				queryPanel.jPanel6.add(queryPanel.cbxValue);
				queryPanel.jPanel6.validate();
				QueryFieldDesc queryfiledDesc = queryPanel.theQueryConditionController.getQueryFieldDesc(index);
				if (null != queryfiledDesc)
				{
					// Editability follows the value source: a direct-input source lets the user
					// type a value that is not in the list.
					if (queryfiledDesc.getFieldValueSourceDesc().isDirectInput())
					{
						queryPanel.cbxValue.setEditable(true);
					} else
					{
						queryPanel.cbxValue.setEditable(false);
					}
				}
			} else
			{
				// Boolean value
				if ((null != queryPanel.theQueryConditionController.getFieldType(index)) && queryPanel.theQueryConditionController.getFieldType(index).equals(QueryCondition.TYPE_BOOLEAN))
				{
					queryPanel.jPanel6.removeAll();
					queryPanel.jPanel6.add(queryPanel.jLabel1);
					queryPanel.valueComboBox.setSelectedIndex(0);
					queryPanel.jPanel6.add(queryPanel.valueComboBox);
					queryPanel.jPanel6.validate();
				} else if ((null != queryPanel.theQueryConditionController.getFieldType(index)) && queryPanel.theQueryConditionController.getFieldType(index).equals(QueryCondition.TYPE_DATETIME))
				{
					// datetime: text field plus a button opening the time selection dialog
					queryPanel.jPanel6.removeAll();
					queryPanel.jPanel6.add(queryPanel.jLabel1);
					queryPanel.txtValue.setPreferredSize(new java.awt.Dimension(118, 29));
					queryPanel.txtValue.setText("");
					queryPanel.jPanel6.add(queryPanel.txtValue);
					queryPanel.jPanel6.add(queryPanel.dateSelectButton);
					queryPanel.jPanel6.validate();
				} else
				{
					queryPanel.jPanel6.removeAll();
					queryPanel.jPanel6.add(queryPanel.jLabel1);
					queryPanel.txtValue.setPreferredSize(new java.awt.Dimension(165, 29));
					queryPanel.txtValue.setText("");
					queryPanel.jPanel6.add(queryPanel.txtValue);
					queryPanel.jPanel6.validate();
				}
			}

		}
	}
}
