/*
 * Sits between callers and a ProcessRepository for process instances and their variables, with an
 * optional cache in ProcessCacheDao that is off when the ProcessCacheType setting equals NoCache.
 * Reads look in the cache first and, on a miss, load the process and all its stored variables from
 * the repository and copy them into the cache. Writes go to the repository and then update or
 * clear the matching cache entries. Complex or CLOB variable values that VariableUtil judges long
 * are kept in separate large-object rows whose UUID the variable row holds, and an ExtStore flag
 * records which form a row uses. The cache switch is looked up on every call, not stored.
 */
package com.norlador.intelliflow.server.flowengine.process;

import com.norlador.intelliflow.flowmodel.vo.ProcessVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVariableObjectVO;
import com.norlador.intelliflow.flowmodel.vo.ProcessVariableVO;
import com.norlador.intelliflow.server.flowengine.StatusControlTool;
import com.norlador.intelliflow.server.flowengine.cache.ProcessCacheDao;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.UUIDGenerator;
import com.norlador.intelliflow.util.exception.WorkflowException;
import com.norlador.intelliflow.util.var.Variable;
import com.norlador.intelliflow.util.var.VariableSet;
import com.norlador.intelliflow.util.var.VariableUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 流程服务服务层实现
 */
public class ProcessService {
	/**
	 * 流程数据访问仓库
	 */
	private ProcessRepository processDao = ProcessManagerFactory.create();
	
	/**
	 * 保存流程
	 * @param process 流程对象
	 * @throws WorkflowException
	 */
	public void saveProcess(ProcessVO process) throws WorkflowException
	{
		//启用缓存时，将流程及其变量放入缓存
		if(!ConfigInfo.getConfigParameterValue("ProcessCacheType").equals("NoCache"))
		{	
			// The process is cached before the repository save, so if processDao.saveProcess then
			// throws, the cache already holds it.
			ProcessCacheDao.insertProcess(process);
			// Each stored variable row is turned into a Variable, and all of them are gathered
			// into one set that is cached in a single call.
			VariableSet varSet=new VariableSet();
			Variable var = null;
			ProcessVariableVO variable=null;
			// Variables are read from the repository by POID, so only rows already stored reach
			// the cache; a process with none gets an empty set cached.
			List varList = processDao.listVariablesOfProcess(process.getPOID());
			if(varList!=null && varList.size()>0)
			{
				for(int i=0;i<varList.size();i++)
				{
					variable=(ProcessVariableVO)varList.get(i);
					var=new Variable();
					var.setKind(variable.getKind());
					var.setName(variable.getName());
					var.setRemark(variable.getRemark());
					var.setBizName(variable.getBizName());
					// For complex or CLOB kinds the value is rebuilt from objString. When ExtStore
					// is set, the value column holds the large-object UUID, which is kept as the
					// Variable's objectUUID so that updateVariables can rewrite the same
					// large-object row later.
					if(VariableUtil.isComplexOrClob(variable.getKind())){
						//从外部存储中获取
						if(variable.getExtStore()){
							var.setObjectUUID(variable.getValue());
							String s = variable.getObjString();
							var.setValue(Variable.valueOf(variable.getKind(), s));
						}
						else{
							String s = variable.getObjString();
							var.setValue(Variable.valueOf(variable.getKind(), s));
						}
					}
					else
						var.setValue(Variable.valueOf(variable.getKind(), variable.getValue()));	
					varSet.addVariable(var);
				}
			}
			ProcessCacheDao.insertVariables(process.getPOID(), varSet);	
		}
		
		processDao.saveProcess(process);
	}

	public void refreshProcessCache(ProcessVO processVO) throws WorkflowException
	{
		//启用缓存时，刷新缓存
		if(!ConfigInfo.getConfigParameterValue("ProcessCacheType").equals("NoCache"))
		{
			// An ended process is dropped from the cache instead of updated, so a later getProcess
			// misses and reloads it from the repository.
			if(StatusControlTool.isProcessEnded(processVO.getStatus()))
				ProcessCacheDao.deleteProcess(processVO.getPOID());
			else
				ProcessCacheDao.updateProcess(processVO);
		}
	}
	
