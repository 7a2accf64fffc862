/*
 * Implements ProcessRepository over the dao6 DAOs: process rows, process variable rows, an
 * external store for large variable values, and WorkflowDao for criteria searches. Most methods
 * pass one call to a DAO created in the constructor. Where a WHERE clause is built here, each
 * value goes through escapeLiteral and is wrapped in single quotes; clauses received as parameters
 * go to the DAO unchanged. Variable reads fill objString for complex or CLOB kinds, fetching it
 * from the external store by uuid when the row is flagged as externally stored.
 */
package com.norlador.intelliflow.server.flowengine.process;

import com.norlador.intelliflow.dao6.ProcessDao;
import com.norlador.intelliflow.dao6.ProcessVariableDao;
import com.norlador.intelliflow.dao6.ProcessVariableObjectDao;
import com.norlador.intelliflow.dao6.SharedDefinitionDao;
import com.norlador.intelliflow.dao6.WorkflowDao;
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

public class ProcessDataAccessAltImpl implements ProcessRepository {
	/**
	 * The DAOs are package-visible and created once for each repository instance.
	 */
	ProcessDao processDao=null;
	ProcessVariableDao processVariableDao=null;
	ProcessVariableObjectDao extStoreDao=null;
	WorkflowDao criteriaDao=null;
	
	public ProcessDataAccessAltImpl(){
		processDao=new ProcessDao();
		processVariableDao=new ProcessVariableDao();
		criteriaDao=new WorkflowDao();
		extStoreDao=new ProcessVariableObjectDao();
	}
	
	public void saveProcess(ProcessVO processVO) throws WorkflowException {
		processDao.insert(processVO);
	}
	
	public void setStatusFlag(String processPoid,int _state ) throws WorkflowException{
		processDao.updateStatus(processPoid,_state);
	}
	
	/**
	 * Updates the status together with the overdue value in one DAO call. The string and date
	 * variants below pair the status with the backup status and the done datetime in the same way.
	 */
	public void setIntVariable(String processPoid,int _state,int overDue) throws WorkflowException{
		processDao.updateStatusAndOverdue(processPoid,_state,overDue);
	}
	
	public void setStringVariable(String processPoid,int _state,String backupState) throws WorkflowException{
		processDao.updateStatusAndBackupStatus(processPoid,_state,backupState);
	}
	
	public void setDateVariable(String processPoid,int _state,Date overDueDate) throws WorkflowException{
		processDao.updateStatusAndDoneDatetime(processPoid,_state,overDueDate);
	}
	
	public void clearVariable(String processPoid,int _state) throws WorkflowException {
		processDao.updateOverdue(processPoid,_state);
	}
	
	/**
	 * The process row is deleted before its variable rows, and both deletes are keyed by the POID.
	 * External store entries are removed separately, through deleteLobs or deleteLobsByMpid.
	 */
	public void deleteProcess(ProcessVO processVO) throws WorkflowException {
		try {			
			processDao.deleteByPoid(processVO.getPOID());
			String sqlCondition="ProcessPOID = '"+ escapeLiteral(processVO.getPOID())+"'";
			processVariableDao.deleteByCondition(sqlCondition);
		} catch (WorkflowException ex) {			
			throw ex;
		}
	}
	
	public ProcessVO findProcess(String processPoid) throws WorkflowException {
		try {
			return processDao.findByPoid(processPoid);
		} catch (WorkflowException ex) {
			throw ex;
		}
	}
	
	public List listProcessPage(String templateHandle,int pageNo,int pageSize) throws WorkflowException {
		return processDao.queryPage(templateHandle,pageNo,pageSize);
	}
	
	/**
	 * The clause is passed verbatim, so callers must escape any values they embed in it.
	 */
	public int countProcesses(String whereClause) throws WorkflowException {
		return processDao.countWhere(whereClause);
	}
	
	public List listProcesses(String whereClause) throws WorkflowException {
		try {
		    return processDao.queryList(whereClause);
		} catch (WorkflowException ex) {
		    throw ex;
		}	    
	}
	
	public int countByCriteria(CriteriaImpl cri) throws WorkflowException {
		return criteriaDao.countProcesses(cri);
	}
	
	public List listByCriteria(CriteriaImpl cri) throws WorkflowException {
		return criteriaDao.searchProcesses(cri);
	}

	/**
	 * Both values are escaped, so a name a'b becomes the literal 'a''b'. Only the first matching
	 * row is used, and the method returns null when no row matches.
	 */
	public ProcessVariableVO findVariable(String processPoid,String name) throws WorkflowException {
		ProcessVariableVO processVariableVO=null;
	    try {	
	        String whereClause = "ProcessPOID = '"+escapeLiteral(processPoid)+"' AND Name = '"+escapeLiteral(name)+"'";
	        List lstProcessVariables=processVariableDao.queryProcessVariables(whereClause);
	        if(lstProcessVariables==null || lstProcessVariables.isEmpty()){
	            return null;
	        }
	        processVariableVO = (ProcessVariableVO)lstProcessVariables.get(0);
	        // complex or CLOB values may be kept in the external store, keyed by the stored value
	        if(VariableUtil.isComplexOrClob(processVariableVO.getKind())) {
	            // For an externally stored row, value holds the uuid key, and objString is filled
	            // from the matching external store row. Otherwise the inline value is copied into
	            // objString.
	            if(processVariableVO.getExtStore()) {
	                String uuid = processVariableVO.getValue();
	                processVariableVO.setObjString(extStoreDao.queryByUuid(uuid).getValue());
	            }
	            else {
	                processVariableVO.setObjString(processVariableVO.getValue());
	            }
	        }
	        return processVariableVO;
	    } catch (WorkflowException ex) {
	        throw ex;
	    }
	}
	
