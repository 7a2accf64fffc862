/*
 * Implements the mapping session bean: each business method builds a new MappingService and
 * forwards its arguments, so the bean keeps no state besides the container-supplied context. Write
 * operations share one failure path: mark the transaction rollback-only, log the stack trace
 * through WorkflowLog, then rethrow so the caller sees the failure. The two getDesignMapping reads
 * and isMatchTemplatePolicy skip that path and let exceptions pass straight out.
 */
package com.norlador.intelliflow.server.client.mapping;

import com.norlador.intelliflow.mapping.vo.DesignMappingVO;
import com.norlador.intelliflow.mapping.xml.ActionMappings;
import com.norlador.intelliflow.server.flowengine.deploy.MappingService;
import com.norlador.rfc.common.ExceptionMsgUtil;
import com.norlador.intelliflow.util.exception.MappingException;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.log.WorkflowLog;

import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.EJBContext;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class MappingMgmtBean implements SessionBean {

    private static final long serialVersionUID = 1L;
	/**
	 * Set by the container in setSessionContext before business methods run; the catch blocks call
	 * setRollbackOnly on it, so it must be set by then.
	 */
	public EJBContext ejbContext;


    public void updateDesignMapping(ActionMappings mappings) throws MappingException {

        try {
            // A fresh MappingService per call, so no service instance is shared between calls or
            // clients of this bean.
            MappingService mappingService = new MappingService();
            mappingService.saveDesignMapping(mappings);
        }
        catch (MappingException ex) {
            // Rollback is marked before rethrowing so the container transaction cannot commit
            // whatever saveDesignMapping wrote before failing, even if the caller catches the
            // exception.
            ejbContext.setRollbackOnly();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
            throw ex;
        }
    }

    public List getDesignMapping(String packageId, String templateId) throws MappingException{
        return new MappingService().getDesignMappingList(packageId,templateId);
    }

    public DesignMappingVO getDesignMapping( String packageId, String templateId, 
            int mainVersion, int subVersion, boolean getLastVersionOfRunning )
            throws MappingException {
        // Read-only path with no catch: a MappingException reaches the caller without marking the
        // transaction for rollback.
        return new MappingService().getDesignMappingOrRestore(
                packageId,templateId,mainVersion,subVersion,getLastVersionOfRunning);
    }    

    public void deployDesignMapping(ActionMappings mappings)
            throws MappingException{
        try{
            new MappingService().replaceActionMappings(mappings);
        }catch(MappingException ex){
            ejbContext.setRollbackOnly();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
            throw ex;
        }
    }

    public void deployDesignMapping(String packageId, String templateId, int mainVersion, int subVersion)
                                              throws WorkflowException {
        try {
            new MappingService().restoreActionMappings(
                    packageId, templateId, mainVersion, subVersion);
        } catch (WorkflowException ex) {
            ejbContext.setRollbackOnly();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
            throw ex;
        }
    }

    public void deleteActionMapping( String packageId, String templateId, 
        int mainVersion, int subVersion ) throws WorkflowException {
        try {
            new MappingService().resetMapping(packageId, templateId, mainVersion, subVersion);
        } catch ( MappingException ex ) {
            ejbContext.setRollbackOnly();
            WorkflowLog.error( ExceptionMsgUtil.getStacktrace(ex) );
            throw new WorkflowException(ex);
        }
    }

    public void deleteNodeConfig( String packageId, String templateId, 
        int mainVersion, int subVersion ) throws MappingException {
        try {
            new MappingService().deleteActionMappings(packageId, templateId, mainVersion, subVersion);
        }
        catch ( MappingException ex ) {
            ejbContext.setRollbackOnly();
            WorkflowLog.error( ExceptionMsgUtil.getStacktrace(ex) );
            throw ex;
        }
    }

    public int saveAndDeployActionMapping( String packageId, String templateId, 
        int mainVersion, int subVersion, String fileName ) 
                throws MappingException {
        try {
            // Returns the int from uploadMappingFile unchanged; its meaning is set by
            // MappingService.
            return new MappingService().uploadMappingFile(
                    packageId, templateId, mainVersion, subVersion, fileName);
        } catch (MappingException ex) {
            ejbContext.setRollbackOnly();
            WorkflowLog.error(ExceptionMsgUtil.getStacktrace(ex));
            throw ex;
        }
    }

    public boolean isMatchTemplatePolicy( String packageId, String templateId, String oldTemplateId )
            throws MappingException {
         // Returns the boolean from checkMappingFile; like the reads, a failure here does not mark
         // rollback.
         return new MappingService().checkMappingFile(packageId,templateId,oldTemplateId);
    }

    public void setSessionContext( SessionContext ctx ) throws EJBException {
        ejbContext = ctx;
    }

    /**
     * This and the lifecycle callbacks below are empty because the bean holds nothing to set up,
     * release or save on passivation.
     */
    public void unsetSessionContext() {

    }

    public void ejbCreate() throws CreateException {

    }

    public void ejbRemove() throws EJBException {

    }

    public void ejbActivate() throws EJBException {

    }

    public void ejbPassivate() throws EJBException {

    }
}
