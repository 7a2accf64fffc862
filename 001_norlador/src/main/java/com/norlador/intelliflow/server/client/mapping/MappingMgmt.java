/*
 * Declares the remote business interface for design-time action mappings of a template version:
 * saving, reading, deploying, deleting and checking them. MappingMgmtBean supplies matching
 * methods, each handing the call to a new MappingService. Every method can also fail with
 * RemoteException because calls pass through the EJBObject stub.
 */
package com.norlador.intelliflow.server.client.mapping;

import com.norlador.intelliflow.mapping.vo.DesignMappingVO;
import com.norlador.intelliflow.mapping.xml.ActionMappings;
import com.norlador.intelliflow.util.exception.MappingException;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

public interface MappingMgmt extends EJBObject {

    /**
     * The bean forwards to MappingService.saveDesignMapping and marks the transaction
     * rollback-only on MappingException.
     */
    public abstract void updateDesignMapping(ActionMappings mappings) 
        throws MappingException, RemoteException;

    public abstract List getDesignMapping(String packageId, String templateId) 
        throws MappingException, RemoteException;

    /**
     * The flag is passed unchanged to MappingService.getDesignMappingOrRestore; returns a single
     * DesignMappingVO, unlike the List overload above that takes no version arguments.
     */
    public abstract DesignMappingVO getDesignMapping( String packageId, String templateId, 
            int mainVersion, int subVersion, boolean getLastVersionOfRunning )
        throws MappingException, RemoteException;

    public abstract void deployDesignMapping(ActionMappings mappings) 
        throws MappingException, RemoteException;

    public abstract void deployDesignMapping(String packageId, String templateId, 
            int mainVersion, int subVersion) throws WorkflowException, RemoteException;

    /**
     * Throws WorkflowException, not MappingException, because the bean wraps the MappingException
     * from MappingService.resetMapping.
     */
    public abstract void deleteActionMapping( String packageId, String templateId, 
        int mainVersion, int subVersion ) throws WorkflowException, RemoteException;

    public abstract void deleteNodeConfig( String packageId, String templateId, 
        int mainVersion, int subVersion ) throws MappingException, RemoteException;

    public abstract int saveAndDeployActionMapping( String packageId, String templateId, 
        int mainVersion, int subVersion, String fileName ) 
        throws MappingException, RemoteException;

    public abstract boolean isMatchTemplatePolicy( String packageId, String templateId, String oldTemplateId )
        throws MappingException, RemoteException;

}