	/**
	 * The caller supplies the clause, which is used unescaped. The returned VOs are filled in
	 * place by the same complex/CLOB rule as findVariable.
	 */
	public List listVariables(String whereClause) throws WorkflowException {
		List lstProcessVariables=processVariableDao.queryProcessVariables(whereClause);
        for(Iterator it = lstProcessVariables.iterator(); it.hasNext();) {
            ProcessVariableVO procVo = (ProcessVariableVO)it.next();
            if(VariableUtil.isComplexOrClob(procVo.getKind())) {
                if(procVo.getExtStore()) {
                    String uuid = procVo.getValue();
                    procVo.setObjString(extStoreDao.queryByUuid(uuid).getValue());
                }
                else {
                    procVo.setObjString(procVo.getValue());
                }
            }
        }
        return lstProcessVariables;
	}
	
	public List listVariablesOfProcess(String processPoid) throws WorkflowException {
		try {
		    String whereClause = "ProcessPOID = '"+escapeLiteral(processPoid)+"'";
		    List lstProcessVariables=processVariableDao.queryProcessVariables(whereClause);
			for(Iterator it = lstProcessVariables.iterator(); it.hasNext();) {
			    ProcessVariableVO procVo = (ProcessVariableVO)it.next();
			    if(VariableUtil.isComplexOrClob(procVo.getKind())) {
			        if(procVo.getExtStore()) {
			            String uuid = procVo.getValue();
			            procVo.setObjString(extStoreDao.queryByUuid(uuid).getValue());
			        }
			        else {
			            procVo.setObjString(procVo.getValue());
			        }
			    }
			}
		    return lstProcessVariables;
		} catch (WorkflowException ex) {
		    throw ex;
		}
	}
	
	/**
	 * Variable rows and external store rows are written by separate DAO calls, and nothing here
	 * links the two.
	 */
	public void insertVariables(List lstProcessVariables) throws WorkflowException {
		processVariableDao.insertAll(lstProcessVariables);
	}
	
	public void insertLobs(List lstLobs) throws WorkflowException {
		extStoreDao.insertAll(lstLobs);
	}
	
	public void updateVariables(List lstProcessVariables) throws WorkflowException {
		processVariableDao.updateAll(lstProcessVariables);
	}
	
	public void updateLobs(List lstLobs) throws WorkflowException {
		extStoreDao.updateAll(lstLobs);
	}
	
	public void deleteVariables(List lstNames) throws WorkflowException {
		processVariableDao.deleteByIds(lstNames);
	}
	
	public void deleteLobs(List lstUuids) throws WorkflowException {
		extStoreDao.deleteByUuids(lstUuids);
	}
	
	/**
	 * The activity assignment context is removed before the process's tasks are deleted.
	 */
	public void removeActivitiesAndTasks(String processPoid) throws WorkflowException {
		ActivityService as = new ActivityService();
		as.removeAssignContext(processPoid);
		
		TaskFacade tf = new TaskFacade();
		tf.deleteByProcess(processPoid);
	}
	
	/**
	 * Child processes are matched on their ParentProcPOID column.
	 */
	public List listChildProcesses(String Process_POID) throws WorkflowException {
		String sql="ParentProcPOID='"+escapeLiteral(Process_POID)+"'";
		return processDao.queryList(sql);
	}
	
	/**
	 * Returns an empty set when no shared definition named BizVarSet exists; otherwise
	 * GlobalVariableUtil parses its definition.
	 */
	public VariableSet getBizVariableSet() throws WorkflowException {
		VariableSet vs = new VariableSet();
		SharedDefinitionVO svo = new SharedDefinitionDao().findByName("BizVarSet");
		if(svo==null) return vs;
		vs = GlobalVariableUtil.getGlobalVariableDefinition(svo.getDefinition());
		return vs;
	}

	public void deleteLobsByMpid(String mpid) throws WorkflowException {
		extStoreDao.deleteWhere("MPID='"+escapeLiteral(mpid)+"'");
	}

	public void deleteVariablesByMpid(String mpid) throws WorkflowException {
		processVariableDao.deleteByCondition("MPID='"+escapeLiteral(mpid)+"'");
	}

	/**
	 * Deletes, through processDao, the rows whose MPID matches.
	 */
	public void deleteLocksByMpid(String mpid) throws WorkflowException {
		processDao.deleteWhere("MPID='" + escapeLiteral(mpid) + "'");	
	}

	/**
	 * Doubles each single quote so the value stays inside one SQL string literal; for example,
	 * it's becomes it''s. A null input returns null, which string concatenation renders as the
	 * text null.
	 */
	private static String escapeLiteral(String value) {
		if(value == null) return null;
		StringBuffer sb = new StringBuffer(value.length());
		for(int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if(c == '\'') sb.append('\'');
			sb.append(c);
		}
		return sb.toString();
	}
}
