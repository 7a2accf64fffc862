/*
 * Inherits all behavior of ActionMappingSybase, adding and overriding nothing here.
 */
package com.norlador.intelliflow.dao.db2;

import com.norlador.intelliflow.dao.sybase.ActionMappingSybase;

public class ActionMappingDb2 extends ActionMappingSybase {

}