	/**
	 * 更新流程状态
	 * 
	 * @param processVO 流程对象
	 * @param intValue 状态值
	 * @throws WorkflowException
	 */
	public void updateStatus(ProcessVO processVO, int intValue) throws WorkflowException
	{
		// The cache is refreshed from processVO before the repository write, so the caller must
		// already have put the new status on processVO; intValue itself only reaches the
		// repository.
		refreshProcessCache(processVO);
		processDao.setStatusFlag(processVO.getPOID(), intValue);
	}
	
	/**
	 * 更新流程某个整型属性值
	 * @param processVO 流程数据对象
	 * @param index 整形变量索引位置
	 * @param intValue 整形变量值
	 * @throws WorkflowException
	 */
	public void updateIntPair(ProcessVO processVO, int index, int intValue) throws WorkflowException
	{
		// As in updateStatus, the cache sees only what processVO already holds, while index picks
		// which integer attribute the repository sets to intValue.
		refreshProcessCache(processVO);
		processDao.setIntVariable(processVO.getPOID(), index, intValue);
	}
	
	/**
	 * 更新流程某个非变量的字符串属性值
	 * @param processVO 流程对象值
	 * @param index 属性索引位置
	 * @param strValue 字符串值
	 * @throws WorkflowException
	 */
	public void updateStringAttribute(ProcessVO processVO, int index, String strValue) throws WorkflowException
	{
		// The cache refresh uses processVO as it stands; strValue goes only to the repository
		// attribute at index.
		refreshProcessCache(processVO);
		processDao.setStringVariable(processVO.getPOID(), index, strValue);
	}
	
	/**
	 * 更新流程某个日期属性值
	 * @param processVO 流程数据对象
	 * @param index 日期属性索引
	 * @param dt 日期属性值
	 * @throws WorkflowException
	 */
	public void updateDateAttribute(ProcessVO processVO, int index, Date dt) throws WorkflowException
	{
		// Same order as the other updates: refresh the cache from processVO, then write dt to the
		// date attribute at index.
		refreshProcessCache(processVO);
		processDao.setDateVariable(processVO.getPOID(), index, dt);
	}
	
	/**
	 * 清除流程的某个属性值
	 * @param processVO 流程对象
	 * @param index 属性索引位置
	 * @throws WorkflowException
	 */
	public void updateIntAttribute(ProcessVO processVO, int index) throws WorkflowException
	{
		// Clears the attribute at index through clearVariable; no value is written, and the cache
		// gets processVO as passed.
		refreshProcessCache(processVO);
		processDao.clearVariable(processVO.getPOID(), index);
	}
	
	/**
	 * 删除流程数据对象
	 * @param process 流程数据对象
	 * @throws WorkflowException
	 */
	public void deleteProcess(ProcessVO process) throws WorkflowException
	{
		// The repository delete runs first; if it throws, the cache entry for the process stays in
		// place.
		processDao.deleteProcess(process);
		//启用缓存时，及时清除缓存
		if(!ConfigInfo.getConfigParameterValue("ProcessCacheType").equals("NoCache"))
			ProcessCacheDao.deleteProcess(process.getPOID());
	}
	
