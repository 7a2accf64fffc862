/*
 * Declares a dialog-based input whose showDialog returns a status code and whose getResult
 * supplies the outcome.
 */
package com.norlador.intelliflow.util.query;

import javax.swing.JDialog;

public interface DelegateInputClass {
    public static final int YES_OPTION=0;
    public static final int CANCEL_OPTION=1;

    public int showDialog(JDialog frame, boolean modal);
    public Object getResult();
}
