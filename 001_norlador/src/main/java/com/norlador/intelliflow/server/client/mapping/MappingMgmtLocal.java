/*
 * Declares the local business interface of the mapping bean for callers in the same container,
 * with the same operations as MappingMgmt but without RemoteException, since EJBLocalObject calls
 * are not remote.
 */
package com.norlador.intelliflow.server.client.mapping;

import com.norlador.intelliflow.mapping.vo.DesignMappingVO;
import com.norlador.intelliflow.mapping.xml.ActionMappings;
import com.norlador.intelliflow.util.exception.MappingException;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

import javax.ejb.EJBLocalObject;

public interface MappingMgmtLocal extends EJBLocalObject {

    public abstract void updateDesignMapping(ActionMappings mappings) throws MappingException;

    public abstract List getDesignMapping(String packageId, String templateId) throws MappingException;

    /**
     * getLastVersionOfRunning is handed unchanged to MappingService.getDesignMappingOrRestore by
     * the bean.
     */
    public abstract DesignMappingVO getDesignMapping( String packageId, String templateId, 
            int mainVersion, int subVersion,  boolean getLastVersionOfRunning)
            throws MappingException;

    public abstract void deployDesignMapping(ActionMappings mappings) throws MappingException;

    public abstract void deployDesignMapping(String packageId, String templateId, 
            int mainVersion, int subVersion) throws WorkflowException;

    /**
     * Declares WorkflowException because the bean wraps the MappingException raised by
     * MappingService.resetMapping.
     */
    public abstract void deleteActionMapping( String packageId, String templateId, 
        int mainVersion, int subVersion ) throws WorkflowException;

    public abstract void deleteNodeConfig( String packageId, String templateId, 
        int mainVersion, int subVersion ) throws MappingException;
    
    /**
     * The int result is whatever MappingService.uploadMappingFile returns; a MappingException
     * first marks the transaction rollback-only.
     */
    public abstract int saveAndDeployActionMapping( String packageId, String templateId, 
        int mainVersion, int subVersion, String fileName ) 
                throws MappingException;

    public abstract boolean isMatchTemplatePolicy( String packageId, String templateId, String oldTemplateId )
            throws MappingException;

}