	/**
	 * 根据POID获取流程数据对象
	 * @param POID POID
	 * @return 流程数据对象
	 * @throws WorkflowException
	 */
	public ProcessVO getProcess(String POID) throws WorkflowException
	{
		List varList=null;
		ProcessVO process = null;
		if(!ConfigInfo.getConfigParameterValue("ProcessCacheType").equals("NoCache"))
		{	
			//缓存中查
			process = ProcessCacheDao.queryProcess(POID);
			//缓存中没有，去仓库中查
			if(process==null){
				// On a cache miss the repository is asked; a null result means nothing is cached
				// and null is returned.
				process = processDao.findProcess(POID);
				//如果库中有，转入缓存
				if(process!=null){					
					ProcessCacheDao.insertProcess(process);
					VariableSet varSet=new VariableSet();
					Variable var = null;
					ProcessVariableVO variable=null;
					// The variables are cached together with the process, because getVariable2,
					// getVariableSet and updateVariables treat a cached process as a sign that its
					// variables were loaded too.
					varList = processDao.listVariablesOfProcess(POID);
					if(varList!=null && varList.size()>0)
					{
						for(int i=0;i<varList.size();i++)
						{
							variable=(ProcessVariableVO)varList.get(i);
							var=new Variable();
							var.setKind(variable.getKind());
							var.setName(variable.getName());
							var.setRemark(variable.getRemark());
							var.setBizName(variable.getBizName());
							if(VariableUtil.isComplexOrClob(variable.getKind())){
								//从外部存储中获取
								if(variable.getExtStore()){
									var.setObjectUUID(variable.getValue());
									String s = variable.getObjString();
									var.setValue(Variable.valueOf(variable.getKind(), s));
								}
								else{
									String s = variable.getObjString();
									var.setValue(Variable.valueOf(variable.getKind(), s));
								}
							}
							else
								var.setValue(Variable.valueOf(variable.getKind(), variable.getValue()));	
							varSet.addVariable(var);
						}
					}
					ProcessCacheDao.insertVariables(POID, varSet);	
				}
			}
		}
		else
			process = processDao.findProcess(POID);
		
		// With the cache on, a hit returns the cached object without touching the repository.
		return process;
	}
	
	/**
	 * 分页查询指定流程类型的流程实例对象集合
	 * @param PDID 流程定义ID
	 * @param pageNo　当前页码
	 * @param prgCount 每页显示记录条数
	 * @return List 流程实例对象集合
	 * @throws WorkflowException　数据库异常
	 */
	public List queryProcesses(String PDID, int pageNo, int prgCount) throws WorkflowException{
		// This query and the counting and listing ones after it skip the cache and go to the
		// repository every time.
		return processDao.listProcessPage(PDID, pageNo, prgCount);
	}
	
	/**
	 * 计算指定流程类型的流程实例个数
	 * @param PDID 流程定义ID
	 * @return 流程实例个数
	 * @throws WorkflowException　数据库异常
	 */
	public int countProcesses(String PDID) throws WorkflowException{
		return processDao.countProcesses(PDID);
	}
	
	/**
	 * 查询指定流程类型的流程实例对象集合
	 * @param PDID 流程定义ID
	 * @return List　流程对象VO列表
	 * @throws WorkflowException
	 */
	public List findProcessList(String PDID) throws WorkflowException{
		return processDao.listProcesses(PDID);
	}
	
	/**
	 * 根据条件计算流程个数
	 * @param criteria 查询条件
	 * @return 流程个数
	 * @throws WorkflowException
	 */
	public int countByCriteria(CriteriaImpl criteria) throws WorkflowException{
		return processDao.countByCriteria(criteria);
	}
	
	/**
	 * 根据条件查询流程数据对象
	 * @param criteria 查询条件
	 * @return List　集合
	 * @throws WorkflowException
	 */
	public List queryByCriteria(CriteriaImpl criteria) throws WorkflowException{
		return processDao.listByCriteria(criteria);
	}
	
	public void clearProcessVariables(String mpid)
			throws WorkflowException {
		// Passes the instance id to removeActivitiesAndTasks; no cache entry is changed here.
		processDao.removeActivitiesAndTasks(mpid);
	}
	
