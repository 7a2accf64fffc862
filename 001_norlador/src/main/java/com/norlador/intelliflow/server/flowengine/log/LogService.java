package com.norlador.intelliflow.server.flowengine.log;

import com.norlador.intelliflow.flowmodel.vo.LogVO;
import com.norlador.intelliflow.util.ConfigInfo;
import com.norlador.intelliflow.util.CriteriaImpl;
import com.norlador.intelliflow.util.UUIDGenerator;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.Date;
import java.util.List;

/**
 * 描述：日志记录器
 * </p>
 */
public class LogService {
	public LogService() {

	}

	/**
	 * 判断是否需要记录日志信息
	 * 
	 * @return 参数LogSwitch（日志开关）为非空、非0字串
	 */
	public boolean isLogEnabled() {
		String strLogSwitch = null;
		strLogSwitch = ConfigInfo.getConfigParameterValue("LogSwitch");
		if (strLogSwitch == null || "0".equals(strLogSwitch.trim())
				|| "".equals(strLogSwitch.trim())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 记录不关联流程的事件，直接调用数据访问层，TargetType为0
	 * 
	 * @param targetId
	 *            作用目标的Id,为非空
	 * @param actionName
	 *            动作名称
	 * @param operatorId
	 *            行事主体Id,可能为空
	 * @param operatorName
	 *            行事主体名字,可能为空
	 * @param info
	 *            备注信息,可能为空
	 * @throws WorkflowException
	 */
	public void logRootAction(String targetId, String actionName,
			String operatorId, String operatorName, String info)
			throws WorkflowException {
		if (!isLogEnabled()) // 是否需要记录日志
		{
			return;
		}
		LogDaoFacade bldf = new LogDaoFacade();
		LogVO bl = new LogVO();
		bl.setPOID(UUIDGenerator.generate(bl));
		bl.setTargetId(targetId);
		bl.setTargetType(0);
		bl.setActionName(actionName);
		bl.setActionDatetime(new Date());
		bl.setOperatorId(operatorId);
		bl.setOperatorName(operatorName);
		bl.setRemark(info);
		bldf.save(bl);
	}

	/**
	 * 记录流程事件，直接调用数据访问层，TargetType为1
	 * 
	 * @param mpid
	 *            业务所处的流程Id
	 * @param targetId
	 *            作用目标的Id,为非空
	 * @param actionName
	 *            动作名称
	 * @param operatorId
	 *            行事主体Id，可能为空
	 * @param operatorName
	 *            行事主体名字，可能为空
	 * @param info
	 *            备注信息,可能为空
	 * @throws WorkflowException
	 */
	public void logMpidAction(String mpid, String targetId, String actionName,
			String operatorId, String operatorName, String info)
			throws WorkflowException {
		if (!isLogEnabled()) // 是否需要记录日志
		{
			return;
		}
		LogDaoFacade bldf = new LogDaoFacade();
		LogVO bl = new LogVO();
		bl.setPOID(UUIDGenerator.generate(bl));
		bl.setMPID(mpid);
		bl.setTargetId(targetId);
		bl.setTargetType(1);
		bl.setActionName(actionName);
		bl.setActionDatetime(new Date());
		bl.setOperatorId(operatorId);
		bl.setOperatorName(operatorName);
		bl.setRemark(info);
		bldf.save(bl);
	}

	/**
	 * 记录流程事件，直接调用数据访问层，TargetType为3
	 * 
	 * @param mpid
	 *            业务所处的流程Id
	 * @param targetId
	 *            作用目标的Id,为非空
	 * @param actionName
	 *            动作名称
	 * @param operatorId
	 *            行事主体Id，可能为空
	 * @param operatorName
	 *            行事主体名字，可能为空
	 * @param info
	 *            备注信息,可能为空
	 * @throws WorkflowException
	 */
	public void logType3Action(String mpid, String targetId, String actionName,
			String operatorId, String operatorName, String info)
			throws WorkflowException {
		if (!isLogEnabled()) // 是否需要记录日志
		{
			return;
		}
		LogDaoFacade bldf = new LogDaoFacade();
		LogVO bl = new LogVO();
		bl.setPOID(UUIDGenerator.generate(bl));
		bl.setMPID(mpid);
		bl.setTargetId(targetId);
		bl.setTargetType(3);
		bl.setActionName(actionName);
		bl.setActionDatetime(new Date());
		bl.setOperatorId(operatorId);
		bl.setOperatorName(operatorName);
		bl.setRemark(info);
		bldf.save(bl);
	}

	/**
	 * 记录流程事件，直接调用数据访问层，TargetType为4
	 * 
	 * @param mpid
	 *            业务所处的流程Id
	 * @param targetId
	 *            作用目标的Id,为非空
	 * @param actionName
	 *            动作名称
	 * @param operatorId
	 *            行事主体Id，可能为空
	 * @param operatorName
	 *            行事主体名字，可能为空
	 * @param info
	 *            备注信息,可能为空
	 * @throws WorkflowException
	 */
	public void logType4Action(String mpid, String targetId, String actionName,
			String operatorId, String operatorName, String info)
			throws WorkflowException {
		if (!isLogEnabled()) // 是否需要记录日志
		{
			return;
		}
		LogDaoFacade bldf = new LogDaoFacade();
		LogVO bl = new LogVO();
		bl.setPOID(UUIDGenerator.generate(bl));
		bl.setMPID(mpid);
		bl.setTargetId(targetId);
		bl.setTargetType(4);
		bl.setActionName(actionName);
		bl.setActionDatetime(new Date());
		bl.setOperatorId(operatorId);
		bl.setOperatorName(operatorName);
		bl.setRemark(info);
		bldf.save(bl);
	}
	/**
	 * 记录引擎系统事件，直接调用数据访问层，TargetType为2
	 * 
	 * @param mpid
	 *            业务所处的流程Id
	 * @param targetId
	 *            作用目标的Id,为非空
	 * @param actionName
	 *            动作名称
	 * @param info
	 *            备注信息,可能为空
	 * @throws WorkflowException
	 */
	public void logSystemAction(String mpid, String targetId, String actionName,
			 String info) throws WorkflowException {
		if (!isLogEnabled()) // 是否需要记录日志
		{
			return;
		}
		LogDaoFacade bldf = new LogDaoFacade();
		LogVO bl = new LogVO();
		bl.setPOID(UUIDGenerator.generate(bl));
		bl.setMPID(mpid);
		bl.setTargetId(targetId);
		bl.setTargetType(2);
		bl.setActionName(actionName);
		bl.setActionDatetime(new Date());
		bl.setOperatorId("IntelliFlowEngine");
		bl.setOperatorName("IntelliFlow Engine");
		bl.setRemark(info);
		bldf.save(bl);
	}	
	
	/**
	 * 获得日志记录
	 * 
	 * @param logId
	 *            日志Id
	 * @return 日志对象
	 * @throws WorkflowException
	 */
	public LogVO getLogById(String logId) throws WorkflowException {
		LogDaoFacade bldf = new LogDaoFacade();
		return bldf.getById(logId);
	}

	/**
	 * 查询出满足条件的日志记录条数
	 * 
	 * @param cr
	 *            底层查询器
	 * @return 日志记录条数
	 * @throws WorkflowException
	 */
	public int countLogs(CriteriaImpl cr) throws WorkflowException {
		LogDaoFacade logExtraService = new LogDaoFacade();
		return logExtraService.count(cr);
	}

	/**
	 * 查询出满足条件的日志记录
	 * 
	 * @param cr
	 *            底层查询器
	 * @return 日志对象集合
	 * @throws WorkflowException
	 */
	public List searchLogs(CriteriaImpl cr) throws WorkflowException {
		LogDaoFacade logExtraService = new LogDaoFacade();
		return logExtraService.search(cr);
	}

	/**
	 * 删除指定时间区间的日志
	 * 
	 * @param startDate
	 *            开始时间
	 * @param endDate
	 *            结束时间
	 * @throws WorkflowException
	 */
	public void deleteLogsBetween(Date startDate, Date endDate)
			throws WorkflowException {
		LogDaoFacade bldf = new LogDaoFacade();
		bldf.deleteBetween(startDate, endDate);
	}
}
