/*
 * Wraps a given query panel in a modal 400 by 500 dialog, with right-aligned OK and Cancel buttons
 * below it. The buttons get no listeners in this class, so applying and closing depend on code
 * that uses the public button fields.
 */
package com.norlador.intelliflow.util.query;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class QueryPanelDialog extends JDialog
{

	private static final long serialVersionUID = 5841673246622210447L;

	public JPanel buttonPanel = new JPanel();

	public JButton okButton = new JButton("确定");

	public JButton cancelButton = new JButton("取消");


	public QueryPanelDialog(JFrame frame, JPanel queryPane, String title)
	{
		// Because the dialog is modal, setVisible(true) blocks the caller until the dialog closes.
		super(frame, true);
		this.setSize(400, 500);
		this.setTitle(title);
		this.getContentPane().setLayout(new BorderLayout());

		FlowLayout dPanelLayout = new FlowLayout();
		dPanelLayout.setAlignment(FlowLayout.RIGHT);
		buttonPanel.setLayout(dPanelLayout);
		buttonPanel.setBorder(new TitledBorder(""));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		this.getContentPane().add(queryPane, BorderLayout.CENTER);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}
}