	/**
	 * 获取流程变量
	 * @param POID
	 * @param variableName
	 * @return
	 * @throws WorkflowException
	 */
	public Variable getVariable2(String POID, String variableName) throws WorkflowException
	{
		ProcessVariableVO variableVO = null;
		Variable var = null;
		ProcessVO process = null;
		// With the cache on, the lookup has three stages: make sure the process and its variables
		// are cached, look for the name in the cached set, and fall back to one repository row.
		if(!ConfigInfo.getConfigParameterValue("ProcessCacheType").equals("NoCache")){
			//如果缓存中没有流程对象，则从仓库取出并保存到缓存中
			if(ProcessCacheDao.queryProcess(POID) == null){
				// Same loading as getProcess: the process and its whole variable list are copied
				// into the cache on a miss.
				process = processDao.findProcess(POID);
				if(process!=null){
					ProcessCacheDao.insertProcess(process);
					VariableSet varSet=new VariableSet();
					Variable var2 = null;
					ProcessVariableVO variable=null;
					List varList = processDao.listVariablesOfProcess(POID);
					if(varList!=null && varList.size()>0)
					{
						for(int i=0;i<varList.size();i++)
						{
							variable=(ProcessVariableVO)varList.get(i);
							var2=new Variable();
							var2.setKind(variable.getKind());
							var2.setName(variable.getName());
							var2.setRemark(variable.getRemark());
							var2.setBizName(variable.getBizName());
							if(VariableUtil.isComplexOrClob(variable.getKind())){
								//从外部存储中获取
								if(variable.getExtStore()){
									var2.setObjectUUID(variable.getValue());
									String s = variable.getObjString();
									var2.setValue(Variable.valueOf(variable.getKind(), s));
								}
								else{
									String s = variable.getObjString();
									var2.setValue(Variable.valueOf(variable.getKind(), s));
								}
							}
							else
								var2.setValue(Variable.valueOf(variable.getKind(), variable.getValue()));
							
							varSet.addVariable(var2);
						}
					}
					ProcessCacheDao.insertVariables(POID, varSet);
				}
				
			}
			//到缓存中拿到variable值
			VariableSet cachedVars = ProcessCacheDao.queryVariables(POID);
			// queryVariables can return null, so the lookup is guarded; a null var falls through
			// to the repository read below.
			var = cachedVars == null ? null : cachedVars.getVariable(variableName);
			//如果缓存中没拿到variable值，则去仓库中查询并放入缓存
			if(var == null){
				// A name missing from the cache is read alone and then cached through
				// insertVariables as a one-entry set.
				variableVO = processDao.findVariable(POID, variableName);
				if(variableVO != null){
					var = new Variable();
					var.setKind(variableVO.getKind());
					var.setName(variableVO.getName());
					var.setRemark(variableVO.getRemark());
					var.setBizName(variableVO.getBizName());
					if (VariableUtil.isComplexOrClob(variableVO.getKind())) {
						//从外部存储中获取
						if(variableVO.getExtStore()){
							var.setObjectUUID(variableVO.getValue());
							String s = variableVO.getObjString();
							var.setValue(Variable.valueOf(var.getKind(), s));
						}
						else{
							String s = variableVO.getObjString();
							var.setValue(Variable.valueOf(var.getKind(), s));
						}
					} else
						var.setValue(Variable.valueOf(variableVO.getKind(), variableVO.getValue()));
					
					VariableSet varSet = new VariableSet();
					varSet.addVariable(var);
					ProcessCacheDao.insertVariables(POID, varSet);
				}
			}
		}else{
			// Without the cache each call is a single repository read; the result is null when no
			// variable has that name.
			variableVO = processDao.findVariable(POID, variableName);
			if(variableVO != null){
				var = new Variable();
				var.setKind(variableVO.getKind());
				var.setName(variableVO.getName());
				var.setRemark(variableVO.getRemark());
				var.setBizName(variableVO.getBizName());
				if (VariableUtil.isComplexOrClob(variableVO.getKind())) {
					//从外部存储中获取
					if(variableVO.getExtStore()){
						var.setObjectUUID(variableVO.getValue());
						String s = variableVO.getObjString();
						var.setValue(Variable.valueOf(var.getKind(), s));
					}
					else{
						String s = variableVO.getObjString();
						var.setValue(Variable.valueOf(var.getKind(), s));
					}
				} else
					var.setValue(Variable.valueOf(variableVO.getKind(), variableVO.getValue()));
			}
		}
		// var stays null when neither the cache nor the repository has the name.
		return var;
	}
	
