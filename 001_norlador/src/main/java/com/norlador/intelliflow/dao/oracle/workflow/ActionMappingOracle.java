/*
 * Inherits all action-mapping data access from ActionMappingSybase unchanged, adding nothing
 * Oracle-specific.
 */
package com.norlador.intelliflow.dao.oracle.workflow;

import com.norlador.intelliflow.dao.sybase.ActionMappingSybase;

public class ActionMappingOracle extends ActionMappingSybase{

}
