/*
 * Reports to CCI clients that no result-set type, concurrency mode or change visibility is
 * supported: each of the eleven methods returns false for every argument.
 */
package com.norlador.intelliflow.ram.connection;

import javax.resource.ResourceException;
import javax.resource.cci.ResultSetInfo;

public class RamResultSetInfo implements ResultSetInfo {

    /**
     * 内存缓存不支持结果集相关特性，均返回 false
     */
    public boolean updatesAreDetected(int type) throws ResourceException { return false; }

    public boolean insertsAreDetected(int type) throws ResourceException { return false; }

    public boolean deletesAreDetected(int type) throws ResourceException { return false; }

    public boolean supportsResultSetType(int type) throws ResourceException { return false; }

    /**
     * The concurrency argument is ignored as well, so no pairing of type and concurrency is
     * reported as supported.
     */
    public boolean supportsResultTypeConcurrency(int type,int concurrency) throws ResourceException { return false; }

    /**
     * Visibility answers are false alike for changes made by others and by the result set itself.
     */
    public boolean othersUpdatesAreVisible(int type) throws ResourceException { return false; }

    public boolean othersDeletesAreVisible(int type) throws ResourceException { return false; }

    public boolean othersInsertsAreVisible(int type) throws ResourceException { return false; }

    public boolean ownUpdatesAreVisible(int type) throws ResourceException { return false; }

    public boolean ownInsertsAreVisible(int type) throws ResourceException { return false; }

    public boolean ownDeletesAreVisible(int type) throws ResourceException { return false; }

}
