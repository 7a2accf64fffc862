/*
 * Declares no members; it only defines the ProcessUtil type.
 */
package com.norlador.intelliflow.server.flowengine.process;

public class ProcessUtil {
}
