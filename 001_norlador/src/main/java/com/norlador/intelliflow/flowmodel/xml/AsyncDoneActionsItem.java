package com.norlador.intelliflow.flowmodel.xml;

import java.io.Serializable;

/**
 * One entry of AsyncDoneActions, wrapping a single Action, which is null until set.
 */
public class AsyncDoneActionsItem implements Serializable {

	private static final long serialVersionUID = 746543267722012789L;

	private Action action;

	public AsyncDoneActionsItem() {
		super();
	}

	/**
	 * @return the value of field 'Action'.
	 */
	public Action getAction() {
		return this.action;
	}

	/**
	 * @param action
	 *            the value of field 'action'.
	 */
	public void setAction(final Action action) {
		this.action = action;
	}

}