	/**
	 * 获取流程变量集合
	 * @param POID
	 * @return
	 * @throws WorkflowException
	 */
	public VariableSet getVariableSet(String POID) throws WorkflowException
	{
		List varList=null;
		ProcessVariableVO variable=null;
		// Starting with an empty set means the no-cache branch returns an empty set, not null,
		// when the process has no variables.
		VariableSet varSet=new VariableSet();
		ProcessVO process = null;
		if(!ConfigInfo.getConfigParameterValue("ProcessCacheType").equals("NoCache"))
		{
			//如果缓存中没有流程对象，则从仓库取出并保存到缓存中
			if(ProcessCacheDao.queryProcess(POID) == null){
				process = processDao.findProcess(POID);
				if(process!=null){
					ProcessCacheDao.insertProcess(process);
					Variable var = null;
					varList = processDao.listVariablesOfProcess(POID);
					if(varList!=null && varList.size()>0)
					{
						for(int i=0;i<varList.size();i++)
						{
							variable=(ProcessVariableVO)varList.get(i);
							var=new Variable();
							var.setKind(variable.getKind());
							var.setName(variable.getName());
							var.setRemark(variable.getRemark());
							var.setBizName(variable.getBizName());
							if(VariableUtil.isComplexOrClob(variable.getKind())){
								//从外部存储中获取
								if(variable.getExtStore()){
									var.setObjectUUID(variable.getValue());
									String s = variable.getObjString();
									var.setValue(Variable.valueOf(variable.getKind(), s));
								}
								else{
									String s = variable.getObjString();
									var.setValue(Variable.valueOf(variable.getKind(), s));
								}
							}
							else
								var.setValue(Variable.valueOf(variable.getKind(), variable.getValue()));	
							varSet.addVariable(var);
						}
					}
					ProcessCacheDao.insertVariables(POID, varSet);	
				}
			}
			// This replaces the set built above with the cache's copy; if the cache returns null
			// and the repository has no variables either, the method returns null rather than an
			// empty set.
			varSet = ProcessCacheDao.queryVariables(POID);
			//如果缓存中没拿到变量，则去仓库中查询并放入缓存
			if(varSet == null || varSet.size() ==0){
				varList = processDao.listVariablesOfProcess(POID);
				if(varList!=null && varList.size()>0)
				{
					varSet=new VariableSet();
					Variable var = null;
					for(int i=0;i<varList.size();i++)
					{
						variable=(ProcessVariableVO)varList.get(i);
						var=new Variable();
						var.setKind(variable.getKind());
						var.setName(variable.getName());
						var.setRemark(variable.getRemark());
						var.setBizName(variable.getBizName());
						if(VariableUtil.isComplexOrClob(variable.getKind())){
							//从外部存储中获取
							if(variable.getExtStore()){
								var.setObjectUUID(variable.getValue());
								String s = variable.getObjString();
								var.setValue(Variable.valueOf(variable.getKind(), s));
							}
							else{
								String s = variable.getObjString();
								var.setValue(Variable.valueOf(variable.getKind(), s));
							}
						}
						else
							var.setValue(Variable.valueOf(variable.getKind(), variable.getValue()));
						
						varSet.addVariable(var);
					}
					ProcessCacheDao.insertVariables(POID, varSet);
				}
			}
		}else{
			// Without the cache the set is rebuilt from repository rows on every call.
			varList = processDao.listVariablesOfProcess(POID);
			if(varList!=null && varList.size()>0)
			{
				varSet=new VariableSet();
				Variable var = null;
				for(int i=0;i<varList.size();i++)
				{
					variable=(ProcessVariableVO)varList.get(i);
					var=new Variable();
					var.setKind(variable.getKind());
					var.setName(variable.getName());
					var.setRemark(variable.getRemark());
					var.setBizName(variable.getBizName());
					if(VariableUtil.isComplexOrClob(variable.getKind())){
						//从外部存储中获取
						if(variable.getExtStore()){
							var.setObjectUUID(variable.getValue());
							String s = variable.getObjString();
							var.setValue(Variable.valueOf(variable.getKind(), s));
						}
						else{
							String s = variable.getObjString();
							var.setValue(Variable.valueOf(variable.getKind(), s));
						}
					}
					else
						var.setValue(Variable.valueOf(variable.getKind(), variable.getValue()));
					
					varSet.addVariable(var);
				}
			}
		}
		return  varSet;
		
	}
	/**
	 * 保存流程变量
	 * @param mpid 流程实例ID
	 * @param poid 流程ID
	 * @param variables 变量集合
	 * @throws WorkflowException
	 */
	public void saveVariables(String mpid,String poid,VariableSet variables) throws WorkflowException
	{
        // ProcessManager turns the VariableSet into ProcessVariableVO rows tagged with mpid and
        // poid.
        ProcessManager process = new ProcessManager();
        List pvs=process.toProcessVariableList(variables,mpid,poid);		
        List lobs =new ArrayList();
        
        
    	ProcessVariableVO variable=null;
    	ProcessVariableObjectVO vo = null;
        int count=pvs.size();
		for(int i=0;i<count;i++)
		{			          
			// Each row's storage form is chosen here before anything is written.
			variable=(ProcessVariableVO)pvs.get(i);
	    	
	    	//判断类型，是否是复杂属性
	    	if(VariableUtil.isComplexOrClob(variable.getKind())){	    		
		    	//判断是否以外部存储方式存储
		    	if (VariableUtil.isLongValue(variable.getObjString())) {
		    		vo = new ProcessVariableObjectVO();	
		    		vo.setObjectUUID(UUIDGenerator.generate(""));
		    		vo.setMPID(mpid);
		    		vo.setValue(variable.getObjString());
		    		lobs.add(vo);
		    		variable.setValue(vo.getObjectUUID());
		    		variable.setExtStore(true);
		    	}
		    	else{
		    		variable.setValue(variable.getObjString());
		    		variable.setExtStore(false);
		    	}
	    	}
	    	else{
	    		// Simple kinds keep the value toProcessVariableList gave them; only the flag is
	    		// cleared.
	    		variable.setExtStore(false);
	    	}    	
		}
		
		//保存ProcessVariable对象
		processDao.insertVariables(pvs);
		
		//保存流程变量对象
		if(lobs.size()>0){
			// The large-object rows are inserted after the variable rows, and only when at least
			// one value went external.
			processDao.insertLobs(lobs);
		}
        //更新process环境变量缓存
        if(!ConfigInfo.getConfigParameterValue("ProcessCacheType").equals("NoCache")){
        	// The cache is keyed by poid and receives the caller's VariableSet, not the converted
        	// rows.
        	ProcessCacheDao.insertVariables(poid, variables);
        }
	}

