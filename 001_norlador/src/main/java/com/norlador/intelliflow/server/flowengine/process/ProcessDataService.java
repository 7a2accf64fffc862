/*
 * Stores and reads workflow process records, their variables, and variable values kept in a
 * separate object store. Each operation goes to one of three DAOs built in the constructor, or to
 * an EngineUtilOracle for criteria searches. Most methods hand a single call straight to a DAO.
 * The variable readers add one step: for each complex or CLOB variable they copy its content into
 * objString, fetching it from the object store when the variable's extStore flag is set. Methods
 * keyed by POID or MPID build their SQL filter fragments through escapeLiteral, while methods that
 * take a where string pass it on unchanged.
 */
package com.norlador.intelliflow.server.flowengine.process;

import com.norlador.intelliflow.dao2.EngineUtilOracle;
import com.norlador.intelliflow.dao2.ProcessDao;
import com.norlador.intelliflow.dao2.ProcessVariableDao;
import com.norlador.intelliflow.dao2.ProcessVariableObjectDao;
import com.norlador.intelliflow.dao2.SharedDefinitionDao;
import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVariableVO;
import com.norlador.intelliflow.flowmodel.vo.SharedDefinitionVO;
import com.norlador.intelliflow.server.flowengine.activity.ActivityService;
import com.norlador.intelliflow.server.flowengine.task.TaskFacade;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.VariableSet;
import com.norlador.intelliflow.util.var.VariableUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Implements ProcessRepository; each instance constructs its own DAO objects rather than receiving
 * them from a caller.
 */
public class ProcessDataService implements ProcessRepository {
    ProcessDao processDao = null;
    ProcessVariableDao processVariableDao = null;
    /**
     * Holds the externally stored variable values, read by object UUID when a variable's extStore
     * flag is true and deletable by UUID list or by MPID.
     */
    ProcessVariableObjectDao extStoreDao = null;
    /**
     * Used only by countByCriteria and listByCriteria for CriteriaImpl-based queries.
     */
    EngineUtilOracle criteriaDao = null;

    public ProcessDataService() {
       processDao = new ProcessDao();
       processVariableDao = new ProcessVariableDao();
       extStoreDao = new ProcessVariableObjectDao();
       criteriaDao = new EngineUtilOracle();
    }

    public void saveProcess(ProcessVO process) throws WorkflowException {
        this.processDao.insert(process);
    }

    public void setStatusFlag(String poid,int status) throws WorkflowException {
        this.processDao.updateStatus(poid,status);
    }

    /**
     * Writes status together with backStatus through the DAO's updateStatusAndOverdue; no variable
     * row is touched by this call.
     */
    public void setIntVariable(String poid,int status,int backStatus) throws WorkflowException {
        this.processDao.updateStatusAndOverdue(poid,status,backStatus);
    }

    /**
     * Writes status and the backStatus string in one updateStatusAndBackupStatus call.
     */
    public void setStringVariable(String poid,int status,String backStatus) throws WorkflowException {
        this.processDao.updateStatusAndBackupStatus(poid,status,backStatus);
    }

    /**
     * Writes status and the completion time together in a single DAO update.
     */
    public void setDateVariable(String poid,int status,Date doneDatetime) throws WorkflowException {
        this.processDao.updateStatusAndDoneDatetime(poid,status,doneDatetime);
    }

    /**
     * Passes backStatus to updateOverdue as the only value besides the POID.
     */
    public void clearVariable(String poid,int backStatus) throws WorkflowException {
        this.processDao.updateOverdue(poid,backStatus);
    }

    /**
     * Deletes the process row first, then every variable row with the same ProcessPOID; an
     * exception from the first delete stops before the variables are touched.
     */
    public void deleteProcess(ProcessVO process) throws WorkflowException {
        try {
            this.processDao.deleteByPoid(process.getPOID());
            // Single quotes in the POID are doubled, so a POID ab'c becomes ProcessPOID = 'ab''c'.
            String sql = "ProcessPOID = '" + escapeLiteral(process.getPOID()) + "'";
            this.processVariableDao.deleteWhere(sql);
        } catch (WorkflowException e) {
            throw e;
        }
    }

    public ProcessVO findProcess(String poid) throws WorkflowException {
        try {
           return this.processDao.findByPoid(poid);
        } catch (WorkflowException e) {
            throw e;
        }
    }

    /**
     * The where text goes to the DAO unchanged, so callers must quote any values in it themselves;
     * start and limit pick the page.
     */
    public List listProcessPage(String where,int start,int limit) throws WorkflowException {
        return this.processDao.queryPage(where,start,limit);
    }

    
    public int countProcesses(String where) throws WorkflowException {
        return this.processDao.countWhere(where);
    }

    public List listProcesses(String where) throws WorkflowException {
        try {
            return this.processDao.queryList(where);
        } catch (WorkflowException e) {
            throw e;
        }
    }

    public int countByCriteria(CriteriaImpl criteria) throws WorkflowException {
        return this.criteriaDao.getProcessCount(criteria);
    }

    public List listByCriteria(CriteriaImpl criteria) throws WorkflowException {
        return this.criteriaDao.searchProcess(criteria);
    }

