/*
 * Adds nothing to OrgEngineImpl; its constructor just calls the parent's.
 */
package com.norlador.intelliflow.org.intf;

public class OrgEngineInternalImpl extends OrgEngineImpl {
    public OrgEngineInternalImpl() {
        super();
    }
}