	/**
	 *更新流程变量
	 * @param POID 流程ID
	 * @param variables 变量集合
	 * @throws WorkflowException
	 */
	public void updateVariables(String POID, VariableSet variables)
			throws WorkflowException {
		List vars=new ArrayList();
		List insertLobs=new ArrayList();
		List updateLobs=new ArrayList();
		List deleteLobs=new ArrayList();
		
		ProcessVariableVO variable=null;
		ProcessVariableObjectVO vo = null;
		Variable vari=null;
		//将VariableSet中的变量赋于给ProcessVariableVO，以备存储到数据库
		Set varNames=variables.getNameSet();
		// Each name is matched against its stored row. A name with no stored row, or whose stored
		// kind differs, is left out of the repository writes, so this method only changes existing
		// variables of the same kind.
		for(Iterator it=varNames.iterator();it.hasNext();)
		{
			String name=(String)it.next();
			vari=variables.getVariable(name);
			//通过变量名查找原有变量，如果查找到此变量，则更新其值
			variable=processDao.findVariable(POID, name);
			if(variable!=null && variable.getKind()==vari.getKind())
			{	
				//判断变量类型
				if(VariableUtil.isComplexOrClob(vari.getKind())){
					// Value keeps the stored object UUID unless the caller supplies one, so an externally
					// stored row keeps pointing at its existing large-object row. objString carries the new content.
					if(vari.getObjectUUID() != null)
						variable.setValue(vari.getObjectUUID());
					variable.setObjString(vari.getValueString());
							
					//判断是否以外部存储方式存储
			    	if (VariableUtil.isLongValue(variable.getObjString())) {
						//原来是外部存储，更新对象
						if(variable.getExtStore()){			    			
			    			// Already external: the existing large-object row, named by the stored
			    			// UUID, is rewritten with the new content.
			    			vo = new ProcessVariableObjectVO();	
			    			vo.setObjectUUID(variable.getValue());
			    			vo.setValue(variable.getObjString());
			    			updateLobs.add(vo);
			    		}
						else{
							//原来是内部存储，现在超过最大长度，转为外部存储
				    		vo = new ProcessVariableObjectVO();	
				    		// Grew past the limit: a new large-object row is made under a fresh
				    		// UUID for the row's MPID, and the variable row now points at it.
				    		vo.setObjectUUID(UUIDGenerator.generate(""));
				    		vo.setMPID(variable.getMPID());
				    		vo.setValue(variable.getObjString());
				    		insertLobs.add(vo);
				    		variable.setValue(vo.getObjectUUID());
				    		variable.setExtStore(true);
						}
			    	}
			    	else{
						//不超过最大长度			    		
			    		if(variable.getExtStore()){
			    			//原来是外部存储，现在存储到内部，舍弃旧对象
			    			deleteLobs.add(variable.getValue());
			    			// The old UUID was queued for deletion just above, before value is
			    			// replaced with the inline content and the UUID would be lost.
			    			variable.setExtStore(false);
			    			variable.setValue(variable.getObjString());
			    		}
			    		else
			    			variable.setValue(variable.getObjString());
			    	}
				}
				else{
					// Simple kinds store their string form directly in the value column.
					variable.setValue(vari.getValueString());
				}
				vars.add(variable);
			}
		}			
		
		//实际执行数据库操作，包括变量及对象
		if(vars.size()>0)
			processDao.updateVariables(vars);
		// The writes run as variable rows, new large objects, changed large objects, then removed
		// large objects, each batch only when it is non-empty.
		if(insertLobs.size()>0)
			processDao.insertLobs(insertLobs);
		if(updateLobs.size()>0)
			processDao.updateLobs(updateLobs);
		if(deleteLobs.size()>0)
			processDao.deleteLobs(deleteLobs);
		
		//启用缓存时，刷新缓存
		if(!ConfigInfo.getConfigParameterValue("ProcessCacheType").equals("NoCache")){
			//如果缓存中没有流程对象，则从仓库取出并保存到缓存中
			if(ProcessCacheDao.queryProcess(POID) == null){
				// On a cache miss the process and its variables are loaded from the repository,
				// which already holds the changes written above, before the cache update is
				// applied.
				ProcessVO process = processDao.findProcess(POID);
				if(process!=null){
					//更新缓存
					ProcessCacheDao.insertProcess(process);
					VariableSet varSet=new VariableSet();
					Variable var = null;
					List varList = processDao.listVariablesOfProcess(POID);
					ProcessVariableVO pvvo=null;
					if(varList!=null && varList.size()>0){
						for(int i=0;i<varList.size();i++){
							pvvo=(ProcessVariableVO)varList.get(i);
							var=new Variable();
							var.setKind(pvvo.getKind());
							var.setName(pvvo.getName());
							var.setRemark(pvvo.getRemark());
							var.setBizName(pvvo.getBizName());
							if(VariableUtil.isComplexOrClob(pvvo.getKind())){
								//从外部存储中获取
								if(pvvo.getExtStore()){
									var.setObjectUUID(pvvo.getValue());
									String s = pvvo.getObjString();
									var.setValue(Variable.valueOf(pvvo.getKind(), s));
								}
								else{
									String s = pvvo.getObjString();
									var.setValue(Variable.valueOf(pvvo.getKind(), s));
								}
							}
							else
								var.setValue(Variable.valueOf(pvvo.getKind(), pvvo.getValue()));	
							varSet.addVariable(var);
						}
					}
					ProcessCacheDao.insertVariables(POID, varSet);
				}
			}
			// The cache update is given the caller's whole VariableSet under POID.
			ProcessCacheDao.updateVariables(POID, variables);
		}	
	}

