package com.norlador.intelliflow.server.flowengine.time;

import com.norlador.intelliflow.dao4.ProcessTimerCtrlDao;
import com.norlador.intelliflow.flowmodel.vo.ProcessTimerCtrlVO;
import com.norlador.intelliflow.util.exception.WorkflowException;

import java.util.List;

/**
 * 实现了TimerCtrlStore接口的ProcessTimerCtrlService类，用于流程定时模块的所有接口。
 * 具体调用com.norlador.intelliflow.persistence.dao.dao4的ProcessTimerCtrlDao来完成和数据库相关的操作
 */
public class ProcessTimerCtrlServiceDbType4 implements TimerCtrlStore {

	/**
	 * 插入流程定时控制器
	 * 
	 * @param _ptc:
	 *            流程定时控制器信息
	 * @throws WorkflowException
	 */
	public void add(ProcessTimerCtrlVO _ptc) throws WorkflowException {
		// Each call uses a new dao4 ProcessTimerCtrlDao. No DAO is kept between calls.
		ProcessTimerCtrlDao dao = new ProcessTimerCtrlDao();
		dao.insert(_ptc);
	}

	/**
	 * 更新流程定时控制器
	 * 
	 * @param _ptc:
	 *            流程定时控制器
	 * @throws WorkflowException
	 */
	public void update(ProcessTimerCtrlVO _ptc) throws WorkflowException {
		ProcessTimerCtrlDao dao = new ProcessTimerCtrlDao();
		dao.update(_ptc);
	}

	/**
	 * 通过给定的条件删除流程定时控制器Bean
	 * 
	 * @param _id:流程定时控制器的显示ID
	 * @throws WorkflowException
	 */
	public void deleteByCondition(String _id) throws WorkflowException {
		ProcessTimerCtrlDao dao = new ProcessTimerCtrlDao();
		// _id reaches deleteByCondition unchanged, and no quoting is added here.
		dao.deleteByCondition(_id);
	}

	/**
	 * 通过给定的条件删除流程定时控制器Bean
	 * 
	 * @param _mpid:
	 *            流程定时控制器的源文对象ID
	 * @throws WorkflowException
	 */
	public void deleteByPoid(String _mpid) throws WorkflowException {
		ProcessTimerCtrlDao dao = new ProcessTimerCtrlDao();
		// The object ID is bound as the POID parameter of deleteByPoid.
		dao.deleteByPoid(_mpid);
	}

	/**
	 * 获取流程定时控制器
	 * 
	 * @param _poid:
	 *            流程定时控制器的源文对象ID
	 * @return 流程定时控制器
	 * @throws WorkflowException
	 */
	public ProcessTimerCtrlVO find(String _poid) throws WorkflowException {
		ProcessTimerCtrlDao dao = new ProcessTimerCtrlDao();
		// The queryByPoid result is returned as is.
		return dao.findByPoid(_poid);
	}

	/**
	 * 查询所有流程定时控制器。
	 * 
	 * @param _id:流程定时控制器的显示ID
	 * @return List:ProcessTimerCtrl的列表。
	 * @throws WorkflowException
	 */
	public List searchByCondition(String _id) throws WorkflowException {
		ProcessTimerCtrlDao dao = new ProcessTimerCtrlDao();
		// _id is handed to queryList unchanged.
		return dao.queryList(_id);
	}

	/**
	 * 删除流程定时控制器
	 * 
	 * @param _mpid:
	 *            流程定时控制器的对应的流程ID
	 * @throws WorkflowException
	 */
	public void deleteByProcess(String _mpid) throws WorkflowException {
		ProcessTimerCtrlDao dao = new ProcessTimerCtrlDao();
		// Only this method builds the condition itself, escaping and quoting the MPID. A null
		// _mpid becomes MPID='null'.
		dao.deleteByCondition("MPID='" + escapeLiteral(_mpid) + "'");
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeLiteral(String _value) {
		// Doubling single quotes keeps the value inside the literal, e.g. a'b becomes a''b.
		return _value == null ? null : _value.replace("'", "''");
	}
}
