/*
 * Reuses the inherited Sybase action mapping data access, unchanged, for Informix.
 */
package com.norlador.intelliflow.dao.informix;

public class ActionMappingInformix extends com.norlador.intelliflow.dao.sybase.ActionMappingSybase {

}