	/**
	 * 删除流程变量
	 * @param POID 流程ID
	 * @param processVariables 变量名
	 * @throws WorkflowException
	 */
	public void deleteVariables(String POID, List processVariables)
			throws WorkflowException {		
		List deletePOIDs=new ArrayList();
		List deleteLobs =new ArrayList();
		int count=processVariables.size();
		// Builds a raw condition; for POID p and names x and y it grows to ProcessPOID='p' and
		// Name in('x','y', with each apostrophe in the values doubled.
		String criteria="ProcessPOID='"+escapeSql(POID)+"' and Name in(";
		for(int i=0;i<count;i++)
		{
			criteria+="'"+escapeSql((String)processVariables.get(i))+"',";
		}		
		// Removes the comma after the last name, so in('x','y', becomes in('x','y' before the
		// closing parenthesis is added.
		criteria=criteria.substring(0,criteria.length()-1);
		criteria+=")";
		// The rows are fetched first so that each one's own POID, and its large-object UUID when
		// stored externally, can be collected for deletion.
		List list=processDao.listVariables(criteria);
		
		count=list.size();
		ProcessVariableVO pvvo;
		for(int i=0;i<count;i++)
		{
			pvvo=(ProcessVariableVO)list.get(i);
			// These are the variable rows' own POIDs, not the process POID, and deleteVariables
			// removes rows by them.
			deletePOIDs.add(pvvo.getPOID());
			if(VariableUtil.isComplexOrClob(pvvo.getKind())){
				//包含于外部存储中
				if(pvvo.getExtStore()){
					deleteLobs.add(pvvo.getValue());
				}
			}
		}
		// Variable rows are deleted before their large-object rows.
		if(deletePOIDs.size()>0)
			processDao.deleteVariables(deletePOIDs);
		
		if(deleteLobs.size()>0)
			processDao.deleteLobs(deleteLobs);
		
		//启用缓存时，刷新缓存
		if(!ConfigInfo.getConfigParameterValue("ProcessCacheType").equals("NoCache"))
			ProcessCacheDao.deleteVariables(POID, processVariables);
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each apostrophe so a value stays inside its quotes, e.g. a'b becomes a''b; a
		// null value stays null, and string concatenation then writes it as the text null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 获取流程实例的子流程列表
	 * @param mpid 流程实例ID
	 * @return List 子流程列表
	 * @throws WorkflowException　数据库异常
	 */
	public List listChildProcesses(String mpid) throws WorkflowException{
		// Looks up child processes by instance id in the repository; the cache is not read.
		return processDao.listChildProcesses(mpid);
	}
	
	public VariableSet getAllVariables() throws WorkflowException{
		// Delegates to getBizVariableSet with no process id; the cache is not read.
		return processDao.getBizVariableSet();
	}

	/**
	 * 删除流程实例的外部存储变量对象。
	 * 
	 * @param mpid
	 *            流程实例ID
	 */
	public void removeProcess(String mpid)
			throws WorkflowException {
		
		// Deletes large-object rows by instance id only; variable rows and cache entries are left
		// as they are.
		processDao.deleteLobsByMpid(mpid);
	}
	/**
	 * 删除流程实例的变量。
	 * 
	 * @param processInstId
	 *            流程实例ID
	 */
	public void resetProcess(String processInstId)
			throws WorkflowException {
		
		// Deletes variable rows by instance id; the cache is not updated here.
		processDao.deleteVariablesByMpid(processInstId);
	}
	/**
	 * 删除流程实例的锁。
	 * 
	 * @param mpid
	 *            流程实例ID
	 */
	public void archiveProcess(String mpid)
			throws WorkflowException {
		
		// Deletes lock rows by instance id through the repository, separately from the DAO that
		// ProcessLockImpl uses.
		processDao.deleteLocksByMpid(mpid);
	}
}
