/*
 * Inherits all behavior of DesignMappingSybase, adding and overriding nothing here.
 */
package com.norlador.intelliflow.dao.db2;

import com.norlador.intelliflow.dao.sybase.DesignMappingSybase;

public class DesignMappingDb2 extends DesignMappingSybase {

}