    /**
     * Returns the first row that matches both the process POID and the variable name, or null when
     * none match, with objString filled for complex or CLOB kinds.
     */
    public ProcessVariableVO findVariable(String processPoid,
            String name) throws WorkflowException {
        ProcessVariableVO procVar = null;
        try {
            String sWhere = "ProcessPOID = '" + escapeLiteral(processPoid) + "' AND Name = '" + escapeLiteral(name) + "'";
            List lst=this.processVariableDao.findList(sWhere);
            // A null list and an empty list both make the method return null.
            if(lst==null||lst.isEmpty()){
                return null;
            }
            else{
                procVar=(ProcessVariableVO)lst.get(0);
            }
            if (VariableUtil.isComplexOrClob(procVar.getKind())) {
                if (procVar.getExtStore()) {
                    // the value holds the key of the externally stored object
                    String vsPoid = procVar.getValue();
                    // The VO is changed in place: value keeps the UUID and objString receives the
                    // stored object's content, at the cost of a second DAO lookup.
                    procVar.setObjString(this.extStoreDao.findByObjectUUID(vsPoid).getValue());
                } else {
                    procVar.setObjString(procVar.getValue());
                }
            }
            return procVar;
        } catch (WorkflowException e) {
            throw e;
        }
    }

    /**
     * Applies findVariable's content resolution to every row of a caller-built where clause and
     * returns the same list, whose VOs now carry objString.
     */
    public List listVariables(String where) throws WorkflowException {
       List lst=this.processVariableDao.findList(where);
        Iterator it=lst.iterator();
        ProcessVariableVO procVar=null;
        while(it.hasNext()){            
            procVar=(ProcessVariableVO)it.next();
            if (VariableUtil.isComplexOrClob(procVar.getKind())) {
                if (procVar.getExtStore()) {
                    String vsPoid = procVar.getValue();
                    procVar.setObjString(this.extStoreDao.findByObjectUUID(vsPoid).getValue());
                } else {
                    procVar.setObjString(procVar.getValue());
                }
            }
        }
        return lst;
    }

    /**
     * Same as listVariables, but builds the ProcessPOID filter itself from the quoted POID.
     */
    public List listVariablesOfProcess(String poid) throws WorkflowException {
        String where = "ProcessPOID = '" + escapeLiteral(poid) + "'";
        try {
            List vars = this.processVariableDao.findList(where);
            Iterator it=vars.iterator();
            ProcessVariableVO procVar=null;
            while(it.hasNext()){
                procVar=(ProcessVariableVO)it.next();
                  if (VariableUtil.isComplexOrClob(procVar.getKind())) {
                if (procVar.getExtStore()) {
                    String vsPoid = procVar.getValue();
                    procVar.setObjString(this.extStoreDao.findByObjectUUID(vsPoid).getValue());
                } else {
                    procVar.setObjString(procVar.getValue());
                }
        }
         }
            return vars;
        } catch (WorkflowException e) {
            throw e;
        }
    }

    /**
     * The batch writers come in pairs: variable rows go to processVariableDao and stored objects
     * to extStoreDao, so a caller writing both kinds calls both methods.
     */
    public void insertVariables(List variables) throws WorkflowException {
       this.processVariableDao.insertBatch(variables);
    }

    public void insertLobs(List lobs) throws WorkflowException {
       this.extStoreDao.insertBatch(lobs);
    }

    public void updateVariables(List variables) throws WorkflowException {
        this.processVariableDao.updateBatch(variables);
    }

    public void updateLobs(List lobs) throws WorkflowException {
        this.extStoreDao.updateBatch(lobs);
    }

    public void deleteVariables(List variablesPoids) throws WorkflowException {
        this.processVariableDao.deleteByPoids(variablesPoids);
    }

    public void deleteLobs(List lobsUUIDs) throws WorkflowException {
        this.extStoreDao.deleteByObjectUUIDs(lobsUUIDs);
    }

    /**
     * Clears the activity assignment context before deleting the process's tasks; both helper
     * objects are created for this call only.
     */
    public void removeActivitiesAndTasks(String procPoid) throws WorkflowException {
        ActivityService manager = new ActivityService();
    	manager.removeAssignContext(procPoid);
        new TaskFacade().deleteByProcess(procPoid);
    }

    /**
     * Child processes are those whose ParentProcPOID column equals the given POID.
     */
    public List listChildProcesses(String procPoid) throws WorkflowException {
        return this.processDao.queryList("ParentProcPOID='" + escapeLiteral(procPoid) + "'");
    }

    /**
     * Looks up the shared definition named BizVarSet and returns an empty VariableSet when it is
     * missing; otherwise returns the set that GlobalVariableUtil parses from its definition text.
     */
    public VariableSet getBizVariableSet() throws WorkflowException {
        VariableSet vs = new VariableSet();
        SharedDefinitionDao varSetDef = new SharedDefinitionDao();
        SharedDefinitionVO globalVarDef = varSetDef.queryByName("BizVarSet");
        if (globalVarDef == null) {
            return vs;
        }

        vs = GlobalVariableUtil.getGlobalVariableDefinition(globalVarDef.getDefinition());
        return vs;
    }
    
	/**
	 * The three MPID deletes target the object store, the variable table and the process table
	 * respectively, as independent calls.
	 */
	public void deleteLobsByMpid(String mpid) throws WorkflowException {
		this.extStoreDao.deleteWhere("MPID='" + escapeLiteral(mpid) + "'");
	}
	
	public void deleteVariablesByMpid(String mpid) throws WorkflowException {
		this.processVariableDao.deleteWhere("MPID='" + escapeLiteral(mpid) + "'");
	}
	
	public void deleteLocksByMpid(String mpid) throws WorkflowException {
		this.processDao.deleteWhere("MPID='" + escapeLiteral(mpid) + "'");
	}

	/**
	 * Doubles every single quote so the value fits inside a quoted SQL literal, for example it's
	 * becomes it''s; String.valueOf turns a null argument into the text null instead of throwing.
	 */
	private static String escapeLiteral(String value) {
		return String.valueOf(value).replaceAll("'", "''");
	}

}
