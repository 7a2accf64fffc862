/*
 * Stand-in for com.ibm.ws.Transaction.OnePhaseXAResource, the WebSphere interface that marks an
 * XAResource able to take part in a transaction only by one-phase commit. It is not served by any
 * registry; the engine only implements it (ramdriver/RamXAResource).
 */
package com.ibm.ws.Transaction;

import javax.transaction.xa.XAResource;

public interface OnePhaseXAResource extends XAResource {

	/**
	 * Name of the resource, as the transaction manager reports it.
	 */
	String getResourceName();
}
